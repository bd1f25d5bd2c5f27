/*
 * Base activity for paged RecyclerView lists with pull-to-refresh and load-more. Subclasses build
 * a request query with one of the page-parameter builders, then report the result through
 * onDatasSuccess or onDatasFail. These update mDataList and mPageNum, call the subclass's
 * notifyAdapter to redraw, and pass the recycler view, swipe layout and adapter to
 * RefreshLoadHelper to end the loading state. All three builders share one StringBuilder, so a
 * returned builder holds its text only until the next builder call.
 */
package cn.brirelin.pubstar.ui.activity.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.brirelin.pubstar.util.RefreshLoadHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoRefreshActivity<VH extends RecyclerView.ViewHolder, T> extends BaseActivity {
    protected MyRecyclerView mRecyclerView;
    protected RecyclerView.Adapter<VH> mRecyclerViewAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Grows by one for each non-empty response and is never reset here.
     */
    protected int mPageNum = 1;
    protected int mPageSize = 10;
    protected List<T> mDataList = new ArrayList<>();
    protected String emptyMsg;

    private StringBuilder pageParamSb = new StringBuilder();


    protected void onDatasSuccess(boolean isRefresh, List<T> list) {
        // Without the list view there is nothing to update, so the result is dropped and the
        // paging state stays as it was.
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        if (list == null || list.isEmpty()) {
            // notifyAdapter runs even while the adapter is still null, so the subclass gets a
            // chance to show the list before the end state is set.
            if (mRecyclerViewAdapter == null) {
                notifyAdapter();
            }
            finishLoadNoMore();
            if (isRefresh) {
                if (mDataList != null) {
                    mDataList.clear();
                }
                notifyAdapter();
            }
        } else {
            // On refresh the passed list itself becomes mDataList, so later pages are appended to
            // the caller's list.
            if (isRefresh) {
                mDataList = list;
            } else {
                mDataList.addAll(list);
            }
            mPageNum += 1;
            notifyAdapter();
            finishLoad();
            // A short page ends paging: with mPageSize 10, a page of 7 items first finishes the
            // load and then marks that there is no more data.
            if (list.size() < mPageSize) {
                finishLoadNoMore();
            }
        }
    }

    /**
     * data are dealt with by the host
     */
    protected void onDatasSuccess() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        notifyAdapter();
        finishLoad();
    }

    /**
     * bean must not be null, because its error description is always read.
     */
    protected void onDatasFail(ResponseBean bean) {
        if (mRecyclerViewAdapter == null) {
            notifyAdapter();
        }
        finishLoadWithError(bean.getErrorDesc());
    }

    private void finishLoad() {
        RefreshLoadHelper.finishLoadAndNotify(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter);
    }

    private void finishLoadNoMore() {
        RefreshLoadHelper.finishLoadNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
    }

    private void finishLoadWithError(String msg) {
        RefreshLoadHelper.finishLoadWithMessage(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, msg);
    }

    /**
     * Skip is the number of items already held: with mPageSize 10 and 20 items loaded, a later
     * page gives "?Skip=20&Take=10", and the first page gives "?Skip=0&Take=10".
     */
    protected StringBuilder getPageParam(boolean isFirstPage) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        if (isFirstPage) {
            pageParamSb.append("?Skip=0&Take=")
                    .append(mPageSize);
        } else {
            pageParamSb.append("?Skip=")
                    .append(mDataList != null ? mDataList.size() : 0)
                    .append("&Take=")
                    .append(mPageSize);
        }
        return pageParamSb;
    }

    /**
     * Built from the page counter: with mPageNum 3 and totalPage 5 the result is
     * "?singlePage=3&page=5".
     */
    protected StringBuilder getPhpPageParam(boolean isFirstPage, int totalPage) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        pageParamSb.append("?singlePage=")
                .append(mPageNum)
                .append("&page=")
                .append(totalPage);
        return pageParamSb;
    }

    /**
     * The page index is the item count, not the page number, so 20 loaded items give
     * "?pageSize=10&pageIndex=20".
     */
    protected StringBuilder getJavaPageParam(boolean isFirstPage) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        pageParamSb.append("?pageSize=")
                .append(mPageSize);
        if (isFirstPage) {
            pageParamSb.append("&pageIndex=0");
        } else {
            pageParamSb.append("&pageIndex=")
                    .append(mDataList != null ? mDataList.size() : 0);

        }
        return pageParamSb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
    }

    /**
     * Redraws the list from mDataList and is also called while mRecyclerViewAdapter is still null.
     */
    protected abstract void notifyAdapter();
}
