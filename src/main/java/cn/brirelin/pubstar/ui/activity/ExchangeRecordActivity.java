/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more. onCreate
 * sets the layout and status bar, wires the views in initView, then asks for the current page.
 * Swipe refresh resets mPageNum to 1 before asking again, while load-more asks for whatever
 * mPageNum currently holds; both go through requestExchangeRecordList. Responses are handed to the
 * inherited onDatasSuccess and onDatasFail, and the overridden notifyAdapter copies the inherited
 * mDataList into the single, lazily built adapter.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.mall.ExchangeRecordDto;
import cn.brirelin.pubstar.ui.activity.base.AutoRefreshActivity;
import cn.brirelin.pubstar.ui.adapter.ExchangeRecordAdapter;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

/**
 * The suppression covers the unchecked cast of the untyped callback result to a typed response in
 * requestExchangeRecordList.
 */
@SuppressWarnings("unchecked")
public class ExchangeRecordActivity extends AutoRefreshActivity<BaseRecyclerViewHolder<ExchangeRecordDto>, ExchangeRecordDto> {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Built on first use by getRecordAdapter, so initView and notifyAdapter work on the same
     * instance and the click listener is attached only once.
     */
    private ExchangeRecordAdapter mRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        initView();
        requestExchangeRecordList();
    }

    private void initView() {
        TitleNavigationbar titleNavigationbar = findViewById(R.id.view_title);
        StatusBarUtils.applyStatusBarPadding(titleNavigationbar);
        titleNavigationbar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // mRecyclerView and mSwipeRefreshLayout are inherited fields; they are assigned here from
        // the layout rather than declared in this class.
        mRecyclerView = findViewById(R.id.rv_content);
        mSwipeRefreshLayout = findViewById(R.id.view_swipe_refresh);

        mRecyclerView.setAdapter(getRecordAdapter());

        mRecyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                requestExchangeRecordList();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response below be flagged as a first page when it is
                // passed to onDatasSuccess.
                mPageNum = 1;
                requestExchangeRecordList();
            }
        });
    }

    private void requestExchangeRecordList() {
        // Copied before the asynchronous call, so a later change to mPageNum, such as a refresh
        // while a load-more is still pending, does not change how this response is classified.
        final int pageNum = mPageNum;
        PubstarApi.getExchangeRecords(mActivity, pageNum, mPageSize, new AdCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result is dropped without calling onDatasSuccess or onDatasFail, so the
                // list state is left as it was.
                if (result == null) return;
                // Relies on PubstarApi delivering an AppResponseDto whose data is a list of
                // records; any other type would throw ClassCastException here.
                AppResponseDto<List<ExchangeRecordDto>> responseDto = (AppResponseDto<List<ExchangeRecordDto>>) result;
                List<ExchangeRecordDto> dataList = responseDto.data;
                // The page number is the one captured when the request was sent.
                onDatasSuccess(pageNum == 1, dataList);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                onDatasFail(responseBean);
            }
        });
    }

    @Override
    protected void notifyAdapter() {
        // The adapter's data is replaced on every call, while mRecyclerViewAdapter is assigned
        // only the first time and then keeps pointing at the same adapter.
        getRecordAdapter().getDataHolder().setData(mDataList);
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = getRecordAdapter();
        }
    }

    private ExchangeRecordAdapter getRecordAdapter() {
        if (mRecordAdapter == null) {
            mRecordAdapter = new ExchangeRecordAdapter();
            mRecordAdapter.getCallbackHolder().addClickListener(new ItemClickListener<ExchangeRecordDto>() {
                @Override
                public void onItemClick(View clickView, ExchangeRecordDto model, int position) {
                    // Only a null row model reacts to a click: it opens the main page and closes
                    // this screen. Clicks on real records are ignored.
                    if (model == null) {
                        MainActivity.startPageFirst(mActivity);
                        ExchangeRecordActivity.this.finish();
                    }
                }
            });

        }
        return mRecordAdapter;
    }

}
