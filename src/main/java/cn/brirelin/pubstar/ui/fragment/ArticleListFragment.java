/*
 * A paged article list for one category, whose id is read from the "KEY_ARTICLE_CATEGORY_ID"
 * argument. Built on AutoRefreshFragment: each request sends the inherited mPageNum and mPageSize
 * to PubstarApi.getInformationPage and reports back through onDataSuccess or onDatasFail.
 * notifyAdapter pushes mDataList into the adapter. Pull-to-refresh resets mPageNum to 1 before
 * requesting, while load-more and the first lazy load send whatever mPageNum holds. Tapping an
 * item opens ArticleDetailActivity directly, or for flags 1 and 2 only after a reward video and a
 * watch-video report both succeed.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.article.InformationPageDto;
import cn.brirelin.pubstar.ui.activity.ArticleDetailActivity;
import cn.brirelin.pubstar.ui.adapter.ArticleListAdapter;
import cn.brirelin.pubstar.ui.fragment.base.AutoRefreshFragment;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import java.util.List;

public class ArticleListFragment extends AutoRefreshFragment<BaseRecyclerViewHolder<InformationPageDto>, InformationPageDto> {

    /**
     * Stays null when the fragment has no arguments, and is then sent as null in every request.
     */
    private String mCategoryId;

    /**
     * Created lazily by getAdapter, which also attaches the item click handling.
     */
    private ArticleListAdapter mAdapter;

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
            mCategoryId = args.getString("KEY_ARTICLE_CATEGORY_ID");
        }
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so it asks for page 1 and its success is handled as a
                // refresh that replaces the list.
                mPageNum = 1;
                requestArticleList();
            }
        });

        mRecyclerView = (MyRecyclerView) findViewById(R.id.rv_content);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setOnLoadingListener(new MyRecyclerView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                requestArticleList();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        requestArticleList();
    }

    @Override
    protected void notifyAdapter() {
        // The adapter's data is replaced with mDataList on every call. The inherited
        // mRecyclerViewAdapter field is pointed at the same adapter the first time.
        getAdapter().getDataHolder().setData(mDataList);
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = getAdapter();
        }
    }

    /////////////////////////////////////////////////////
    ///                                               ///
    ///       PRIVATE METHODS
    ///                                               ///
    ////////////////////////////////////////////////////

    private void requestArticleList() {
        // If a load-more for page 3 is still pending when a refresh sets mPageNum to 1, its
        // response still counts as page 3. It is therefore appended rather than treated as a
        // refresh.
        final int pageNum = mPageNum;
        PubstarApi.getInformationPage(getActivity(), mCategoryId, pageNum, mPageSize, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null payload is reported as a failure with a null fail bean.
                if (data == null) {
                    onDatasFail(null);
                    return;
                }
                AppResponseDto response = (AppResponseDto) data;
                // The response's data is taken to be the page's article list.
                List<InformationPageDto> dataList = (List<InformationPageDto>) response.data;
                // The page number is the one captured when the request was sent.
                onDataSuccess(pageNum == 1, dataList);
            }

            @Override
            public void onFailure(ResponseBean failBean) {
                onDatasFail(failBean);
            }
        });
    }

    private void processEnterByRewardAd(final InformationPageDto dto) {

        // Opening happens only when the video succeeds and the follow-up watch-video request also
        // succeeds. A failure at either step does nothing, so the article stays closed.
        AdManager.playRewardVideo(mActivity, "sp103", new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                PubstarApi.requestWatchVideo(mActivity, 1, new AdCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        openArticleDetail(dto);
                    }

                    @Override
                    public void onFailure(ResponseBean failBean) {

                    }
                });
            }

            @Override
            public void onFailure(ResponseBean failBean) {

            }
        });
    }

    private void processEnterByNoAd(final InformationPageDto dto) {
        openArticleDetail(dto);
    }

    private void openArticleDetail(InformationPageDto dto) {
        // processClick runs on the item first so that the row redraw at its adapter position shows
        // the updated item. The detail screen is started after that.
        dto.processClick();
        int attachPos = getAdapter().getDataHolder().indexOf(dto);
        getAdapter().notifyItemChanged(attachPos);
        ArticleDetailActivity.start(mActivity, dto);
    }
    /////////////////////////////////////////////////////
    ///                                               ///
    ///       GETTER & SETTER
    ///                                               ///
    ////////////////////////////////////////////////////

    private ArticleListAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new ArticleListAdapter();
            mAdapter.getCallbackHolder().addClickListener(new ItemClickListener<InformationPageDto>() {
                @Override
                public void onItemClick(View view, InformationPageDto data, int position) {
                    // For example, an item with flag 0 or 3 opens at once, while flag 1 or 2 goes
                    // through the reward video path.
                    int flag = data.getFlag();
                    // flags 1 and 2 require watching a reward video first
                    if (flag != 1 && flag != 2) {
                        processEnterByNoAd(data);
                    } else {
                        processEnterByRewardAd(data);
                    }
                }
            });
        }
        return mAdapter;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_article_list;
    }
}
