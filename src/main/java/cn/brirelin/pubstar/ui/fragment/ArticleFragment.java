/*
 * Shows a horizontal category list above a ViewPager2 of article pages, and keeps both on the same
 * index. Labels come from AppDataManager's cached list when it is non-empty; otherwise they come
 * from TaskListLoader. Either way, one list feeds both the category adapter and ArticleTabAdapter.
 * A tap on the list moves the pager through the SelectManager listener, and a swipe on the pager
 * selects the list item, so both directions go through selectAt. When a close event from
 * ArticleDetailActivity arrives, an interstitial ad is shown.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.TaskListLoader;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.PageCloseEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.ui.activity.ArticleDetailActivity;
import cn.brirelin.pubstar.ui.adapter.ArticleTabAdapter;
import cn.brirelin.pubstar.ui.adapter.LabelCategoryAdapter;
import cn.brirelin.pubstar.ui.fragment.base.BaseEventFragment;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class ArticleFragment extends BaseEventFragment {

    private RecyclerView rvCategory;

    /**
     * Always reach this through getCategoryAdapter, which creates it on first use and attaches the
     * select and click listeners.
     */
    private LabelCategoryAdapter mCategoryAdapter;
    /**
     * Created once; the list passed on later calls is ignored.
     */
    private ArticleTabAdapter mTabAdapter;
    private ViewPager2 vpgContent;

    /////////////////////////////////////////////////////
    ///                                               ///
    ///       OVERRIDDEN METHODS
    ///                                               ///
    ////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = view.findViewById(R.id.rv_category);
        // This first call creates the adapter and wires its listeners before the pager exists.
        // Those listeners only reach vpgContent when a selection or click happens, which is after
        // it is assigned below.
        rvCategory.setAdapter(getCategoryAdapter());

        StatusBarUtils.applyStatusBarMargin(rvCategory);

        vpgContent = view.findViewById(R.id.vpg_content);
        // When the user swipes, this selects the matching category, redraws the list and scrolls
        // it so the chosen label is visible.
        vpgContent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                getCategoryAdapter().getSelectManager().selectAt(position, true);
                getCategoryAdapter().notifyDataSetChanged();
                rvCategory.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the cached label list is non-empty it is used directly and the network load is
        // skipped.
        List<LabelDto> datas = AppDataManager.getInstance().getLabelList();
        if (!CollectionUtils.isEmpty(datas)) {
            getCategoryAdapter().getDataHolder().setData(datas);
            vpgContent.setAdapter(getTabAdapter(datas));
            return;
        }

        // Reached only when there is no cached label list.
        TaskListLoader.loadTasks(new AdCallback() {
            @Override
            public void onSuccess(Object response) {

                // A null response leaves the category list empty and the pager without an adapter.
                // onFailure does nothing either.
                if (response == null) {
                    return;
                }

                AppResponseDto responseDto = (AppResponseDto) response;
                // The response's data is taken to hold the label list. That same list fills both
                // the categories and the pages, so their indexes match.
                List<LabelDto> data = (List<LabelDto>) responseDto.data;
                getCategoryAdapter().getDataHolder().setData(data);
                vpgContent.setAdapter(getTabAdapter(data));
            }

            @Override
            public void onFailure(ResponseBean failBean) {

            }
        });
    }

    @Override
    public void onMessageEvent(BaseEvent messageEvent) {
        // Matches only a PageCloseEvent whose type equals the detail activity's class name. Other
        // events, and close events from other pages, are ignored.
        if (messageEvent instanceof PageCloseEvent
                && ArticleDetailActivity.class.getName().equals(messageEvent.getType())) {
            AdManager.showInterstitialAd(mActivity, "cp106");
        }
    }

    /////////////////////////////////////////////////////
    ///                                               ///
    ///       PRIVATE METHODS
    ///                                               ///
    ////////////////////////////////////////////////////

    private LabelCategoryAdapter getCategoryAdapter() {
        if (mCategoryAdapter == null) {
            mCategoryAdapter = new LabelCategoryAdapter();
            mCategoryAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<LabelDto>() {

                @Override
                public void onSelectChanged(LabelDto selectedData, boolean isSelected) {
                    // Deselect notifications are skipped, so only a newly selected label moves the
                    // pager.
                    if (!isSelected) {
                        return;
                    }

                    // The page index is the label's position in the adapter's data. For example,
                    // selecting the third label gives index 2, and the pager animates to page 2.
                    int position = getCategoryAdapter().getDataHolder().indexOf(selectedData);
                    vpgContent.setCurrentItem(position, true);
                }
            });
            mCategoryAdapter.getCallbackHolder().addClickListener(new ItemClickListener<LabelDto>() {
                @Override
                public void onItemClick(View view, LabelDto data, int position) {
                    // Selecting here fires the select listener above, which moves the pager. The
                    // extra notify redraws the highlight.
                    getCategoryAdapter().getSelectManager().selectAt(position, true);
                    getCategoryAdapter().notifyDataSetChanged();
                    rvCategory.smoothScrollToPosition(position);
                }
            });
        }

        return mCategoryAdapter;
    }

    private ArticleTabAdapter getTabAdapter(List<LabelDto> dataList) {
        if (mTabAdapter == null) {
            mTabAdapter = new ArticleTabAdapter(this, dataList);
        }

        return mTabAdapter;
    }
}
