/*
 * A paged list tab that loads records through HomeApiClient.fetchRecommendedList with a request
 * built here, and shows them with DataAdapter in a MyRecyclerView with pull-to-refresh. The first
 * lazy load and every refresh ask for page 1. Load-more asks for mPageNum + 1. Results go to the
 * inherited onDatasSuccess with a refresh flag, or to onDatasFail. notifyAdapter creates and
 * attaches the adapter on its first call and passes mDatas to notifyByDatas after that.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.CodedResultCallback;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import cn.brirelin.pubstar.ui.adapter.DataAdapter;
import cn.brirelin.pubstar.ui.fragment.base.UIRecyclerFragment;
import cn.brirelin.pubstar.ui.widget.ItemDivider;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.HomeApiClient;

import java.util.List;

/**
 * MyRecyclerView 基本的验证
 */
public class DatasFragment extends UIRecyclerFragment {

    private DataAdapter mAdapter;

    private String type;

    /////////////////////////////////////////////////////
    ///                                               ///
    ///       OVERRIDDEN METHODS
    ///                                               ///
    ////////////////////////////////////////////////////
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when there are no arguments.
            type = args.getString("type_extra");
        }
    }

    @Override
    protected void lazyLoad() {
        initDatas();
    }

    private void initDatas() {
        getDatas(true, 1);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mRecyclerView = layoutView.findViewById(R.id.recycler_view);
        /**
         * 使用线性布局管理器
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider1px));

        mRecyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                /** 获取下一页的数据 */
                getDatas(false, mPageNum + 1);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) layoutView.findViewById(R.id.swipe_refresh);
        /** 设置下拉刷新的监听 */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /** 下拉刷新时从第一页重新获取数据 */
                getDatas(true, 1);
            }
        });
    }

    @Override
    protected void notifyAdapter() {
        if (mAdapter == null) {
            // On the first call the same adapter is stored in both fields and attached to the
            // list. Later calls only hand it the updated mDatas.
            mRecyclerViewAdapter = mAdapter = new DataAdapter(mDatas);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyByDatas(mDatas);
        }
    }

    private void getDatas(final boolean isRefresh, int curPageNum) {
        String query = String.format("?category_id=%s&page_num=%s&page_size=30", type, curPageNum);
        // A fresh page query is built for every request, with only its page number set from
        // curPageNum. The whole object is serialized to JSON and used as the request path.
        ParameterDto parameterDto = AppActions.newPageQuery();
        parameterDto.pageQueryReq.page = curPageNum;
        // The request is tagged with the context's string form. Caching is enabled exactly when
        // isRefresh is true, which here means only for page-1 loads.
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTag(mContext.toString())
                .setPath(JsonUtils.toJson(parameterDto, ParameterDto.class))
                .setUseCache(isRefresh)
                .setListener(new CodedResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        AppResponseDto response = (AppResponseDto) data;
                        // A null response is passed on as a null list rather than as a failure.
                        onDatasSuccess(isRefresh, response == null ? null : (List) response.data);
                    }

                    @Override
                    public void onFailure(ResponseBean failBean) {
                        onDatasFail(failBean);
                    }

                    @Override
                    public void onCodedResult(int customCode, Object extra) {

                    }
                });
        HomeApiClient.getInstance().fetchRecommendedList(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_recyleview_notitlebar_white;
    }
}
