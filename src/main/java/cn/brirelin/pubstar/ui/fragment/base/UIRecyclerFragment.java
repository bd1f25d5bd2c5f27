/*
 * Pages list data for fragments that use the untyped RecyclerViewAdapter and LoadingHelper. A
 * subclass builds a query with getPageParam or getPhpPageParam, then reports the result to
 * onDatasSuccess or onDatasFail. These update mDatas, call the subclass's notifyAdapter and set
 * the list's loading state to complete, no-more or error. mPageNum starts at 1 and is reset on
 * each successful refresh.
 */
package cn.brirelin.pubstar.ui.fragment.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.app.LoadingHelper;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类Fragment基类（列表分页加载数据）
 */
public abstract class UIRecyclerFragment extends LazyFragment {
    protected int mPageNum = 1;//每次加载列表的页面索引
    protected String emptyMsg;//空数据提示语

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MyRecyclerView mRecyclerView;
    protected RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Raw list holding whatever elements the subclass's adapter uses.
     */
    protected List mDatas = new ArrayList<>();

    //请求分页数据的负载对象
    private StringBuilder pageParamSb = new StringBuilder();


    protected void onDatasSuccess(boolean isRefresh, List datas) {
        if (datas != null && !datas.isEmpty()) {
            if (isRefresh) {
                mPageNum = 1;//刷新时重置页码
                // The passed list itself becomes mDatas, so later load-more pages are added to
                // that same object.
                mDatas = datas;
            } else {
                mDatas.addAll(datas);
                // Only a non-empty load-more advances the page: after a refresh and two more
                // pages, mPageNum is 3.
                mPageNum++;
            }
            notifyAdapter();
            LoadingHelper.showComplete(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter);
            // With mPageSize 10, a 4-item page shows no-more, while a 10-item page leaves loading
            // open.
            if (datas.size() < mPageSize) {
                LoadingHelper.showNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
            }
        } else {
            
            // When no adapter exists yet, notifyAdapter is called first, so the helper receives
            // whatever adapter it leaves in the field.
            if (mRecyclerViewAdapter == null) {
                notifyAdapter();
            }
            LoadingHelper.showNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);

            if (isRefresh) {
                if (null != mDatas) {
                    mDatas.clear();
                }
                notifyAdapter();
            }
        }
    }

    protected void onDatasFail(ResponseBean responseBean) {
        if (mRecyclerViewAdapter == null) {
            notifyAdapter();
        }
        LoadingHelper.showError(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, responseBean.getErrorDesc());
    }

    /**
     * 获取列表分页参数
     */
    protected StringBuilder getPageParam(boolean isRefresh) {
        // Each call clears and refills the single shared builder, so read the result before
        // calling again. With 20 items held, load-more gives "?Skip=20&Take=10".
        int length = pageParamSb.length();
        if (length > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        if (isRefresh) {
            pageParamSb.append("?Skip=").append(0).append("&Take=").append(mPageSize);
        } else {
            pageParamSb.append("?Skip=").append(mDatas != null ? mDatas.size() : 0).append("&Take=").append(mPageSize);
        }

        return pageParamSb;
    }

    /**
     * 获取PHP列表分页参数
     */
    protected StringBuilder getPhpPageParam(boolean isRefresh, int page) {
        int length = pageParamSb.length();
        if (length > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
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
