/*
 * Builds a list on quicklibrary's RecyclerViewAdapter that shows each row's position as text. Taps
 * on that text go to a registered DataItemListener together with the row's position and item.
 * There is a single view type. onBindViewHolderI stores the position and item on the holder before
 * calling setData, and onClick later reads the same fields.
 */
package cn.brirelin.pubstar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.brirelin.pubstar.R;

import java.util.List;

public class DataAdapter extends RecyclerViewAdapter {


    public interface DataItemListener {//定义接口协议，Adapter的回调
        void onItemAction(int position, Object obj);
    }

    /**
     * Null until setDelegate is called; taps made while it is null are ignored.
     */
    private DataItemListener delegate;//定义点击回调接口对象

    //注册回调对象
    public void setDelegate(DataItemListener delegate){
        this.delegate=delegate;
    }
    public DataAdapter(List mData) {
        super(mData);

        isOnlyShowEmpty = true;
        isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_data,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        // Assumes the holder came from onCreateViewHolderI. The position and item are written
        // before setData, so setData and a later onClick both see the current row.
        BaseRecyclerViewHolder mHolder = (BaseRecyclerViewHolder) holder;
        mHolder.position = position;
        mHolder.itemData=(Object)mList.get(position);
        mHolder.setData();
     }

    @Override
    public int getItemViewTypeI(int position) {
        // Every row uses view type 0, so onCreateViewHolderI always inflates adapter_data.
        return 0;
    }

    /**
     * A non-static inner class, so onClick can read the enclosing adapter's delegate at tap time;
     * a listener registered after binding still receives clicks.
     */
    public class DataViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener{
        public TextView tv_name;
        public DataViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_name.setOnClickListener(this);
        }
        @Override
        public void setData() {
            // Only the row index is displayed; the item in itemData is passed to the listener but
            // never shown.
            tv_name.setText("Item position: " + (position));
        }
//处理点击事件
        @Override
        public void onClick(View v) {
            //1. Make sure we own the text view
            if(v.getId() == R.id.tv_name) {
                //2. Is a listener registered?
                if(delegate != null){
                    //3. Trigger the onItemAction callback
                    delegate.onItemAction(position, itemData);
                }
            }
        }
    }
}
