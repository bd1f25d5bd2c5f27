/*
 * Drives the activity-task screen: a header with gold and activity values, six task bubbles above
 * a progress bar, mini-game entrance images and a banner of resource sites. The layout is inflated
 * in onCreateView and wired in onViewCreated. onActivityCreated then fills it from the shared data
 * manager and a task-list request, and events and pull-to-refresh re-run that same request. Each
 * bubble carries its task object as its view tag, and the click path reads that tag to decide
 * between claiming a reward and starting the task. A claim stores the returned totals, plays a
 * fly-to-progress-bar animation and reloads the list, whose reward numbers drive the progress bar.
 */
package cn.brirelin.pubstar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.convert.dialog.DiamondConvertDialog;
import cn.lanlelin.pool.activity.PrizePoolActivity;
import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.puzzle.activity.PuzzleGameActivity;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.InviteShare;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.RefreshActiveEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.ActiveTaskVo;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.activity.InviteFriendActivity;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.activity.SlotMachineActivity;
import cn.brirelin.pubstar.ui.adapter.ResourceSiteBannerAdapter;
import cn.brirelin.pubstar.ui.dialog.ActiveRuleDialog;
import cn.brirelin.pubstar.ui.dialog.SignInDialog;
import cn.brirelin.pubstar.ui.fragment.base.BaseEventFragment;
import cn.brirelin.pubstar.ui.widget.ActiveBubbleView;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brivirix.ads.AdManager;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.misano.library.animation.builder.AlphaAnimBuilder;
import com.misano.library.animation.builder.ScaleAnimBuilder;
import com.misano.library.animation.builder.TranslateAnimBuilder;
import com.misano.library.animation.listener.SimpleAnimationListener;
import com.misano.library.utils.CollectionUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMAutoSizeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏 Fragment
 */
public class GameFragment extends BaseEventFragment {

    /**
     * Created in onViewCreated, and every method that touches a view reads it through this holder,
     * so that code relies on onViewCreated having already run.
     */
    private ViewHolder mViewHolder;
    /**
     * Holds the bubbles in layout order 1 to 6. showBubbleInfo pairs index i of this list with
     * task i of the server list, so this order decides which task lands in which bubble.
     */
    private List<ActiveBubbleView> mBubbleViewList;
    /**
     * Created lazily by getBannerAdapter, so the banner's setAdapter call and the later setDatas
     * call work on one shared instance.
     */
    private ResourceSiteBannerAdapter mBannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view is looked up once here, and later code never calls findViewById again.
        mViewHolder = new ViewHolder(view);
        StatusBarUtils.applyStatusBarMargin(mViewHolder.layoutTop);

        // The add order below must follow the bubble numbering, because showBubbleInfo maps tasks
        // to bubbles by position in this list.
        mBubbleViewList = new ArrayList<>();
        mBubbleViewList.add(mViewHolder.viewBubble1);
        mBubbleViewList.add(mViewHolder.viewBubble2);
        mBubbleViewList.add(mViewHolder.viewBubble3);
        mBubbleViewList.add(mViewHolder.viewBubble4);
        mBubbleViewList.add(mViewHolder.viewBubble5);
        mBubbleViewList.add(mViewHolder.viewBubble6);

        // All clickable views route to this fragment's onClick, which dispatches on view ID. A new
        // clickable view needs both a listener here and a case there.
        mViewHolder.viewBubble1.setOnClickListener(this);
        mViewHolder.viewBubble2.setOnClickListener(this);
        mViewHolder.viewBubble3.setOnClickListener(this);
        mViewHolder.viewBubble4.setOnClickListener(this);
        mViewHolder.viewBubble5.setOnClickListener(this);
        mViewHolder.viewBubble6.setOnClickListener(this);
        mViewHolder.ivGoldAdd.setOnClickListener(this);
        mViewHolder.layoutGold.setOnClickListener(this);

        mViewHolder.ivConvertEntrance.setOnClickListener(this);
        mViewHolder.layoutActive.setOnClickListener(this);
        mViewHolder.ivHelp.setOnClickListener(this);
        mViewHolder.ivEntrancePuzzle.setOnClickListener(this);
        mViewHolder.ivEntranceSlotMachine.setOnClickListener(this);
        mViewHolder.ivEntrancePrizePool.setOnClickListener(this);

