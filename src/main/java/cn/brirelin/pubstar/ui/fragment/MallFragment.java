/*
 * Builds the mall tab screen: a header with the coin balance and a hidden-box entrance, a
 * resource-site banner, a novice-task strip, a horizontal category list and a pager with one
 * MallListFragment page per label. onActivityCreated calls initData, which fills the user, banner
 * and category sections right away and loads the novice task list 3500 ms later. Bus events re-run
 * parts of this later. The category list and the pager are kept in step both ways: a page swipe
 * selects the matching category, and selecting a category moves the pager. The novice task on show
 * is stored as the bind button's tag, and the click handler and the bind-event handler read it
 * back from there.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lanlelin.hidden.manager.HiddenBoxManager;
import cn.lanlelin.hidden.surprise.SurpriseBoxManager;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.image.ImageUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.DailyTaskHandler;
import cn.brirelin.pubstar.api.MallExchanger;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.BindFacebookEvent;
import cn.brirelin.pubstar.data.event.PageCloseEvent;
import cn.brirelin.pubstar.data.event.RookieCategoryEvent;
import cn.brirelin.pubstar.data.event.TaskRefreshEvent;
import cn.brirelin.pubstar.data.event.ThirdAccountBindEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.tab.TabSelectionListener;
import cn.brirelin.pubstar.ui.dialog.CommitInfoDialog;
import cn.brirelin.pubstar.ui.dialog.GiftBoxDialog;
import cn.brirelin.pubstar.ui.adapter.MallCategoryAdapter;
import cn.brirelin.pubstar.ui.adapter.MallTabAdapter;
import cn.brirelin.pubstar.ui.adapter.ResourceSiteBannerAdapter;
import cn.brirelin.pubstar.ui.activity.SearchActivity;
import cn.brirelin.pubstar.ui.fragment.base.BaseEventFragment;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.SoundPlayer;
import cn.brivirix.ads.AdManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoSizeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商城tab界面
 */
public class MallFragment extends BaseEventFragment implements TabSelectionListener {
    /**
     * Set in onViewCreated. Every method here reaches its views through this holder, so none of
     * them may run before the view exists.
     */
    private MallViewHolder mViewHolder;

