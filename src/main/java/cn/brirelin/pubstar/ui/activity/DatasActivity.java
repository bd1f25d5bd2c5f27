/*
 * Shows a paged list in a recycler view with pull-to-refresh and load-more. Both paths go through
 * getDatas with a page number. Refresh asks for page 1, load-more asks for mPageNum + 1, and the
 * request is sent through HomeApiClient with the JSON page query as its path. Results go to the
 * base class's onDatasSuccess and onDatasFail. notifyAdapter creates the adapter on its first call
 * and updates it from mDatas after that.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.CodedResultCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParameterDto;
import cn.brirelin.pubstar.ui.activity.base.UIRecyclerViewActivity;
import cn.brirelin.pubstar.ui.adapter.DataAdapter;
import cn.brirelin.pubstar.ui.widget.ItemDivider;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.HomeApiClient;

import java.util.List;

public class DatasActivity extends UIRecyclerViewActivity {
    private DataAdapter mAdapter;

    TitleNavigationbar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        // 解析intent
        initParse();
        initView();
        // 初始化数据
        initData();
    }

    /**
     * No intent extras are read; the list depends only on the page query.
     */
    private void initParse() {

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, DatasActivity.class);
        context.startActivity(starter);
    }

    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        // The title is set to empty text.
        titlebar.setTitleText("");
        titlebar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // mRecyclerView and mSwipeRefreshLayout are base class fields. They are assigned here
        // before any request, because initData runs after initView.
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        mRecyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one tracked; for example, after page 2 has
                // loaded, this requests page 3.
                getDatas(false, mPageNum + 1);
            }
        });

        // 设置刷新布局
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1.
                getDatas(true, 1);
            }
        });

        LinearLayoutManager linearLayoutManagerManager = new LinearLayoutManager(mContext);
        linearLayoutManagerManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagerManager);

        // LinearSnapHelper makes the list settle with an item centred after a fling.
        new LinearSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    private void initData() {
        // 请求数据
        getDatas(true, 1);
    }

    private void getDatas(final boolean refresh, int page) {
        String.format("?category_id=%s&page_num=%s&page_size=30", "type", page);
        // The page query starts from the AppActions default, and only its page number is
        // overwritten.
        ParameterDto parameterDto = AppActions.newPageQuery();
        parameterDto.pageQueryReq.page = page;

        // The whole query is serialized to JSON and passed as the path. The cache is requested
        // only for refreshes, never for load-more pages.
        HttpRequest.Builder builder = HttpRequest.Builder.create()
                .setRequestTag(mTag)
                .setPath(JsonUtils.toJson(parameterDto, ParameterDto.class))
                .setUseCache(refresh)
                .setListener(new CodedResultCallback() {
                    // Status codes are not acted on here; results are handled only in onSuccess
                    // and onFailure.
                    @Override
                    public void onCodedResult(int status, Object result) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        AppResponseDto listAppResponseDto = (AppResponseDto) result;
                        // A null response still reaches onDatasSuccess, with a null list and the
                        // refresh flag. Otherwise the data is cast to a raw List.
                        onDatasSuccess(refresh, listAppResponseDto == null ? null : (List) listAppResponseDto.data);
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                        onDatasFail(responseBean);
                    }
                })
                ;
        HomeApiClient.getInstance().fetchRecommendedList(builder);
    }

    @Override
    protected void notifyAdapter() {
        // The first call builds the adapter on mDatas and records it in the base field
        // mRecyclerViewAdapter. Later calls pass the updated list through notifyByDatas.
        if (mAdapter == null) {
            mAdapter = new DataAdapter(mDatas);
            mRecyclerViewAdapter = mAdapter;
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyByDatas(mDatas);
        }
    }
}
