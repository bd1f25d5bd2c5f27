/*
 * Provides static helpers that move a paged list between loading states. Each helper updates
 * MyRecyclerView flags, stops the optional SwipeRefreshLayout spinner and sets the adapter's
 * footer state. showLoading only marks the footer as loading. The other helpers end a page request
 * and clear the recycler view's loading flag.
 */
package cn.lanlelin.quicklibrary.custom.app;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

/**
 * 列表分页的帮助类
 */

public class LoadingHelper {

    public static void showLoading(RecyclerViewAdapter adapter){
        adapter.loading();

    }

    public static void showNoMore(MyRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, RecyclerViewAdapter adapter, String msg) {
        recyclerView.setLoading(false);
        // Turns off further paging; a null or empty msg is passed on as an empty string.
        recyclerView.setCanLoadable(false);
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        adapter.loadingNoMore (TextUtils.isEmpty(msg) ? "" : msg);
    }


    /**
     * Leaves canLoadable unchanged, unlike showNoMore, so an error does not disable paging.
     */
    public static void showError(MyRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, RecyclerViewAdapter adapter, String msg) {
        recyclerView.setLoading(false);
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        adapter.loadingError(msg);
    }


    public static void showComplete(MyRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, RecyclerViewAdapter adapter) {
        recyclerView.setLoading(false);
        // Re-enables paging and resets the footer, then redraws the whole list so appended data
        // appears.
        recyclerView.setCanLoadable(true);

        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        adapter.loadComplete();
        adapter.notifyDataSetChanged();

    }

}
