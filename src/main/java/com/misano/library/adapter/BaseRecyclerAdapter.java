package com.misano.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misano.library.adapter.a.ViewType;
import com.misano.library.adapter.b.DataList;
import com.misano.library.adapter.b.ItemListeners;
import com.misano.library.adapter.b.SelectHelper;
import com.misano.library.adapter.callback.DataHolder;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.viewholder.EmptyViewHolder;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * RecyclerView适配器基类：数据、选择和点击回调分别由data holder、select manager和callback holder管理
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>>
        implements DataAdapter<T> {

    /**
     * View type of the empty view. Subclass view types must differ from it.
     */
    private static final int VIEW_TYPE_EMPTY = Integer.MIN_VALUE;

    private final DataHolder<T> dataHolder;
    private final SelectManager<T> selectManager;
    private final ItemListeners<T> callbackHolder;

    private EmptyViewHolder<T> emptyViewHolder;

    /**
     * Every setData on the data holder redraws the whole list, and resets the selection through
     * the select manager, which listens to the same holder.
     */
    public BaseRecyclerAdapter() {
        dataHolder = new DataList<>();
        dataHolder.addDataChangeListener(new DataHolder.DataChangeListener<T>() {
            @Override
            public void onDataChanged(List<T> list) {
                notifyDataSetChanged();
            }
        });
        selectManager = new SelectHelper<>(this);
        callbackHolder = new ItemListeners<>();
    }

    @Override
    public DataHolder<T> getDataHolder() {
        return dataHolder;
    }

    public SelectManager<T> getSelectManager() {
        return selectManager;
    }

    public ItemListeners<T> getCallbackHolder() {
        return callbackHolder;
    }

    public boolean isDataEmpty() {
        return dataHolder.getCount() == 0;
    }

    /**
     * 设置空数据界面：数据为空时显示这一项
     */
    public void setEmptyViewHolder(EmptyViewHolder<T> emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
        if (emptyViewHolder != null) {
            emptyViewHolder.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    private boolean isShowEmpty() {
        return emptyViewHolder != null && isDataEmpty();
    }

    /**
     * With an empty view set and no data, the empty view is the one item.
     */
    @Override
    public int getItemCount() {
        if (isShowEmpty()) {
            return 1;
        }
        return dataHolder.getCount();
    }

    /**
     * An item whose class carries {@link ViewType} gets that view type. Positions past the data
     * have no item and get the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        T item = dataHolder.getItem(position);
        if (item != null) {
            ViewType viewType = item.getClass().getAnnotation(ViewType.class);
            if (viewType != null) {
                return viewType.value();
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY && emptyViewHolder != null) {
            return emptyViewHolder;
        }
        BaseRecyclerViewHolder<T> holder = onCreateVHolder(parent, viewType);
        holder.setAdapter(this);
        return holder;
    }

    /**
     * Clicks on the item view go to the callback holder, the empty view's with null data. A
     * holder may set its own click listener on the item view in onBindData, which replaces this
     * one.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        final T data = isShowEmpty() ? null : dataHolder.getItem(position);
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackHolder.dispatchClick(v, data, pos);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return callbackHolder.dispatchLongClick(v, data, pos);
            }
        });
        if (holder == emptyViewHolder) {
            return;
        }
        holder.onBindData(data, position);
        onBindData(holder, data, position);
    }

    protected abstract BaseRecyclerViewHolder<T> onCreateVHolder(ViewGroup parent, int viewType);

    /**
     * Called after the holder's own onBindData. data is null for positions past the data.
     */
    protected abstract void onBindData(BaseRecyclerViewHolder<T> holder, T data, int position);
}
