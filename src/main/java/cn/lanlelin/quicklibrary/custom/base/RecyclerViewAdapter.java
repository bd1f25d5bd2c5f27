/*
 * Base adapter that wraps subclass rows with an optional header at position 0, a load-more footer
 * as the last row, and an empty-state row. getItemCount recomputes the row count and caches it in
 * mSize. getItemViewType and notifyLastItem read that cache, so they depend on RecyclerView having
 * called getItemCount first. Subclasses supply their own rows through getItemViewTypeI,
 * onCreateViewHolderI and onBindViewHolderI, which receive positions with the header offset
 * removed. Paging code sets the footer text through loading, loadComplete, loadingNoMore and
 * loadingError.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.callback.SimpleCallback;
import cn.lanlelin.quicklibrary.util2.StateChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Reserved view types are checked in onCreateViewHolder before the subclass hook.
     * getItemViewTypeI must not return these values, or the subclass row would be replaced by a
     * built-in one.
     */
    public static final int TYPE_HEADER = 0x0ABD8999;
    public static final int TYPE_FOOTER = 0x0ABD8998;
    public static final int TYPE_EMPTY = 0x0ABD9000;

    /**
     * 上拉加载更多
     */
    public static final int PULLUP_LOAD_MORE = 0x0ABD1000;
    /**
     * 正在加载中
     */
    public static final int LOADING_MORE = 0x0ABD1001;
    /**
     * 没有更多数据
     */
    public static final int NO_MORE_DATA = 0x0ABD1002;
    /**
     * 加载失败
     */
    public static final int LOADING_ERROR = 0x0ABD1003;
    /**
     * Footer state, one of PULLUP_LOAD_MORE, LOADING_MORE, NO_MORE_DATA or LOADING_ERROR; read
     * only when a footer row is bound.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    protected List mList;
    protected Context context;
    /**
     * Row count cached by getItemCount; it includes the header, the footer and the synthetic empty
     * row.
     */
    private int mSize;

    /**
     * When true, a footer row follows the data. When false and isOnlyShowEmpty is true, an empty
     * list shows a single empty row instead.
     */
    protected boolean isShowLoadMore = true;

    protected boolean isOnlyShowEmpty = false;
    /**
     * Set by getItemCount when that single empty row was added.
     */
    protected boolean dateIsEmptey = false;
    private String errorMsg;
    private String emptyMsg;
    private Integer emptyImageRes = null;


    public RecyclerViewAdapter() {
    }

    public RecyclerViewAdapter(List mDatas) {
        this.mList = mDatas;
    }


    public void setDataList(List mDatas) {
        this.mList = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use and notifies a full refresh rather than a single insert.
     */
    public void addData(Object obj) {
        if (mList == null) {
            mList = new ArrayList();
        }
        mList.add(obj);
        notifyDataSetChanged();
    }

    public void addData(List list) {
        if (mList == null) {
            mList = new ArrayList();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }


    public void setHeadDelegate(HeadClickListener headDelegate) {
        this.headDelegate = headDelegate;
    }

    public interface HeadClickListener {
        void onHeadShown();
    }

    private HeadClickListener headDelegate;

    @Override
    public int getItemViewType(int position) {
        // Position handed to the subclass, shifted down by one when a header exists.
        int newPosition = getRealPosition(position);
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }

        // Empty-only mode: the data list was empty, so the one row after the optional header is
        // the empty row.
        if (isOnlyShowEmpty && dateIsEmptey && (mHeaderView == null && mSize == 1 || mHeaderView != null && mSize == 2)) {
            return TYPE_EMPTY;
        }
        if (!isShowLoadMore) return getItemViewTypeI(newPosition);

        // In load-more mode the last row is the footer, except when it is the only row. For
        // example, an empty list without a header gives mSize 1, so position 0 becomes the empty
        // row. With a header and an empty list, mSize is 2 and position 1 is a footer.
        if (position + 1 == mSize) {//最后一个
            if (mSize == 1) {//此时是空view 的情况
                return TYPE_EMPTY;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            return getItemViewTypeI(newPosition);
        }
    }


    public abstract int getItemViewTypeI(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Keeps the first parent's context for subclasses that read the context field.
        if (context == null) {
            context = parent.getContext();
        }

        switch (viewType) {
            case TYPE_FOOTER:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_default_footer, parent, false);
                return new FootViewHolder(view);
            case TYPE_HEADER:
                // Returns the same header holder instance every time instead of inflating a new
                // one.
                return mHeaderView;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                return new EmptyViewHolder(emptyView);
        }


        return onCreateViewHolderI(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            // The header callback fires only on the first header bind and is then cleared.
            if (headDelegate != null) {
                headDelegate.onHeadShown();
                headDelegate = null;
            }
            return;
        } else if (holder instanceof RecyclerViewAdapter.FootViewHolder) {
            FootViewHolder foot = (RecyclerViewAdapter.FootViewHolder) holder;
            switch (load_more_status) {

                case PULLUP_LOAD_MORE:
                    foot.foot_view_item_tv.setText(AppGlobals.getString2(R.string.recycler_loading_more));
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    foot.foot_view_item_tv.setText(AppGlobals.getString2(R.string.recycler_loading));
                    foot.loadmore_default_footer_progressbar.setVisibility(View.VISIBLE);
                    break;
                case NO_MORE_DATA:
                    // In the no-more state a non-empty footDesc is shown, otherwise the default
                    // string; the message passed to loadingNoMore is not displayed here.
                    if (!TextUtils.isEmpty(footDesc))
                        foot.foot_view_item_tv.setText(footDesc);
                    else
                        foot.foot_view_item_tv.setText(AppGlobals.getString2(R.string.recycler_not_more_data));
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
                case LOADING_ERROR:
                    foot.foot_view_item_tv.setText(errorMsg);
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
            }

        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            if (!TextUtils.isEmpty(emptyMsg)) {
                emptyViewHolder.tvTip.setText(emptyMsg);
            }

            // When StateChecker reports unavailable, the unavailable image overrides any custom
            // empty image. Otherwise the custom image is used, or else the default from
            // AppGlobals.
            if (!StateChecker.isAvailable()) {
                emptyViewHolder.ivTip.setImageResource(AppGlobals.unavailableImageRes);
            } else {
                if (emptyImageRes != null) {
                    emptyViewHolder.ivTip.setImageResource(emptyImageRes);
                } else {
                    emptyViewHolder.ivTip.setImageResource(AppGlobals.defaultEmptyImageRes);
                }
            }
        } else {
            onBindViewHolderI(holder, getRealPosition(position));
        }


    }

    private SimpleCallback emptyDelegate;

    /**
     * Holder for the item_empty layout; a click on its view_tip view invokes emptyDelegate if one
     * is set.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTip;
        private ImageView ivTip;
        private View viewTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_tip);
            ivTip = itemView.findViewById(R.id.iv_tip);
            viewTip = itemView.findViewById(R.id.view_tip);
            viewTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emptyDelegate != null) {
                        emptyDelegate.call();
                    }
                }
            });
        }
    }

    /**
     * Holder for the load-more footer; a click anywhere on it invokes footerDelegate if one is
     * set.
     */
    protected class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private ProgressBar loadmore_default_footer_progressbar;


        public FootViewHolder(View itemView) {
            super(itemView);
            foot_view_item_tv = (TextView) itemView.findViewById(R.id.loadmore_default_footer_tv);
            loadmore_default_footer_progressbar = (ProgressBar) itemView.findViewById(R.id.loadmore_default_footer_progressbar);
            loadmore_default_footer_progressbar.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (footerDelegate != null) {
                        footerDelegate.onFooterClick();
                    }
                }
            });
        }
    }

    public abstract void onBindViewHolderI(RecyclerView.ViewHolder holder, int adapterPosition);


    @Override
    public int getItemCount() {
        // Example: a header plus three items in load-more mode gives 3 + 1 + 1 = 5 rows. Positions
        // 1 to 3 map to data indexes 0 to 2, and position 4 is the footer. In load-more mode a
        // null list yields no footer row, while an empty list still yields one.
        if (isShowLoadMore) {
            mSize = mList != null ? mList.size() + 1 : 0;
        } else {
            mSize = mList != null ? mList.size() : 0;
        }
        // Reset on every count so the flag reflects only the current list.
        dateIsEmptey = false;
        if (!isShowLoadMore && isOnlyShowEmpty && mSize == 0) {
            dateIsEmptey = true;
            mSize = 1;
        }

        if (mHeaderView != null) {
            mSize = mSize + 1;
        }
        return mSize;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, footer and empty rows take the full width; every other row, the header
        // included, takes one span.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == TYPE_FOOTER || type == TYPE_EMPTY) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }


    private RecyclerView.ViewHolder mHeaderView;

    /**
     * Maps an adapter position to a data index by removing the header offset; getVirualPosition
     * does the reverse.
     */
    private int getRealPosition(int oldPosition) {
        return mHeaderView != null ? oldPosition - 1 : oldPosition;
    }

    private int getVirualPosition(int realPosition) {
        return mHeaderView != null ? realPosition + 1 : realPosition;
    }

    public void notifyItemWithHeader(int position) {
        notifyItemChanged(getVirualPosition(position));
    }

    /**
     * 设置footer
     */
    public void loadingNoMore(String errorMsg) {
        this.errorMsg = errorMsg;
        load_more_status = NO_MORE_DATA;
        notifyLastItem();
    }

    /**
     * 设置footer
     */
    public void loadingNoMore(String errorMsg, int showNumber) {
        this.errorMsg = errorMsg;
        load_more_status = NO_MORE_DATA;
        notifyLastItem();
    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        // Returns the footer to the pull-up prompt and refreshes every row, not only the footer.
        load_more_status = PULLUP_LOAD_MORE;
        notifyDataSetChanged();
    }


    /**
     * 设置footer
     */
    public void loadingError(String errorMsg) {
        this.errorMsg = errorMsg;
        load_more_status = LOADING_ERROR;
        notifyLastItem();
    }

    /**
     * 设置footer
     */
    public void loading() {
        load_more_status = LOADING_MORE;
        notifyLastItem();
    }

    /**
     * 设置空页面tip
     */
    public void setEmptyImageRes(Integer emptyImageRes, String emptyMsg) {
        this.emptyMsg = emptyMsg;
        this.emptyImageRes = emptyImageRes;
    }

    /**
     * 设置空页面tip
     */

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    /**
     * Refreshes only the last row, which is the footer in load-more mode. It uses the cached mSize
     * and does nothing when mSize is 0.
     */
    protected void notifyLastItem() {
        if (mSize > 0)
            notifyItemChanged(mSize - 1);
    }


    public void notifyByDatas(List datas) {
        this.mList = datas;
        notifyDataSetChanged();
    }

    /**
     * 设置header
     */
    public void setHeaderView(RecyclerView.ViewHolder headerView) {
        // Announces an insertion at position 0; getItemCount then counts the header as an extra
        // row.
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public RecyclerView.ViewHolder getHeaderView() {
        return mHeaderView;
    }

    public void setEmptyDelegate(SimpleCallback simpleCallback) {
        this.emptyDelegate = simpleCallback;
    }

    /**
     * 控制带头布局的索引移除
     */
    public void notifyMyItemRemoved(int index, List beans) {
        // index is an adapter position. The range change is sized from getItemCount while mList
        // still holds the old list, and the new list is installed afterwards.
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, getItemCount() - index);
        mList = beans;
    }


    private CharSequence footDesc;

    /**
     * When not empty, replaces the default no-more-data footer text.
     */
    public void setFootDesc(CharSequence footDesc) {
        this.footDesc = footDesc;

    }

    public void setFooterDelegate(FooterClickListener footerDelegate) {
        this.footerDelegate = footerDelegate;
    }

    private FooterClickListener footerDelegate;

    public interface FooterClickListener {
        void onFooterClick();
    }


    public List getDatas() {
        return mList;
    }

}
