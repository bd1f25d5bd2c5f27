/*
 * Shows the user's profile page: avatar, name, gold, sign-in and welfare red dots, a banner of
 * resource sites, and two task lists (novice and daily) inside a pull-to-refresh layout.
 * onViewCreated builds the view holder and initView wires the listeners. onActivityCreated then
 * fills the user data, requests the task lists and fills the banner, so every later step assumes
 * mViewHolder already exists. Network callbacks push task lists into lazily created adapters, and
 * event-bus messages either redraw the user info or request the tasks again. Novice tasks are
 * cached in AppDataManager and reused on later creations instead of being fetched again.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.DailyTaskHandler;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.TaskRefreshEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.ui.activity.AboutActivity;
import cn.brirelin.pubstar.ui.activity.ExchangeRecordActivity;
import cn.brirelin.pubstar.ui.activity.FeedbackActivity;
import cn.brirelin.pubstar.ui.activity.InviteFriendActivity;
import cn.brirelin.pubstar.ui.activity.PersonalDataActivity;
import cn.brirelin.pubstar.ui.activity.VipWelfareActivity;
import cn.brirelin.pubstar.ui.adapter.MineTaskAdapter;
import cn.brirelin.pubstar.ui.adapter.ResourceSiteBannerAdapter;
import cn.brirelin.pubstar.ui.dialog.BindAccountDialog;
import cn.brirelin.pubstar.ui.dialog.SignInDialog;
import cn.brirelin.pubstar.ui.fragment.base.BaseEventFragment;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.ImageLoader;
import cn.brirelin.pubstar.util.IconResolver;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brirelin.pubstar.util.SoundPlayer;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.misano.library.adapter.callback.ItemClickListener;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMCircleImageView;

import java.util.Iterator;
import java.util.List;

public class MineFragment extends BaseEventFragment {

    /**
     * Rebuilt on each onViewCreated; every other method reaches views through it, so none of them
     * may run before the view exists.
     */
    private MineViewHolder mViewHolder;
    /**
     * Both task lists use MineTaskAdapter, but each getter attaches a different click listener, so
     * reach these only through getNoviceTaskAdapter and getDailyTaskAdapter, which create them on
     * first use.
     */
    private MineTaskAdapter mNoviceTaskAdapter;
    private MineTaskAdapter mDailyTaskAdapter;
    /**
     * Created on demand by getBannerAdapter, so the banner and the data update in initBannerData
     * share one instance.
     */
    private ResourceSiteBannerAdapter mBannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder must exist before initView, which reads its views to attach listeners.
        mViewHolder = new MineViewHolder(view);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the holder is ready; user data and task requests start
        // before the banner is filled.
        initData();
        initBannerData();
        PuzzleManager.getInstance().release();
    }

    private void initBannerData() {
        mViewHolder.topBanner.setAdapter(getBannerAdapter());
        // Banner item data is cast to ResourceSiteListVo, so the adapter must hold only that type;
        // the click is handed to the model's own onClick with the host activity.
        mViewHolder.topBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                ResourceSiteListVo model = (ResourceSiteListVo) data;
                openSite(model,position);
            }

            public void openSite(ResourceSiteListVo model, int position) {
                model.onClick(MineFragment.this.mActivity);
            }
        });
        List<ResourceSiteListVo> datas = AppDataManager.getInstance().getCurrentResourceSites(12);
        // When no sites come back, both the banner and its card are hidden; otherwise both are
        // shown and the adapter receives the list.
        if (CollectionUtils.isEmpty(datas)) {
            mViewHolder.topBanner.setVisibility(View.GONE);
            // 占位低，也隐藏
            mViewHolder.bannerCardLayout.setVisibility(View.GONE);
        }else {
            mViewHolder.topBanner.setVisibility(View.VISIBLE);
            mViewHolder.bannerCardLayout.setVisibility(View.VISIBLE);
            getBannerAdapter().setDatas(datas);
        }
    }

    private ResourceSiteBannerAdapter getBannerAdapter() {
        // Lazy creation keeps one adapter for the life of the fragment instance, even when the
        // view is rebuilt.
        if (mBannerAdapter == null) {
            mBannerAdapter = new ResourceSiteBannerAdapter();
        }
        return mBannerAdapter;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // A UserUIEvent stops any running pull-to-refresh spinner and redraws the header from
        // AppDataManager; a TaskRefreshEvent requests both task lists again without touching the
        // spinner.
        if (event instanceof UserUIEvent) {
            mViewHolder.swipeRefresh.setRefreshing(false);
            initUserData();
        } else if (event instanceof TaskRefreshEvent) {
            requestDailyTaskList();
            requestNoviceTaskList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_balance:
                AppActions.showDefaultDialog(mActivity);
                break;
            case R.id.iv_setting:
                AboutActivity.start(mActivity);
                break;
            case R.id.tv_head:
                // The bind dialog opens only while no third-party account is bound; once one is
                // bound, tapping the name does nothing.
                if ( !AppDataManager.getInstance().hasBindThird() ) {
                    new BindAccountDialog(getActivity()).show();
                }
                break;
            case R.id.iv_head:
                PersonalDataActivity.start(mActivity);
                break;
            case R.id.tv_share:
                InviteFriendActivity.start(mActivity);
                break;
            case R.id.tv_sign_in:
                new SignInDialog(mActivity).show();
                break;
            case R.id.tv_exchange_record:
                ExchangeRecordActivity.start(mActivity);
                break;
            case R.id.tv_feedback:
                FeedbackActivity.start(mActivity);
                break;
            case R.id.iv_music:
                // The icon's selected state mirrors the sound-effect setting. When it is selected,
                // a tap gives enable false, stores false and posts a pause to the background
                // music. When it is unselected, a tap stores true and plays an effect if the
                // setting allows.
                boolean enable = !v.isSelected();
                v.setSelected(enable);
                PrefsUtil.setSoundEffectEnabled(mContext, enable);
                if (!enable) {
                    EventPoster.postBgmEvent("pause");
                } else {
                    AppActions.playSoundEffectIfEnabled();
                }
                break;
            case R.id.iv_vip_bg:
                VipWelfareActivity.start(mActivity);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void initView(View rootView) {
        StatusBarUtils.applyStatusBarPadding(mViewHolder.topLayout);
        // A pull refreshes the user info and both task lists. The spinner stops in onMessageEvent
        // on a UserUIEvent, or in the daily-task callback on a null or failed response.
        mViewHolder.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PubstarApi.getUserInfo(mActivity);
                requestDailyTaskList();
                requestNoviceTaskList();
            }
        });
        mViewHolder.noviceTaskList.setAdapter(getNoviceTaskAdapter());
        mViewHolder.dailyTaskList.setAdapter(getDailyTaskAdapter());

        mViewHolder.balanceLayout.setOnClickListener(this);
        mViewHolder.settingIcon.setOnClickListener(this);
        mViewHolder.shareText.setOnClickListener(this);
        mViewHolder.signInText.setOnClickListener(this);
        mViewHolder.exchangeRecordText.setOnClickListener(this);
        mViewHolder.feedbackText.setOnClickListener(this);
        mViewHolder.musicIcon.setOnClickListener(this);
        mViewHolder.vipBgIcon.setOnClickListener(this);
        mViewHolder.headImage.setOnClickListener(this);

        // The name text has no holder field, so it is looked up from the root view here.
        rootView.findViewById(R.id.tv_head).setOnClickListener(this);
    }

    private void initData() {
        initUserData();
        // 每日活动
        requestDailyTaskList();
        // 新手活动
        List<DailyTaskDto> novices = AppDataManager.getInstance().dailyTasks;
        // The novice list cached in AppDataManager.dailyTasks is used whenever it is present. Only
        // a null cache triggers a request, so a cached empty list shows nothing and is not fetched
        // again.
        if (novices == null) {
            requestNoviceTaskList();
        }else  {
            initNoviceTaskList(AppDataManager.getInstance().dailyTasks);
        }
        // 初始化背景音乐
        mViewHolder.musicIcon.setSelected(AppActions.isSoundEffectEnabled());
    }

    /**
     * 请求每日的活动列表
     */
    private void requestDailyTaskList() {
        // Daily tasks are not cached; each successful response replaces the adapter's data with
        // the returned list.
        PubstarApi.getDailyTasks(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response ends the refresh, so the spinner is stopped before returning.
                if (response == null) {
                    mViewHolder.swipeRefresh.setRefreshing(false);
                    return;
                }
                // The callback delivers an Object, which is cast to an AppResponseDto holding a
                // DailyTaskDto list.
                AppResponseDto<List<DailyTaskDto>> responseDto = (AppResponseDto<List<DailyTaskDto>>) response;
                List<DailyTaskDto> datas = responseDto.data;
                getDailyTaskAdapter().getDataHolder().setData(datas);
            }

            @Override
            public void onFailure(ResponseBean response) {
                mViewHolder.swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void requestNoviceTaskList() {
        PubstarApi.getNewUserTasks(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    mViewHolder.swipeRefresh.setRefreshing(false);
                    return;
                }
                AppResponseDto<List<DailyTaskDto>> responseDto = (AppResponseDto<List<DailyTaskDto>>) response;
                List<DailyTaskDto> datas = responseDto.data;
                // The list is cached before filtering, and initNoviceTaskList removes items from
                // this same list, so the cache also loses the completed tasks.
                AppDataManager.getInstance().dailyTasks = datas;
                initNoviceTaskList(datas);
            }

            @Override
            public void onFailure(ResponseBean response) {
            }
        });
    }

    /**
     * 新手任务列表，全部完成时不展示
     */
    private void initNoviceTaskList(List<DailyTaskDto> datas) {
        if (CollectionUtils.isEmpty(datas)) {
            mViewHolder.noviceTaskGroup.setVisibility(View.GONE);
        }else  {
            mViewHolder.noviceTaskGroup.setVisibility(View.VISIBLE);
            // 去掉已完成的
            Iterator<DailyTaskDto> iterator = datas.iterator();
            // Removal goes through the iterator because removing from a list inside a for-each
            // loop throws ConcurrentModificationException; the caller's list itself is changed.
            while (iterator.hasNext()) {
                DailyTaskDto taskDto = iterator.next();
                if (taskDto.isTaskComplete()) {
                    iterator.remove();
                }
            }
            // Checked again because filtering can empty a list that was not empty. For example,
            // three tasks that are all complete leave none and the group is hidden, while two
            // complete out of three leave one and the group stays visible.
            if(CollectionUtils.isEmpty(datas)) {
                mViewHolder.noviceTaskGroup.setVisibility(View.GONE);
            }
        }
        // The adapter always receives the filtered list, even when the group is hidden.
        getNoviceTaskAdapter().getDataHolder().setData(datas);
    }

    /**
     * 初始化用户信息数据
     */
    private void initUserData() {
        String avatar = AppDataManager.getInstance().getHeadAvatar();
        // An empty or null avatar URL falls back to the bundled default image; otherwise
        // ImageLoader loads the URL into the head view.
        if (TextUtils.isEmpty(avatar)) {
            mViewHolder.headImage.setImageResource(R.mipmap.morentouxiang);
        }else {
            ImageLoader.loadImage(mViewHolder.headImage.getContext(), avatar, mViewHolder.headImage);
        }

        mViewHolder.levelIcon.setImageResource(IconResolver.getMineIconRes());
        mViewHolder.nameText.setText(AppDataManager.getInstance().getNickname());
        mViewHolder.goldText.setText(String.valueOf(AppDataManager.getInstance().getGold()));

        // 签到和福利的小红点
        ViewUtils.setVisible(mViewHolder.signInRedPoint, !AppDataManager.getInstance().isSignedIn());
        // Each red dot shows only while its flag is false: the sign-in dot while isSignedIn is
        // false, the welfare dot while isReceiveDailyWelfare is false.
        ViewUtils.setVisible(mViewHolder.redPoint, !AppDataManager.getInstance().isReceiveDailyWelfare());
    }

    /**
     * 初始化新手任务列表适配器
     */
    private MineTaskAdapter getNoviceTaskAdapter() {
        if (mNoviceTaskAdapter == null) {
            mNoviceTaskAdapter = new MineTaskAdapter();
            // Novice clicks always play the button sound. A completed task reopens only if it is a
            // game task, an available task claims the extra reward, and any other task goes to
            // handleTask.
            mNoviceTaskAdapter.getCallbackHolder().addClickListener(new ItemClickListener<DailyTaskDto>() {
                @Override
                public void onItemClick(View view, DailyTaskDto dailyTaskDto, int position) {
                    SoundPlayer.getInstance().playBtnClick();
                    if (dailyTaskDto.isTaskComplete()) {
                        if (dailyTaskDto.isGameTask()) {
                            DailyTaskHandler.getInstance().handleTask(MineFragment.this.mActivity, dailyTaskDto);
                        }
                        return;
                    }
                    if (dailyTaskDto.isTaskAvailable()) {
                        // 可领取
                        DailyTaskHandler.getInstance().claimExtraReward(MineFragment.this.mActivity, dailyTaskDto);
                    } else {
                        DailyTaskHandler.getInstance().handleTask(MineFragment.this.mActivity, dailyTaskDto);
                    }
                }
            });
        }
        return mNoviceTaskAdapter;
    }

    /**
     * 初始化每日任务列表适配器
     */
    private MineTaskAdapter getDailyTaskAdapter() {
        if (mDailyTaskAdapter == null) {
            mDailyTaskAdapter = new MineTaskAdapter();
            mDailyTaskAdapter.getCallbackHolder().addClickListener(new ItemClickListener<DailyTaskDto>() {
                @Override
                public void onItemClick(View view, DailyTaskDto dailyTaskDto, int position) {
                    SoundPlayer.getInstance().playBtnClick();
                    // For watch-video tasks, completion is judged by isWatchVideoTaskComplete, and
                    // for all other tasks by isTaskComplete. A completed game task still opens
                    // through handleTask, while other completed tasks ignore the tap. Unlike the
                    // novice list, an available task here calls claimReward rather than
                    // claimExtraReward.
                    if ((dailyTaskDto.isWatchVideoTask() && dailyTaskDto.isWatchVideoTaskComplete()) || (!dailyTaskDto.isWatchVideoTask() && dailyTaskDto.isTaskComplete())) {
                        if (dailyTaskDto.isGameTask()) {
                            DailyTaskHandler.getInstance().handleTask(MineFragment.this.mActivity, dailyTaskDto);
                        }
                        return;
                    }
                    if (dailyTaskDto.isTaskAvailable()) {
                        // 可领取
                        DailyTaskHandler.getInstance().claimReward(MineFragment.this.mActivity, dailyTaskDto);
                    } else {
                        DailyTaskHandler.getInstance().handleTask(MineFragment.this.mActivity, dailyTaskDto);
                    }
                }
            });
        }
        return mDailyTaskAdapter;
    }

    /**
     * Looks up each view once per inflated layout; every cast must match the element type in
     * fragment_mine, or construction throws ClassCastException.
     */
    private static final class MineViewHolder {
        public View rootView;
        public ImageView settingIcon;
        public TextView goldText;
        public LinearLayout balanceLayout;
        public ImageView headBorderIcon;
        public XMCircleImageView headImage;
        public Space levelTargetSpace;
        public ImageView levelBgIcon;
        public ImageView levelIcon;
        public TextView nameText;
        public ImageView musicIcon;
        public View signInRedPoint;
        public ImageView vipBgIcon;
        public ConstraintLayout functionBorderLayout;
        public ConstraintLayout topLayout;
        public TextView signInText;
        public TextView shareText;
        public TextView exchangeRecordText;
        public TextView feedbackText;
        public Group noviceTaskGroup;
        public RecyclerView noviceTaskList;
        public Space noviceTargetSpace;
        public XMAutoHeightImageView noviceTitleBgImage;
        public TextView noviceTitleText;
        public RecyclerView dailyTaskList;
        public Space dailyTargetSpace;
        public XMAutoHeightImageView dailyTitleBgImage;
        public TextView dailyTitleText;
        public SwipeRefreshLayout swipeRefresh;
        public Banner<ResourceSiteListVo, ResourceSiteBannerAdapter> topBanner;
        public CardView bannerCardLayout;
        public View redPoint;

        public MineViewHolder(View rootView) {
            this.rootView = rootView;
            settingIcon = (ImageView)rootView.findViewById(R.id.iv_setting);
            goldText = (TextView)rootView.findViewById(R.id.tv_gold);
            balanceLayout = (LinearLayout)rootView.findViewById(R.id.layout_balance);
            headBorderIcon = (ImageView)rootView.findViewById(R.id.iv_head_border);
            headImage = (XMCircleImageView)rootView.findViewById(R.id.iv_head);
            levelTargetSpace = (Space)rootView.findViewById(R.id.space_level_target);
            levelBgIcon = (ImageView)rootView.findViewById(R.id.iv_level_bg);
            levelIcon = (ImageView)rootView.findViewById(R.id.iv_level);
            nameText = (TextView)rootView.findViewById(R.id.tv_name);
            musicIcon = (ImageView)rootView.findViewById(R.id.iv_music);
            signInRedPoint = (View)rootView.findViewById(R.id.iv_sign_in_red_point);
            vipBgIcon = (ImageView)rootView.findViewById(R.id.iv_vip_bg);
            functionBorderLayout = (ConstraintLayout)rootView.findViewById(R.id.layout_function_border_1);
            topLayout = (ConstraintLayout)rootView.findViewById(R.id.layout_top);
            signInText = (TextView)rootView.findViewById(R.id.tv_sign_in);
            shareText = (TextView)rootView.findViewById(R.id.tv_share);
            exchangeRecordText = (TextView)rootView.findViewById(R.id.tv_exchange_record);
            feedbackText = (TextView)rootView.findViewById(R.id.tv_feedback);
            noviceTaskGroup = (Group)rootView.findViewById(R.id.group_novice_task);
            noviceTaskList = (RecyclerView)rootView.findViewById(R.id.rv_novice_task);
            noviceTargetSpace = (Space)rootView.findViewById(R.id.space_novice_target);
            noviceTitleBgImage = (XMAutoHeightImageView)rootView.findViewById(R.id.iv_novice_title_bg);
            noviceTitleText = (TextView)rootView.findViewById(R.id.tv_novice_title);
            dailyTaskList = (RecyclerView)rootView.findViewById(R.id.rv_daily_task);
            dailyTargetSpace = (Space)rootView.findViewById(R.id.space_daily_target);
            dailyTitleBgImage = (XMAutoHeightImageView)rootView.findViewById(R.id.iv_daily_title_bg);
            dailyTitleText = (TextView)rootView.findViewById(R.id.tv_daily_title);
            swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.view_swipe_refresh);
            // The cast is unchecked for the generic types, so only ResourceSiteListVo data with a
            // ResourceSiteBannerAdapter may be used with this banner.
            topBanner = (Banner<ResourceSiteListVo, ResourceSiteBannerAdapter>)rootView.findViewById(R.id.view_banner);
            bannerCardLayout = (CardView)rootView.findViewById(R.id.layout_banner);
            redPoint = (View)rootView.findViewById(R.id.iv_red_point);
        }
    }

}
