/*
 * Raw-typed base for paged list activities that tracks the loaded rows in mDatas and the page
 * counter in mPageNum, and builds paging queries from them in one shared StringBuilder. Results
 * come in through onDatasSuccess or onDatasFail, which call the subclass's notifyAdapter and then
 * show the complete, no-more or error state through LoadingHelper. A refresh resets mPageNum to 1,
 * so the counter restarts with each new first page.
 */
package cn.brirelin.pubstar.ui.activity.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.app.LoadingHelper;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用recyclerView做列表的Activty父类，包含刷新和加载更多功能
 */

@SuppressWarnings({"unused", "rawtypes"})
public abstract class UIRecyclerViewActivity extends BaseActivity {
    protected MyRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout; //下拉刷新组件
    protected RecyclerViewAdapter mRecyclerViewAdapter;
    protected int mPageNum = 1;
    protected int mPageSize = 10;
    protected List mDatas = new ArrayList();
    protected String emptyMsg;

    private StringBuilder pageParamSb = new StringBuilder();

    /**
     * 列表数据加载成功
     *
     * @param isRefresh
     * @param list
     */
    protected void onDatasSuccess(boolean isRefresh, List list) {
        // A null list view only skips the swipe-layout hookup, and the data, page counter and
        // loading states are still updated.
        if (mRecyclerView != null) {
            mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        if (list == null || list.isEmpty()) {
            //还没有请求过数据
            if (mRecyclerViewAdapter == null) {
                notifyAdapter();
            }
            finishLoadNoMore();
            // A refresh that returns no items clears the old rows, so the list shows as empty.
            if (isRefresh) {
                if (mDatas != null) {
                    mDatas.clear();
                }
                notifyAdapter();
            }
        } else {
            // A refresh replaces the data with the given list and sets mPageNum to 1, and each
            // appended page adds one. After a refresh and two load-mores, mPageNum is 3.
            if (isRefresh) {
                mPageNum = 1;
                mDatas = list;
            } else {
                mDatas.addAll(list);
                mPageNum += 1;
            }
            notifyAdapter();
            finishLoadSucc();
            // A page with fewer items than mPageSize, such as 4 of 10, marks the end of paging
            // after the success state has been shown.
            if (list.size() < mPageSize) {
                finishLoadNoMore();
            }
        }
    }

    /**
     * data are dealt with by the host
     */
    protected void onDatasSuccess() {
        if (mRecyclerView != null) {
            mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        notifyAdapter();
        finishLoadSucc();
    }

    // bean must not be null, because its error description is passed on to the error state.
    protected void onDatasFail(ResponseBean bean) {

        if (mRecyclerViewAdapter == null) {
            notifyAdapter();
        }
        finishLoadWithError(bean.getErrorDesc());
    }

    private void finishLoadSucc() {
        LoadingHelper.showComplete(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter);
    }

    private void finishLoadNoMore() {
        LoadingHelper.showNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
    }

    private void finishLoadWithError(String msg) {
        LoadingHelper.showError(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, msg);
    }

    protected abstract void notifyAdapter();

    // A refresh gives "?Skip=0&Take=10". Otherwise Skip is the current item count, so 30 held
    // items give "?Skip=30&Take=10".
    protected StringBuilder getPageParam(boolean isRefresh) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        if (isRefresh) {
            pageParamSb.append("?Skip=0&Take=")
                    .append(mPageSize);
        } else {
            pageParamSb.append("?Skip=")
                    .append(mDatas != null ? mDatas.size() : 0)
                    .append("&Take=")
                    .append(mPageSize);
        }
        return pageParamSb;
    }

    // This follows the refresh reset: right after a refresh, mPageNum is 1, so a totalPage of 4
    // gives "?singlePage=1&page=4".
    protected StringBuilder getPhpPageParam(boolean isRefresh, int totalPage) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        pageParamSb.append("?singlePage=")
                .append(mPageNum)
                .append("&page=")
                .append(totalPage);
        return pageParamSb;
    }

    // pageIndex is 0 on refresh and otherwise the number of items held, so 30 items give
    // "?pageSize=10&pageIndex=30".
    protected StringBuilder getJavaPageParam(boolean isRefresh) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        pageParamSb.append("?pageSize=")
                .append(mPageSize);
        if (isRefresh) {
            pageParamSb.append("&pageIndex=0");
        } else {
            pageParamSb.append("&pageIndex=")
                    .append(mDatas != null ? mDatas.size() : 0);

        }
        return pageParamSb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared builder is emptied when the activity is destroyed.
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
    }
}
