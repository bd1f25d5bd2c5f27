/*
 * Shows one category's goods as a paged grid; the category id comes from the fragment arguments
 * under type_extra. requestGoodsData loads goods on the first lazy load, on pull to refresh (with
 * the page reset to 1) and on load more, and passes the results to the base class's onDataSuccess.
 * notifyAdapter then copies the base data list into the goods adapter, inserting a banner model
 * after every N goods. The fragment is registered on EventBus from onCreate until onDestroy, so
 * that it can update a single item when a RefreshMallEvent for its own category arrives.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.MallExchanger;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.RefreshMallEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.mall.GoodsBannerModel;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.ui.adapter.GoodsListAdapter;
import cn.brirelin.pubstar.ui.fragment.base.AutoRefreshFragment;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.SoundPlayer;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 奖品列表
 */

public class MallListFragment extends AutoRefreshFragment<BaseRecyclerViewHolder<GoodsInfoModel>, GoodsInfoModel> {
    private GoodsListAdapter mGoodsAdapter;

    /**
     * Stays null when the fragment has no arguments; requests are then sent with a null category
     * id.
     */
    private String mCategoryId;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCategoryId = arguments.getString("type_extra");
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_mall_list;
    }

    @Override
    protected void lazyLoad() {
        requestGoodsData();
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.rv_goods);
        mRecyclerView.setAdapter(getGoodsAdapter());
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Items whose view type is 1 span the whole row; every other item takes one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getGoodsAdapter().getItemViewType(position) == 1 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response count as the first page in
                // requestGoodsData.
                mPageNum = 1;
                requestGoodsData();
            }
        });
        mRecyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                requestGoodsData();
            }
        });
    }

    @Override
    protected void notifyAdapter() {
        List<GoodsInfoModel> goodsInfoModels = processAddBannerAdToCommodityList();
        getGoodsAdapter().getDataHolder().setData(goodsInfoModels);
        // The base class's adapter reference is set to the goods adapter only the first time.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = getGoodsAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof RefreshMallEvent) {
            try {
                GoodsInfoModel goodsInfoModel = (GoodsInfoModel) event.getData();
                // Events for other categories are ignored; TextUtils.equals treats two nulls as
                // equal. Data of the wrong type, or null data, throws an exception that is only
                // logged.
                if (!TextUtils.equals(mCategoryId, goodsInfoModel.getLabelId())) {
                    return;
                }
                getGoodsAdapter().getDataHolder().updateData(goodsInfoModel);
                getGoodsAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestGoodsData() {
        final int requestedPageNum = mPageNum;
        PubstarApi.getWelfarePage(getActivity(), null, mCategoryId, requestedPageNum, mPageSize, new AdCallback() {
            @Override
            public void onSuccess(Object responseDto) {
                if (responseDto == null) {
                    return;
                }
                List<GoodsInfoModel> goodsInfoModels = (List<GoodsInfoModel>) ((AppResponseDto) responseDto).data;
                // The first-page check uses the page number captured when the request was sent,
                // not when the response arrives.
                boolean firstPage = requestedPageNum == 1;
                onDataSuccess(firstPage, goodsInfoModels);
            }

            @Override
            public void onFailure(ResponseBean errorBean) {
                onDatasFail(errorBean);
            }
        });
    }

    private List<GoodsInfoModel> processAddBannerAdToCommodityList() {
        List<GoodsInfoModel> result = new ArrayList<>();
        int perGoodsAppearAdvert = AppDataManager.getInstance().getPerGoodsAppearAdvert();
        // A setting of 0 returns the base list itself, with no banners. Otherwise a banner model
        // follows every N-th item. For example, N = 3 with 7 goods gives g1 g2 g3 B g4 g5 g6 B g7.
        if (perGoodsAppearAdvert == 0) {
            return mDataList;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            result.add(mDataList.get(i));
            if ((i + 1) % perGoodsAppearAdvert == 0) {
                result.add(new GoodsBannerModel());
            }
        }
        return result;
    }

    private GoodsListAdapter getGoodsAdapter() {
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new GoodsListAdapter();
            mGoodsAdapter.getCallbackHolder().addClickListener(new ItemClickListener<GoodsInfoModel>() {
                @Override
                public void onItemClick(View v, GoodsInfoModel goodsInfoModel, int pos) {
                    // The exchange runs for taps on the operation button or when the reported view
                    // id is -1, which equals View.NO_ID.
                    if (v.getId() == R.id.tv_operation || v.getId() == -1) {
                        MallExchanger.exchangeGoods(mActivity, goodsInfoModel);
                        SoundPlayer.getInstance().playBtnClick();
                    }
                }
            });
        }
        return mGoodsAdapter;
    }
}
