/*
 * Pages list data into a RecyclerView inside a lazily loaded fragment, and tracks the loaded items
 * and the page number. A subclass builds a request query with getPageParam or getPhpPageParam. It
 * then reports the outcome to onDataSuccess or onDatasFail. These update mDataList, call the
 * subclass's notifyAdapter and tell RefreshLoadHelper whether loading finished, ran out or failed.
 * The page size is mPageSize from BaseFragment.
 */
package cn.brirelin.pubstar.ui.fragment.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.brirelin.pubstar.util.RefreshLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要自动加载分页数据的Fragment 基类
 */
public abstract class AutoRefreshFragment<VH extends RecyclerView.ViewHolder, T>  extends LazyFragment {

    protected int mPageNum = 1;//每次加载列表的页面索引
    protected String emptyMsg;//空数据提示语

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MyRecyclerView mRecyclerView;
    protected RecyclerView.Adapter<VH> mRecyclerViewAdapter;
    /**
     * Current items: a refresh replaces them and a load-more appends to them.
     */
    protected List<T> mDataList = new ArrayList<>();

    //请求分页数据的负载对象
    private final StringBuilder pageParamSb = new StringBuilder();




    protected void onDataSuccess(boolean fromRefresh, List<T> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            if (fromRefresh) {
                // The passed list itself becomes mDataList, not a copy, so later pages are
                // appended into that same list object.
                mDataList = dataList;
            } else {
                mDataList.addAll(dataList);
            }
            mPageNum++;
            notifyAdapter();
            RefreshLoadHelper.finishLoadAndNotify(mRecyclerView, mSwipeRefreshLayout,  mRecyclerViewAdapter);
            // A short page marks the end. With mPageSize 10, a page of 7 items reports no more
            // data, while a full page of 10 leaves loading open.
            if (dataList.size() < mPageSize) {
                RefreshLoadHelper.finishLoadNoMore(mRecyclerView, mSwipeRefreshLayout,  mRecyclerViewAdapter, emptyMsg);
            }
        } else {
            if (mRecyclerViewAdapter == null) {
                notifyAdapter();
            }
            RefreshLoadHelper.finishLoadNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
            // An empty refresh clears the items shown; an empty load-more keeps them.
            if (fromRefresh) {
                if (null != mDataList) {
                    mDataList.clear();
                }
                notifyAdapter();
            }
        }
    }

    protected void onDatasFail(ResponseBean response) {
        if (mRecyclerViewAdapter == null) {
            notifyAdapter();
        }
        RefreshLoadHelper.finishLoadWithMessage(mRecyclerView, mSwipeRefreshLayout,  mRecyclerViewAdapter, response.getErrorDesc());
    }

    /**
     * 获取列表分页参数
     */
    protected StringBuilder getPageParam(boolean fromRefresh) {
        // Each call clears and rewrites the one shared builder and returns it, so read the result
        // before the next call. Refresh gives "?Skip=0&Take=10"; load-more while holding 25 items
        // gives "?Skip=25&Take=10".
        int length = pageParamSb.length();
        if (length > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        if (fromRefresh) {
            pageParamSb.append("?Skip=").append(0).append("&Take=").append(mPageSize);
        } else {
            pageParamSb.append("?Skip=").append(mDataList != null ? mDataList.size() : 0).append("&Take=").append(mPageSize);
        }

        return pageParamSb;
    }

    /**
     * 获取PHP列表分页参数
     */
    protected StringBuilder getPhpPageParam(boolean fromRefresh, int page) {
        int length = pageParamSb.length();
        if (length > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        // With mPageSize 30 and page 2 this yields "?singlePage=30&page=2"; the page number is
        // used as given.
        pageParamSb.append("?singlePage=").append(mPageSize).append("&page=").append(page);

        return pageParamSb;
    }

    protected abstract void notifyAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
    }
}
