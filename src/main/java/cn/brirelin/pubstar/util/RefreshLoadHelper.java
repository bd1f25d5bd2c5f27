/*
 * Static endings for a paged list built on MyRecyclerView. Each clears the loading flag and stops
 * the SwipeRefreshLayout when one is given. They differ only in whether load-more is switched off,
 * left as it is, or switched back on with a full adapter refresh.
 */
package cn.brirelin.pubstar.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

public class RefreshLoadHelper {

    /**
     * Ends paging for good by switching load-more off; a null swipeRefreshLayout is skipped.
     */
    public static <VH extends RecyclerView.ViewHolder> void finishLoadNoMore(
            MyRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView.Adapter<VH> adapter, String finish){
        recyclerView.setLoading(false);
        recyclerView.setCanLoadable(false);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stops loading and the refresh spinner but leaves the loadable state as it was.
     */
    public static <VH extends RecyclerView.ViewHolder> void finishLoadWithMessage(
            MyRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView.Adapter<VH> adapter, String finish){
        recyclerView.setLoading(false);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Switches load-more back on and redraws every row, so items added to the adapter's data
     * become visible.
     */
    public static <VH extends RecyclerView.ViewHolder> void finishLoadAndNotify(
            MyRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView.Adapter<VH> adapter){
        recyclerView.setLoading(false);
        recyclerView.setCanLoadable(true);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
    }

}