    /**
     * Created lazily by getCategoryAdapter, so its select and click listeners are attached only
     * once.
     */
    private MallCategoryAdapter mCategoryAdapter;
    private MallTabAdapter mMallTabAdapter;
    /**
     * Created lazily by getBannerAdapter. initView and initBannerData share this one instance.
     */
    private ResourceSiteBannerAdapter mBannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The holder must exist before initView, which reads every view through it. Both run
        // before the base onViewCreated call.
        mViewHolder = new MallViewHolder(view);
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // Pads the top bar so its content sits below the status bar.
        StatusBarUtils.applyStatusBarPadding(mViewHolder.topLayout);
        mViewHolder.categoryList.setAdapter(getCategoryAdapter());
        StatusBarUtils.applyStatusBarMarginScaled(mViewHolder.categoryList, 0.27f);
        // Registering the fragment as lifecycle owner lets the banner follow the fragment's
        // lifecycle.
        mViewHolder.banner.addBannerLifecycleObserver(this);
        mViewHolder.banner.setAdapter(getBannerAdapter());
        mViewHolder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Banner items are cast to ResourceSiteListVo, so the banner adapter must hold
                // only that type. Each item handles its own click through onClick with the host
                // activity.
                onBannerItemClick((ResourceSiteListVo) data, position);
            }

            public void onBannerItemClick(ResourceSiteListVo data, int pos) {
                data.onClick(mActivity);
            }
        });
        mViewHolder.banner.start();
        // Pager pages and category items share indices because both are built from the same label
        // list. The page position is therefore used directly as the category position.
        mViewHolder.contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getCategoryAdapter().getSelectManager().selectAt(position, true);
                getCategoryAdapter().notifyDataSetChanged();
                mViewHolder.categoryList.smoothScrollToPosition(position);
            }
        });
        // All four clickable views route to this fragment's onClick, which dispatches on the view
        // id.
        mViewHolder.hiddenBoxEntrance.setOnClickListener(this);
        mViewHolder.searchEntry.setOnClickListener(this);
        mViewHolder.floatAdView.setOnClickListener(this);
        mViewHolder.taskBindButton.setOnClickListener(this);

        // The floating gift box is shown and animated only while AppDataManager reports the gift
        // box as shown. Otherwise it is hidden and its animation is stopped.
        if (AppDataManager.getInstance().isGiftBoxShown()) {
            mViewHolder.floatAdView.setVisibility(View.VISIBLE);
            mViewHolder.floatAdView.startAnimation();
        } else {
            mViewHolder.floatAdView.setVisibility(View.GONE);
            mViewHolder.floatAdView.stopAnimation();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData needs the view holder, which onViewCreated has already built by this point in
        // the lifecycle.
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Dispatches bus events by type. Each branch refreshes only the part of the screen it
        // concerns.
        if (event instanceof UserUIEvent) {
            initUserData();
        } else if (event instanceof PageCloseEvent) {
            // An interstitial ad is shown only when the closed page reports the CommitInfoDialog
            // class name as its type.
            if (CommitInfoDialog.class.getName().equals(event.getType())) {
                AdManager.showInterstitialAd(mActivity, "cp107");
            }
        } else if (event instanceof BindFacebookEvent || event instanceof ThirdAccountBindEvent) {
            // After an account bind, the reward is claimed for the task stored on the bind button.
            // If no task is shown, there is nothing to claim and the event is ignored.
            if (mViewHolder.taskBindButton.getTag() == null) {
                return;
            }
            DailyTaskDto task = (DailyTaskDto) mViewHolder.taskBindButton.getTag();
            DailyTaskHandler.getInstance().claimReward(mActivity, task);
        } else if (event instanceof RookieCategoryEvent) {
            RookieCategoryEvent e = (RookieCategoryEvent) event;
            List<LabelDto> labels = AppDataManager.getInstance().getLabels();
            // Finds the page for the requested category by its index in the cached labels. For
            // example, labels with ids a, b, c and categoryId b give pos 1. If no id matches, pos
            // ends equal to the list size. With no labels, pos stays 0.
            int pos = 0;
            if (labels != null && !labels.isEmpty()) {
                for (LabelDto labelDto : labels) {
                    if (labelDto.getId().equals(e.categoryId)) {
                        break;
                    }
                    pos++;
                }
            }
            mViewHolder.contentPager.setCurrentItem(pos);
        } else if (event instanceof TaskRefreshEvent) {
            initNoviceTask();
        }
    }

    private void initData() {
        // User, banner and category data are filled at once. The novice task request is delayed by
        // 3500 ms, and onDestroy removes it if it is still pending.
        initUserData();
        initBannerData();
        initCategoryData();
        mHandler.postDelayed(lazyInitRunnable, 3500);
    }

    private void initUserData() {
        int remainder = AppDataManager.getInstance().getGold();
        mViewHolder.coinRemainderText.setText(String.valueOf(remainder));

        // The hidden-box entrance rotates and is highlighted only when HiddenBoxManager is
        // activated and also has the surprise box enabled. Otherwise any running animation is
        // cleared and the highlight is turned off.
        boolean highlight = HiddenBoxManager.getInstance().isActivated() && HiddenBoxManager.getInstance().isSurpriseBoxEnabled();
        if (highlight) {
            Animation animation = ImageUtils.createRotateAnimation(5);
            mViewHolder.hiddenBoxEntrance.startAnimation(animation);
        } else {
            mViewHolder.hiddenBoxEntrance.clearAnimation();
        }
        ViewUtils.setHighlight(mViewHolder.hiddenBoxEntrance, highlight);
    }

    private void initBannerData() {
        // With no sites, both the banner and its card container are hidden so no empty space is
        // left. Otherwise both are made visible again, because an earlier call may have hidden
        // them.
        List<ResourceSiteListVo> banners = AppDataManager.getInstance().getCurrentResourceSites(3);
        if (CollectionUtils.isEmpty(banners)) {
            mViewHolder.banner.setVisibility(View.GONE);
            mViewHolder.bannerLayout.setVisibility(View.GONE);
            return;
        }
        mViewHolder.banner.setVisibility(View.VISIBLE);
        mViewHolder.bannerLayout.setVisibility(View.VISIBLE);
        getBannerAdapter().setDatas(banners);
    }

    private void initCategoryData() {
        // Cached labels are used directly. Only when there are none are the categories fetched
        // from the server. The cached path leaves the category strip's visibility as it is.
        List<LabelDto> labels = AppDataManager.getInstance().getLabels();
        if (!CollectionUtils.isEmpty(labels)) {
            getCategoryAdapter().getDataHolder().setData(labels);
            initVpgAdapter(labels);
            return;
        }
        MallExchanger.loadGoods(new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response, like a failure, leaves the category list and the pager empty.
                if (response == null) {
                    return;
                }
                // The response list is used and changed in place. In the audit branch it is
                // cut down to the single label whose id is "7", and the category strip is hidden.
                // If no label has that id, the full list is kept.
                List<LabelDto> userLabels = (List<LabelDto>) ((AppResponseDto) response).data;
                if (AppDataManager.getInstance().isInAudit() && userLabels != null) {
                    mViewHolder.categoryList.setVisibility(View.GONE);
                    for (LabelDto userLabel : userLabels) {
                        String uid = userLabel.getId();
                        if ("7".equals(uid)) {
                            userLabels.clear();
                            userLabels.add(userLabel);
                            break;
                        }
                    }
                } else {
                    mViewHolder.categoryList.setVisibility(View.VISIBLE);
                }
                // The same list feeds both the category adapter and the pager, which keeps
                // category indices and page indices aligned.
                getCategoryAdapter().getDataHolder().setData(userLabels);
                initVpgAdapter(userLabels);
            }

            @Override
            public void onFailure(ResponseBean errorBean) {
            }
        });
    }

    /**
     * Posted by initData and removed in onDestroy. It is the only delayed entry to initNoviceTask;
     * TaskRefreshEvent calls the method directly.
     */
    private Runnable lazyInitRunnable = new Runnable() {
        @Override
        public void run() {
            initNoviceTask();
        }
    };

    /**
     * Fetches the new-user tasks and shows at most one: the first bind-Facebook task that is not
     * yet complete. In audit mode the affirmation view is shown or hidden; otherwise the novice
     * task layout is.
     */
    private void initNoviceTask() {
        PubstarApi.getNewUserTasks(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                List<DailyTaskDto> dailyTaskDtos = (List<DailyTaskDto>) ((AppResponseDto) response).data;
                // The cached dailyTasks keeps the whole list for the Mine tab; the removals below
                // act on a copy.
                AppDataManager.getInstance().dailyTasks = dailyTaskDtos;
                // An empty or missing task list hides the container.
                if (CollectionUtils.isEmpty(dailyTaskDtos)) {
                    if (AppDataManager.getInstance().isInAudit()) {
                        mViewHolder.affirmationView.setVisibility(View.GONE);
                    } else {
                        mViewHolder.noviceTaskLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (AppDataManager.getInstance().isInAudit()) {
                        mViewHolder.affirmationView.setVisibility(View.VISIBLE);
                    } else {
                        mViewHolder.noviceTaskLayout.setVisibility(View.VISIBLE);
                    }
                    dailyTaskDtos = new ArrayList<>(dailyTaskDtos);
                    Iterator<DailyTaskDto> iterator = dailyTaskDtos.iterator();
                    while (iterator.hasNext()) {
                        DailyTaskDto item = iterator.next();
                        // Keeps only bind-Facebook tasks that are not complete. For example, a
                        // list of sign-in, bind (done) and bind (open) leaves just the open bind
                        // task.
                        if (!item.isBindFaceBookTask() || item.isTaskComplete()) {
                            iterator.remove();
                        }
                    }
                    // If filtering removes every task, the container is hidden again, even though
                    // it was made visible just above.
                    if (CollectionUtils.isEmpty(dailyTaskDtos)) {
                        if (AppDataManager.getInstance().isInAudit()) {
                            mViewHolder.affirmationView.setVisibility(View.GONE);
                        } else {
                            mViewHolder.noviceTaskLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (AppDataManager.getInstance().isInAudit()) {
                            mViewHolder.affirmationView.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.noviceTaskLayout.setVisibility(View.VISIBLE);
                        }
                        DailyTaskDto dailyTaskDto = dailyTaskDtos.get(0);
                        // The chosen task is stored on the button so that onClick and the
                        // bind-event branch of onMessageEvent can act on it.
                        mViewHolder.taskBindButton.setTag(dailyTaskDto);

                        String rewardText = String.valueOf(dailyTaskDto.getRewardNum());
                        String format = AppGlobals.getFormattedString(R.string.mall_novice_task_desc, rewardText);
                        // The reward number is located in the formatted text so that only it is
                        // coloured. For example, reward 50 in "Get 50 coins" gives start 4 and end
                        // 6. indexOf finds the first occurrence of the number in the text.
                        int start = format.indexOf(rewardText);
                        int end = start + rewardText.length();
                        SpannableString spannableString = new SpannableString(format);
                        ForegroundColorSpan span = new ForegroundColorSpan(AppGlobals.getColorById(R.color.color_mall_novice_task_highlight));
                        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mViewHolder.taskContent.setText(spannableString);
                        spannableString.removeSpan(span);
                    }
                }
            }

            @Override
            public void onFailure(ResponseBean errorBean) {
            }
        });
    }

    /**
     * Builds one MallListFragment page per label, with the label name as the tab title and the
     * label id as the page extra. An empty or null list leaves the pager's adapter as it was.
     */
    private void initVpgAdapter(List<LabelDto> labels) {
        if (CollectionUtils.isEmpty(labels)) {
            return;
        }
        int len = labels.size();
        Fragment[] fragments = new Fragment[len];
        String[] tabs = new String[len];
        String[] fragClz = new String[len];
        String[] fragExtras = new String[len];

        for (int i = 0; i < labels.size(); i++) {
            LabelDto labelDto = labels.get(i);
            fragClz[i] = MallListFragment.class.getName();
            tabs[i] = labelDto.getName();
            fragExtras[i] = labelDto.getId();
        }

        try {
            TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabs, fragClz, fragExtras);
            mViewHolder.contentPager.setAdapter(adapter);
        } catch (Exception e) {
            // Errors while building the adapter are only logged, and the pager keeps its previous
            // adapter.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the click is dispatched on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_hidden_box_entrance:
                SurpriseBoxManager.showSurpriseBox(mActivity);
                break;
            case R.id.iv_ad_float:
                onClickBox();
                break;
            case R.id.layout_search:
                SearchActivity.start(mActivity);
                PubstarApi.reportInterfaceShow(mActivity, 1);
                break;
            case R.id.tv_task_bind:
                // The button does nothing until initNoviceTask has stored a task on it, and
                // nothing once that task is complete. For an available task the reward is claimed;
                // any other task is passed to DailyTaskHandler to be carried out.
                if (v.getTag() == null) {
                    return;
                }
                DailyTaskDto dailyTaskDto = (DailyTaskDto) v.getTag();
                if (dailyTaskDto.isTaskComplete()) {
                    return;
                }
                if (dailyTaskDto.isTaskAvailable()) {
                    DailyTaskHandler.getInstance().claimReward(mActivity, dailyTaskDto);
                } else {
                    DailyTaskHandler.getInstance().handleTask(mActivity, dailyTaskDto);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击小礼盒
     */
    private void onClickBox() {
        GiftBoxDialog giftBoxDialog = new GiftBoxDialog(mActivity);
        giftBoxDialog.show();
    }

    /**
     * Lazily creates the category adapter and wires it once. Selecting a label moves the pager to
     * that label's position, as returned by updateData. A tap plays the click sound, selects the
     * label, redraws the list and scrolls it to the tapped item.
     */
    private MallCategoryAdapter getCategoryAdapter() {
        if (mCategoryAdapter == null) {
            mCategoryAdapter = new MallCategoryAdapter();
            mCategoryAdapter.getSelectManager().addSelectListener(new SelectManager.SelectListener<LabelDto>() {
                @Override
                public void onSelectChanged(LabelDto data, boolean selected) {
                    // Deselect notifications are ignored. Only the newly selected label moves the
                    // pager.
                    if (!selected) {
                        return;
                    }
                    int pos = getCategoryAdapter().getDataHolder().updateData(data);
                    mViewHolder.contentPager.setCurrentItem(pos, true);
                }
            });
            mCategoryAdapter.getCallbackHolder().addClickListener(new ItemClickListener<LabelDto>() {
                @Override
                public void onItemClick(View v, LabelDto labelDto, int pos) {
                    SoundPlayer.getInstance().playBtnClick();
                    mCategoryAdapter.getSelectManager().select(labelDto, true);
                    mCategoryAdapter.notifyDataSetChanged();
                    mViewHolder.categoryList.smoothScrollToPosition(pos);
                }
            });
        }
        return mCategoryAdapter;
    }

    private ResourceSiteBannerAdapter getBannerAdapter() {
        if (mBannerAdapter == null) {
            mBannerAdapter = new ResourceSiteBannerAdapter();
        }
        return mBannerAdapter;
    }

    /**
     * The label list is used only on the first call; later calls return that first adapter
     * unchanged.
     */
    private MallTabAdapter getMallTabAdapter(List<LabelDto> labels) {
        if (mMallTabAdapter == null) {
            mMallTabAdapter = new MallTabAdapter(this, labels);
        }
        return mMallTabAdapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and clears the SVGA float view. The pending novice task runnable is removed so it
        // cannot run after the fragment is destroyed.
        if (mViewHolder.floatAdView != null) {
            mViewHolder.floatAdView.stopAnimation();
            mViewHolder.floatAdView.clear();
        }
        mHandler.removeCallbacks(lazyInitRunnable);
    }

    @Override
    public void onTabSelected() {
    }

    @Override
    public void onTabUnchecked() {
    }

    /**
     * Looks up each view of fragment_mall once by id. The field types must match the views in the
     * layout, because findViewById's result is assigned to them without a check.
     */
    private static final class MallViewHolder {
        public View rootView;
        public ImageView hiddenBoxEntrance;
        public TextView searchEntry;
        public ImageView coinIcon;
        public TextView coinRemainderText;
        public ConstraintLayout coinRemainderLayout;
        public Banner<ResourceSiteListVo, ResourceSiteBannerAdapter> banner;
        public CardView bannerLayout;
        public ImageView taskIcon;
        public XMAutoSizeTextView taskContent;
        public TextView taskBindButton;
        public ConstraintLayout noviceTaskLayout;
        public View affirmationView;
        public ConstraintLayout topLayout;
        public RecyclerView categoryList;
        public ViewPager contentPager;
        public SVGAImageView floatAdView;

        public MallViewHolder(View rootView) {
            this.rootView = rootView;
            hiddenBoxEntrance = rootView.findViewById(R.id.iv_hidden_box_entrance);
            searchEntry = rootView.findViewById(R.id.layout_search);
            coinIcon = rootView.findViewById(R.id.iv_coin);
            coinRemainderText = rootView.findViewById(R.id.tv_coin_remainder);
            coinRemainderLayout = rootView.findViewById(R.id.layout_coin_remainder);
            banner = rootView.findViewById(R.id.view_banner);
            bannerLayout = rootView.findViewById(R.id.layout_banner);
            taskIcon = rootView.findViewById(R.id.iv_task_icon);
            taskContent = rootView.findViewById(R.id.tv_task_content);
            taskBindButton = rootView.findViewById(R.id.tv_task_bind);
            noviceTaskLayout = rootView.findViewById(R.id.layout_novice_task);
            affirmationView = rootView.findViewById(R.id.tv_affirmation);
            topLayout = rootView.findViewById(R.id.layout_top);
            categoryList = rootView.findViewById(R.id.rv_category);
            contentPager = rootView.findViewById(R.id.vpg_content);
            floatAdView = rootView.findViewById(R.id.iv_ad_float);
        }
    }
}
