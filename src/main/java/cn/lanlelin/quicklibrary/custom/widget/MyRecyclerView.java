package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 可上拉加载更多的RecyclerView. When the list is scrolled down to its last item, the listener
 * is asked for the next page once; setLoading(false) allows the next request, and
 * setCanLoadable(false) stops paging (no more data).
 */
public class MyRecyclerView extends RecyclerView {
    private OnLoadingListener onLoadingListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean canLoadable = true;
    private boolean loading;

    public MyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the last item asks for more.
                if (dy > 0 && isLastItemVisible()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (layoutManager == null || adapter == null) {
            return false;
        }
        int lastPosition = RecyclerView.NO_POSITION;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastPosition != RecyclerView.NO_POSITION && lastPosition >= adapter.getItemCount() - 1;
    }

    /**
     * Skipped while a page or a pull-to-refresh is still loading, or when paging is off.
     */
    private void loadMore() {
        if (!canLoadable || loading || onLoadingListener == null) {
            return;
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            return;
        }
        loading = true;
        onLoadingListener.onLoadMore();
    }

    public void setCanLoadable(boolean canLoadable) {
        this.canLoadable = canLoadable;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public interface OnLoadingListener {
        void onLoadMore();
    }
}