        // Shares the diamond-conversion branch of onClick with ivConvertEntrance.
        mViewHolder.clickInternal.setOnClickListener(this);

        // 进度条尺寸与进度背景图保持一致
        ViewUtils.setScaledSize(mViewHolder.pbProgress, ViewUtils.getViewWidth(mViewHolder.ivProgressBg), ViewUtils.getViewHeight(mViewHolder.ivProgressBg));

        // 钻石转换按钮缩放动画
        ScaleAnimation scaleAnimation = (ScaleAnimation) ScaleAnimBuilder.create(1)
                .centerPivot().fromX(1.0f).toX(1.1f).fromY(1.0f).toY(1.1f)
                .duration(700L).repeat(2).build();
        // Started once, when the view is created, rather than on each data refresh.
        mViewHolder.ivConvertEntrance.startAnimation(scaleAnimation);

        // 刷新组件
        mViewHolder.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the task list. Both callbacks of
                // requestActiveTaskList stop the spinner, so it ends whether the request succeeds
                // or fails.
                requestActiveTaskList();
            }
        });

        // 任务手指图标平移动画
        TranslateAnimation translateAnimation = (TranslateAnimation) TranslateAnimBuilder.create(1)
                .fromX(-0.1f).toX(0.2f).fromY(-0.1f).toY(0.3f)
                .duration(500L).repeat(2).build();
        // The hint finger animation, like the scale animation above, starts only here.
        mViewHolder.ivTaskFinger.startAnimation(translateAnimation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // User values and banner sites come from the local data manager synchronously, while the
        // task list arrives later through an asynchronous callback.
        initUserData();
        initBannerData();
        requestActiveTaskList();
        PuzzleManager.getInstance().release();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // UserUIEvent re-reads gold and activity from the data manager, and RefreshActiveEvent
        // reloads the tasks. Any other event type is ignored.
        if (event instanceof UserUIEvent) {
            initUserData();
        } else if (event instanceof RefreshActiveEvent) {
            requestActiveTaskList();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. IDs with no matching case fall through to
        // default and do nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.click_internal:
            // click_internal has no statements of its own, so it falls through to the conversion
            // branch.
            case R.id.iv_convert_entrance:
                AppActions.showMessage("钻石转换活跃度弹窗已隐藏");
                new DiamondConvertDialog(mActivity).show();
                break;
            case R.id.iv_gold_add:
            case R.id.layout_gold:
                // The gold icon and the whole gold layout share one action.
                AppActions.showDefaultDialog(mActivity);
                break;
            case R.id.iv_help:
            case R.id.layout_active:
                new ActiveRuleDialog(mActivity).show();
                break;
            case R.id.iv_entrance_prize_pool:
                // Each game entrance opens its screen first and then reports once, with a fixed
                // number that differs per entrance (5, 6 and 7).
                PrizePoolActivity.start(mActivity);
                AppActions.reportEscalationOnce(mActivity, 5);
                break;
            case R.id.iv_entrance_puzzle:
                PuzzleGameActivity.start(mActivity);
                AppActions.reportEscalationOnce(mActivity, 6);
                break;
            case R.id.iv_entrance_slot_machine:
                SlotMachineActivity.start(mActivity);
                AppActions.reportEscalationOnce(mActivity, 7);
                break;
            case R.id.view_bubble_1:
            case R.id.view_bubble_2:
            case R.id.view_bubble_3:
            case R.id.view_bubble_4:
            case R.id.view_bubble_5:
            case R.id.view_bubble_6:
                // The cast holds because these six IDs belong to the ActiveBubbleView fields
                // registered in onViewCreated.
                onClickBubbleView((ActiveBubbleView) view);
                break;
            default:
                break;
        }
    }

    /**
     * 处理点击气泡视图
     */
    private void onClickBubbleView(ActiveBubbleView bubbleView) {
        // The tag stays null until showBubbleInfo assigns a task, so clicking a bubble before the
        // first successful load does nothing.
        if (bubbleView.getTag() == null) {
            return;
        }
        // The bubble has three outcomes: a received task is a no-op, an available one is claimed,
        // and any other status starts the task.
        ActiveTaskVo vo = (ActiveTaskVo) bubbleView.getTag();
        if (vo.isReceivedStatus()) {
            // 已领取，跳过
            return;
        }
        if (vo.isAvailableStatus()) {
            // 已完成任务，可领取
            processReceiveActive(bubbleView, vo);
        } else {
            // 未完成，去执行任务
            processDoActiveTask(vo);
        }
    }

    /**
     * 处理执行 气泡任务
     */
    private void processDoActiveTask(ActiveTaskVo vo) {
        // A null task is ignored and nothing happens.
        if (vo == null) {
            return;
        }
        // Task types 1 to 8 each open one destination. Any other type falls to default and does
        // nothing. Only type 2 reports back to the server from this fragment.
        switch (vo.getTaskType()) {
            case 1:
                // 签到
                new SignInDialog(mActivity).show();
                break;
            case 2:
                // 观看视频
                processWatchVideo(vo.getId());
                break;
            case 3:
                // 邀请好友
                InviteFriendActivity.start(mActivity);
                break;
            case 4:
                // 邀请分享
                InviteShare.showInvite(mActivity);
                break;
            case 5:
                // 打开我的页面
                MainActivity.startPageMine(mActivity);
                break;
            case 6:
                // 拼图游戏
                PuzzleGameActivity.start(mActivity);
                break;
            case 7:
                // 老虎机
                SlotMachineActivity.start(mActivity);
                break;
            case 8:
                // 奖池
                PrizePoolActivity.start(mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 处理 观看视频
     */
    private void processWatchVideo(int taskId) {
        // The server is told about the video only after playback succeeds. The module key and the
        // task ID, sent as a string, go with that report. A successful report reloads the list so
        // the bubble shows its new status. A failure at either step is silent and leaves the
        // bubbles as they were.
        AdManager.playRewardVideo(mActivity, "sp104", new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                ParamDataDto paramDataDto = new ParamDataDto();
                paramDataDto.moduleKey = 10;
                paramDataDto.taskId = String.valueOf(taskId);
                PubstarApi.watchVideo(mActivity, paramDataDto, new AdCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // 刷新数据
                        requestActiveTaskList();
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                        // show nothing
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // show nothing
            }
        });
    }

    /**
     * 处理领取活跃度
     */
    private void processReceiveActive(ActiveBubbleView bubbleView, ActiveTaskVo vo) {
        // The claim is sent with the task ID as a string. The bubble keeps its old state until the
        // list reload inside the success path runs.
        PubstarApi.receiveActiveTaskReward(mActivity, String.valueOf(vo.getId()), new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                // With null data there is no toast, no stored update and no animation.
                if (data == null) {
                    return;
                }
                // The cast assumes the response wrapper's data field holds a TaskRewardVo for this
                // request.
                TaskRewardVo rewardVo = (TaskRewardVo) ((AppResponseDto) data).data;

                // The toast shows the reward number of the claimed task.
                ToastUtils.showInfoToast(AppGlobals.getFormattedString(R.string.game_collect_start_success, Integer.valueOf(rewardVo.getRewardNum())));

                // 更新用户数据（金币、钻石和活跃度）
                AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
                // 开启领取动画
                startCollectActiveAnim(bubbleView, rewardVo);
                // 获取刷新列表
                requestActiveTaskList();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                // show nothing
            }
        });
    }

    /**
     * 开始领取活跃度的动画
     * * 1.平移和逐渐透明动画
     * * 2.动画完成后，再更新UI显示
     */
    private void startCollectActiveAnim(ActiveBubbleView bubbleView, final TaskRewardVo rewardVo) {
        // 计算动画需要移动距离
        final float disX = ViewUtils.getLocationX(mViewHolder.pbProgress) - ViewUtils.getLocationX(bubbleView);
        // Distances are the progress bar's screen position minus the bubble's screen position.
        // Example: with the bubble at (100, 800) and the bar at (40, 600), the distances are -60
        // and -200.
        final float disY = ViewUtils.getLocationY(mViewHolder.pbProgress) - ViewUtils.getLocationY(bubbleView);

        // 将距离换算为 原view控件尺寸的倍数
        final float xValue = disX / ViewUtils.getViewWidth(bubbleView);
        // Each distance is divided by the bubble's own size, which is how the translate builder
        // takes its values. Example: a 120 by 120 bubble turns -60 and -200 into -0.5 and about
        // -1.67.
        final float yValue = disY / ViewUtils.getViewHeight(bubbleView);

        // 创建平移动画
        TranslateAnimation tl = (TranslateAnimation) TranslateAnimBuilder.create(1)
                .fromX(0.0F)
                .toX(xValue)
                .fromY(0.0F)
                .toY(yValue)
                .duration(700L)
                .build();

        // 渐变动画
        AlphaAnimation al = (AlphaAnimation) AlphaAnimBuilder.create()
                .fromAlpha(1.0F).toAlpha(0.3F)
                .duration(700L).build();

        // 将以上动画并行执行
        AnimationSet animationSet = new AnimationSet(false);
        // With AnimationSet(false), each child keeps its own interpolator. Both children last 700
        // ms, so the move and the fade start and end together.
        animationSet.addAnimation(tl);
        animationSet.addAnimation(al);
        // When the animation ends, the same totals are written again and the list is reloaded.
        // Without fillAfter the bubble returns to its laid-out spot, and the reload then redraws
        // it from the new task status.
        animationSet.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // 更新用户数据（金币、钻石和活跃度）
                AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
                // 获取刷新列表
                requestActiveTaskList();
            }
        });

        // Clearing first stops any animation already running on this bubble, for example from a
        // quick second claim, so only the new set plays.
        bubbleView.clearAnimation();
        bubbleView.startAnimation(animationSet);
    }

    // 测试：领取动画
    private void testCollectAnim(ActiveBubbleView bubbleView) {
        // 计算动画需要移动距离
        final float disX = ViewUtils.getLocationX(mViewHolder.pbProgress) - ViewUtils.getLocationX(bubbleView);
        // Uses the same position-difference calculation as startCollectActiveAnim.
        final float disY = ViewUtils.getLocationY(mViewHolder.pbProgress) - ViewUtils.getLocationY(bubbleView);

        // 将距离换算为 原view控件尺寸的倍数
        final float xValue = disX / ViewUtils.getViewWidth(bubbleView);
        // The distances become fractions of the bubble size here, with a 1000 ms duration instead
        // of 700 ms.
        final float yValue = disY / ViewUtils.getViewHeight(bubbleView);

        // 创建平移动画
        TranslateAnimation tl = (TranslateAnimation) TranslateAnimBuilder.create(1)
                .fromX(0.0F)
                .toX(xValue)
                .fromY(0.0F)
                .toY(yValue)
                .duration(1000L)
                .build();

        // 渐变动画
        AlphaAnimation al = (AlphaAnimation) AlphaAnimBuilder.create()
                .fromAlpha(1.0F).toAlpha(0.3F)
                .duration(1000L).build();

        // 将以上动画并行执行
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(tl);
        animationSet.addAnimation(al);
        // Clears any running animation first, but no listener is attached, so no data is written
        // when it ends.
        bubbleView.clearAnimation();
        bubbleView.startAnimation(animationSet);
    }

    /**
     * 获取活跃任务列表
     */
    private void requestActiveTaskList() {
        // Both callbacks stop the refresh spinner, so a pull-to-refresh always ends once the
        // request answers.
        PubstarApi.getActiveTasks(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                // 停止刷新
                mViewHolder.swipeRefresh.setRefreshing(false);

                // Null data hides every bubble. The progress bar and its text keep their last
                // values.
                if (data == null) {
                    hideAllBubble();
                    return;
                }
                //noinspection unchecked
                List<ActiveTaskVo> taskVoList = (List<ActiveTaskVo>) ((AppResponseDto) data).data;
                // The cast assumes the wrapper's data field holds the task list for this request.
                showBubbleInfo(taskVoList);

            }

            // On failure the bubbles, tags and progress keep their previous state.
            @Override
            public void onFailure(ResponseBean responseBean) {
                // 停止刷新
                mViewHolder.swipeRefresh.setRefreshing(false);
            }
        });
    }

    // 初始化用户数据
    private void initUserData() {
        // Gold is read as an int and activity as a long, both from the data manager, with no
        // network call.
        int gold = AppDataManager.getInstance().getGold();
        mViewHolder.tvGold.setText(String.valueOf(gold));

        long activeValue = AppDataManager.getInstance().getActiveValue();
        mViewHolder.tvActive.setText(String.valueOf(activeValue));
    }

    // 初始化 banner数据
    private void initBannerData() {
        // The adapter is attached before any data arrives, so the later setDatas on the same
        // instance fills the banner.
        mViewHolder.viewBanner.setAdapter(getBannerAdapter());
        // Each banner item opens itself through its own onClick, using the host activity.
        mViewHolder.viewBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                openSite((ResourceSiteListVo) data, position);
            }

            public void openSite(ResourceSiteListVo resourceSiteVo, int position) {
                resourceSiteVo.onClick(mActivity);
            }
        });

        // Sites come from the data manager's cache. This method runs only from onActivityCreated,
        // so the banner is not updated on refresh or events.
        List<ResourceSiteListVo> resourceSiteListVoList = AppDataManager.getInstance().getCurrentResourceSites(9);
        // A null or empty site list hides both the banner and its card container. Otherwise both
        // are made visible before the data is set.
        if (CollectionUtils.isEmpty(resourceSiteListVoList)) {
            mViewHolder.viewBanner.setVisibility(View.GONE);
            mViewHolder.layoutBanner.setVisibility(View.GONE);
            return;
        }
        mViewHolder.viewBanner.setVisibility(View.VISIBLE);
        mViewHolder.layoutBanner.setVisibility(View.VISIBLE);
        getBannerAdapter().setDatas(resourceSiteListVoList);
    }

    /**
     * Returns one shared adapter, creating it on first use.
     */
    private ResourceSiteBannerAdapter getBannerAdapter() {
        if (mBannerAdapter == null) {
            mBannerAdapter = new ResourceSiteBannerAdapter();
        }
        return mBannerAdapter;
    }

    // 隐藏所有气泡
    private void hideAllBubble() {
        // Each bubble's animation is stopped before it is hidden. Tags are left in place.
        for (ActiveBubbleView bubbleView : mBubbleViewList) {
            bubbleView.clearAnimation();
            bubbleView.setVisibility(View.GONE);
        }
    }

    // 显示气泡信息
    private void showBubbleInfo(List<ActiveTaskVo> taskVoList) {
        // A null or empty list hides all bubbles and returns before the progress bar is touched.
        if (CollectionUtils.isEmpty(taskVoList)) {
            hideAllBubble();
            return;
        }

        // Both totals are sums of reward numbers, not counts of tasks.
        int totalCount = 0;
        int completeCount = 0;
        // 根据控件数量遍历
        for (int index = 0; index < mBubbleViewList.size(); index++) {
            ActiveBubbleView bubbleView = mBubbleViewList.get(index);
            // The loop runs over the six bubbles, not over the tasks. Bubbles without a task are
            // hidden, and tasks past the sixth are neither shown nor counted in the progress.
            if (!CollectionUtils.isValidIndex(taskVoList, index)) {
                // 超出范围，隐藏
                bubbleView.clearAnimation();
                bubbleView.setVisibility(View.GONE);
                continue;
            }
            ActiveTaskVo bean = taskVoList.get(index);
            bubbleView.setBubbleInfo(bean);
            // The tag is what onClickBubbleView reads to decide what a click does.
            bubbleView.setTag(bean);

            // 活跃度进行累计
            totalCount += bean.getRewardNum();
            // Only received tasks count toward progress, not tasks that are available but
            // unclaimed. Example: rewards 10, 20 and 30 with only the first received give max 60,
            // progress 10 and the text "（10/60）".
            if (bean.isReceivedStatus()) {
                // 已领取
                completeCount += bean.getRewardNum();
            }
        }

        // 显示完成进度
        mViewHolder.pbProgress.setMax(totalCount);
        // The max is set before the progress, so the progress value is taken against the new
        // total.
        mViewHolder.pbProgress.setProgress(completeCount);
        String desc = "（" + completeCount + "/" + totalCount + "）";
        mViewHolder.tvProgressDesc.setText(desc);
    }

    /**
     * Holds every view of fragment_game, each found once in the constructor, in public fields the
     * fragment reads directly.
     */
    static final class ViewHolder {

        public View root;

        // topView
        public XMAutoSizeTextView tvGold;
        public LinearLayout layoutGold;
        public ImageView ivGoldAdd;
        public XMAutoSizeTextView tvActive;
        public LinearLayout layoutActive;
        public TextView tvRedeem;
        public ImageView ivHelp;
        public ConstraintLayout layoutTop;

        // 活跃部分
        public XMAutoHeightImageView ivActiveBg;

        // 1号
        public Guideline guideBubble1Top;
        public Guideline guideBubble1Vertical;
        public ActiveBubbleView viewBubble1;

        // 2号
        public Guideline guideBubble2Top;
        public Guideline guideBubble2Vertical;
        public ActiveBubbleView viewBubble2;

        // 3号
        public Guideline guideBubble3Top;
        public Guideline guideBubble3Vertical;
        public ActiveBubbleView viewBubble3;

        // 4号
        public Guideline guideBubble4Top;
        public Guideline guideBubble4Vertical;
        public ActiveBubbleView viewBubble4;

        // 5号
        public Guideline guideBubble5Top;
        public Guideline guideBubble5Vertical;
        public ActiveBubbleView viewBubble5;

        // 6号
        public ActiveBubbleView viewBubble6;

        // 进度条
        public Guideline guideProgressTop;
        public XMAutoHeightImageView ivProgressBg;
        public ProgressBar pbProgress;

        // 进度条底部按钮
        public ImageView ivConvertEntrance;

        // 游戏入口
        public ImageView ivEntrancePuzzle;
        public ImageView ivEntranceSlotMachine;
        public ImageView ivEntrancePrizePool;

        // 活跃刷新
        public SwipeRefreshLayout swipeRefresh;
        // banner
        public Banner<ResourceSiteListVo, ResourceSiteBannerAdapter> viewBanner;

        public CardView layoutBanner;
        public TextView tvProgressDesc;

        public View clickInternal;
        public ImageView ivTaskFinger;


        /**
         * Each field is looked up by its layout ID. findViewById returns null for an ID that is
         * missing from the inflated layout.
         */
        public ViewHolder(View root) {
            this.root = root;
            tvGold = root.findViewById(R.id.tv_gold);
            layoutGold = root.findViewById(R.id.layout_gold);
            ivGoldAdd = root.findViewById(R.id.iv_gold_add);
            tvActive = root.findViewById(R.id.tv_active);
            layoutActive = root.findViewById(R.id.layout_active);
            tvRedeem = root.findViewById(R.id.tv_redeem);
            ivHelp = root.findViewById(R.id.iv_help);
            layoutTop = root.findViewById(R.id.layout_top);
            ivActiveBg = root.findViewById(R.id.iv_active_bg);
            guideBubble1Top = root.findViewById(R.id.guide_bubble_1_top);
            guideBubble1Vertical = root.findViewById(R.id.guide_bubble_1_vertical);
            viewBubble1 = root.findViewById(R.id.view_bubble_1);
            guideBubble2Top = root.findViewById(R.id.guide_bubble_2_top);
            guideBubble2Vertical = root.findViewById(R.id.guide_bubble_2_vertical);
            viewBubble2 = root.findViewById(R.id.view_bubble_2);
            guideBubble3Top = root.findViewById(R.id.guide_bubble_3_top);
            guideBubble3Vertical = root.findViewById(R.id.guide_bubble_3_vertical);
            viewBubble3 = root.findViewById(R.id.view_bubble_3);
            guideBubble4Top = root.findViewById(R.id.guide_bubble_4_top);
            guideBubble4Vertical = root.findViewById(R.id.guide_bubble_4_vertical);
            viewBubble4 = root.findViewById(R.id.view_bubble_4);
            guideBubble5Top = root.findViewById(R.id.guide_bubble_5_top);
            guideBubble5Vertical = root.findViewById(R.id.guide_bubble_5_vertical);
            viewBubble5 = root.findViewById(R.id.view_bubble_5);
            viewBubble6 = root.findViewById(R.id.view_bubble_6);
            guideProgressTop = root.findViewById(R.id.guide_progress_top);
            ivProgressBg = root.findViewById(R.id.iv_progress_bg);
            pbProgress = root.findViewById(R.id.pb_progress);
            ivConvertEntrance = root.findViewById(R.id.iv_convert_entrance);

            // 小游戏入口
            ivEntrancePuzzle = root.findViewById(R.id.iv_entrance_puzzle);
            ivEntranceSlotMachine = root.findViewById(R.id.iv_entrance_slot_machine);
            ivEntrancePrizePool = root.findViewById(R.id.iv_entrance_prize_pool);

            swipeRefresh = root.findViewById(R.id.swipe_refresh);
            viewBanner = root.findViewById(R.id.view_banner);
            layoutBanner = root.findViewById(R.id.layout_banner);
            tvProgressDesc = root.findViewById(R.id.tv_progress_desc);

            clickInternal = root.findViewById(R.id.click_internal);
            ivTaskFinger = root.findViewById(R.id.iv_task_finger);
        }
    }
}
