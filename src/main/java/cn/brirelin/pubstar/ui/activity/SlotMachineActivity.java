/*
 * Runs a three-reel slot machine screen where the server decides each prize and the reels are
 * stopped one by one and nudged until they show it. A tap on the shake button goes through
 * onClickJoin, which joins for free or after a rewarded video. requestSlotMachineJoin then sets
 * isSlotMachineRunning, updates the local prize pool and task progress, and starts the reels. The
 * activity itself is the Runnable posted on the main handler: each run stops one reel, third
 * first, and once the first reel stops the result is shown, either as a dialog straight away or as
 * an SVGA win animation followed by the dialog. isSlotMachineRunning is shared by the back button,
 * the join path and the pointing-finger hint, which is rescheduled in a loop until a click or a
 * spin removes it.
 */
package cn.brirelin.pubstar.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.image.ImageUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.WatchVideoResultDto;
import cn.brirelin.pubstar.data.model.slot_machine.JoinSlotMachineDto;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachineGoldDto;
import cn.brirelin.pubstar.data.model.slot_machine.SlotMachinePictureDto;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.adapter.SlotMachineScrollAdapter;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.EarnGoldDialog;
import cn.brirelin.pubstar.ui.dialog.SlotMachineProbabilityDialog;
import cn.brirelin.pubstar.ui.dialog.SlotMachineRewardDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brirelin.pubstar.util.SlotMachineHelper;
import cn.brivirix.ads.AdManager;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.animation.builder.AlphaAnimBuilder;
import com.misano.library.animation.builder.TranslateAnimBuilder;
import com.misano.library.animation.listener.SimpleAnimationListener;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMSlideMarqueeView;
import com.misano.library.view.XMStrokeTextView;

import java.util.List;
import java.util.Random;

/**
 * 摇一摇
 */

public class SlotMachineActivity extends BaseEventActivity implements Runnable {
    private static final long DELAY_AUTO_STOP_SLIDE = 3*1000L;
    /**
     * Pause between stopping one reel and the next, and between the last reel stopping and the
     * result being shown.
     */
    private static final long DELAY_GEAR_STOP_GAP = 1000L;
    /**
     * 当前要抽到的奖品
     */
    private int mDrawPrizeId;
    /**
     * Reward amount from the last join response; it is shown in the result dialog and added to the
     * locally cached gold when that dialog opens.
     */
    private int mRewardNum;
    /**
     * Latest join state from the server, written by both the info request and each successful
     * join; while it is still null, a tap on the shake button only re-requests it.
     */
    private JoinSlotMachineDto mJoinInfo;
    /**
     * Join counts at which a rewarded video plays automatically after a result; null or empty
     * turns that behaviour off in processAutoShowVideoAd.
     */
    private List<Integer> mOpportunityList;
    /**
     * Set before the join request and cleared on failure, when a no-prize result is shown, or when
     * the win animation finishes; while true, back, new joins and the finger hint are all ignored.
     */
    private boolean isSlotMachineRunning;
    /**
     * Guards showJoinResult so the win animation starts at most once per result; it is reset only
     * when the reward dialog is dismissed.
     */
    private boolean hasShownResult;
    /**
     * 第一轮适配器
     */
    private SlotMachineScrollAdapter mFirstAdapter;
    /**
     * 第二轮适配器
     */
    private SlotMachineScrollAdapter mSecondAdapter;
    /**
     * 第三轮适配器
     */
    private SlotMachineScrollAdapter mThirdAdapter;
    /**
     * Holds every view of the inflated layout; assigned in onCreate before any other method reads
     * it.
     */
    private ViewHolder mViewHolder;
    //奖池金额
    private long mPrizeGold;
    /**
     * Created lazily and then reused, so every postDelayed and removeCallbacks call refers to the
     * same instance and removal actually matches.
     */
    private Runnable mShowFingerRunnable;
    /**
     * Replaced each time the last reel stops; stays null until the first spin has finished
     * stopping.
     */
    private Runnable mShowResultRunnable;
    /**
     * Gold-chest task progress; replaced by server responses and also incremented locally after
     * each join.
     */
    private SlotMachineGoldDto mTaskInfo;

    /**
     * No extras are passed; everything the screen needs is fetched in initData.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, SlotMachineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and wrapped in ViewHolder so every view is looked up once;
        // mViewHolder must be assigned before initView and initData run.
        mViewHolder = new ViewHolder(getLayoutInflater().inflate(R.layout.activity_slot_machine, null));
        setContentView(mViewHolder.rootView);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        // initView must come before initData, because initData calls performClick on the
        // probability icon, and that only reaches onClick once initView has set the listener.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        //如果摇一摇正在转动，不允许退出
        if (isSlotMachineRunning){
            // During a spin or a win animation, back is swallowed and the page stays open.
            return;
        }
        // Stops and clears the win animation before leaving, so nothing keeps playing on a closing
        // page.
        if (mViewHolder.ivRewardAnim != null){
            mViewHolder.ivRewardAnim.stopAnimation(true);
            mViewHolder.ivRewardAnim.clear();
        }
        // Sends the page-close event through EventPoster before the normal back handling finishes
        // the activity.
        EventPoster.postPageCloseEvent(SlotMachineActivity.class.getName());
        super.onBackPressed();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Only UserUIEvent has an effect: it re-reads gold and diamonds from AppDataManager into
        // the top labels. Other events are ignored.
        if (event instanceof UserUIEvent){
            //刷新用户信息
            initUserData();
        }
    }

    @Override
    public void run() {
        // Posted first by startSlotMachineWorkingAnim and then by processStopGearSlide itself;
        // each invocation stops exactly one reel.
        processStopGearSlide();
    }


    /**
     * Removes the reel-stop runnable (this activity), the result runnable and the finger runnable
     * so they do not fire after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        AppGlobals.getMainHandler().removeCallbacks(this);
        AppGlobals.getMainHandler().removeCallbacks(mShowResultRunnable);
        AppGlobals.getMainHandler().removeCallbacks(getShowFingerRunnable());
        super.onDestroy();
    }

    private void initView(){
        // Moves the top bar below the status bar, which was made transparent in onCreate.
        StatusBarUtils.applyStatusBarMargin(mViewHolder.layoutTop);
        //根据原始图片大小设置size
        ViewUtils.setScaledSize(mViewHolder.pbProgress, ViewUtils.getViewWidth(mViewHolder.ivProgressBg), ViewUtils.getViewHeight(mViewHolder.ivProgressBg));

        // Each reel gets its own adapter instance, but requestSlotMachineScrollImage later fills
        // all three with the same picture list.
        mViewHolder.rvScrollFirst.setAdapter(getFirstAdapter());
        mViewHolder.rvScrollSecond.setAdapter(getSecondAdapter());
        mViewHolder.rvScrollThird.setAdapter(getThirdAdapter());

        // The same scroll distance on all three reels keeps them moving at the same pace while
        // spinning.
        mViewHolder.rvScrollFirst.setScrollDistance(45);
        mViewHolder.rvScrollSecond.setScrollDistance(45);
        mViewHolder.rvScrollThird.setScrollDistance(45);
        Animation animation = ImageUtils.createRotateAnimation(5);
        mViewHolder.ivHelp.startAnimation(animation);

        // Every clickable view routes to this activity's onClick, which also cancels the finger
        // hint before dispatching.
        mViewHolder.ivBack.setOnClickListener(this);
        mViewHolder.ivGoldAdd.setOnClickListener(this);
        mViewHolder.ivProbability.setOnClickListener(this);
        mViewHolder.ivHelp.setOnClickListener(this);
        mViewHolder.ivProgressStarfish.setOnClickListener(this);
        mViewHolder.ivProgressGold.setOnClickListener(this);
        mViewHolder.ivOperation.setOnClickListener(this);
        ViewUtils.startPulse(mViewHolder.ivOperation);

        // Only onFinished does work: it runs after the win animation ends. The step, pause and
        // repeat callbacks are empty.
        mViewHolder.ivRewardAnim.setCallback(new SVGACallback(){

            // The dialog is shown before the running flag is cleared, so taps made during the
            // animation are still rejected.
            @Override
            public void onFinished() {
                //播放结束
                //展示结果
                showRewardDialog();
                //重置状态
                isSlotMachineRunning = false;
            }
            @Override
            public void onStep(int frame, double percentage) {
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onRepeat() {
            }
        });
    }

    private void initData(){
        // Labels are filled from cached values first. The four requests are independent and each
        // fills its own field whenever it answers, so any of them may still be null when the user
        // first taps.
        initUserData();
        requestSlotMachineScrollImage();
        requestSlotMachineJoinInfo();
        requestSlotMachineTaskInfo();
        requestSlotMachineShowVideoAdOpportunity();

        //产生随机奖池金额
        mPrizeGold = new Random().nextInt(5000000) + 100000;
        // nextInt(5000000) returns 0 to 4999999, so the pool starts between 100000 and 5099999.
        // The value exists only on this client and is changed locally after each join.
        mViewHolder.tvPrizePool.setText(String.valueOf(mPrizeGold));
        //默认弹出概率说明弹窗
        mViewHolder.ivProbability.performClick();

        //启动手戳动画
        startShowFingerAction();
    }

    /**
     * Posts the finger hint after the helper's free-slot delay, unless a spin is running. initData
     * calls this after the probability click, because onClick removes pending finger posts and
     * would cancel an earlier one.
     */
    private void startShowFingerAction(){
        //如果当前正在执行，终止
        if (isSlotMachineRunning){
            return;
        }
        //延迟启动手戳动画
        AppGlobals.getMainHandler().postDelayed(getShowFingerRunnable(), SlotMachineHelper.getInstance().getFreeSlotTimeMillis());
    }

    /**
     * Called at start and on every UserUIEvent, so changes to the locally cached gold show up here
     * only after such an event.
     */
    private void initUserData(){
        //初始化顶部用户数据
        mViewHolder.tvGold.setText(" " + AppDataManager.getInstance().getGold() + " ");
        mViewHolder.tvDiamond.setText(" " + AppDataManager.getInstance().getDiamond() + " ");
    }

    @Override
    public void onClick(View v) {
        // Any click first stops the finger hint: it cancels a running animation, drops a pending
        // post and hides the finger. The hint comes back only through startShowFingerAction, for
        // example when the reward dialog is closed with back.
        if (mViewHolder.ivFinger.getAnimation() != null){
            mViewHolder.ivFinger.getAnimation().cancel();
            mViewHolder.ivFinger.clearAnimation();
        }
        AppGlobals.getMainHandler().removeCallbacks(getShowFingerRunnable());
        mViewHolder.ivFinger.setVisibility(View.GONE);
        if (v == mViewHolder.ivGoldAdd){
            //加金币
            onClickAddGold();
        }else if (v == mViewHolder.ivHelp || v == mViewHolder.ivProgressStarfish){
            // The help icon and the starfish both show the same tip toast.
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.slot_machine_help_tip));
        }else if (v == mViewHolder.ivProgressGold){
            //领取金币
            onClickReceiveGoldReward();
        }else if (v == mViewHolder.ivOperation){
            //摇一摇
            onClickJoin();
        }else if (v == mViewHolder.ivProbability){
            onClickProbability();
        }else {
            // Views with no case here, such as the back icon, fall through to the base class
            // handler.
            super.onClick(v);
        }
    }

    /**
     * Opens the probability dialog. Closing it with back plays a two-stage exit animation toward
     * the probability icon instead of dismissing at once.
     */
    private void onClickProbability(){
        final SlotMachineProbabilityDialog probabilityDialog = new SlotMachineProbabilityDialog(mActivity);
        probabilityDialog.setListener(new BaseDialog.DialogListener(){
            @Override
            public void onBack() {
                final View view = probabilityDialog.getBodyView();
                // Stage one shrinks the dialog body from full size to 10% over 300 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1,0.1f).setDuration(300);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Stage two starts from the distance between the body's on-screen position
                        // and the probability icon's position.
                        float targetX = ViewUtils.getLocationX(mViewHolder.ivProbability) - ViewUtils.getLocationX(view);
                        float targetY = ViewUtils.getLocationY(mViewHolder.ivProbability) - ViewUtils.getLocationY(view);
                        // The distances are turned into fractions of the body's width and height
                        // for the translate builder. For example, icon x 900, body x 100 and width
                        // 800 give 1.0, which is one body width to the right.
                        float targetPercentX = targetX / ViewUtils.getViewWidth(view);
                        float targetPercentY = targetY / ViewUtils.getViewHeight(view);
                        TranslateAnimation translateAnimation = (TranslateAnimation) TranslateAnimBuilder.create(1)
                                .fromX(0.0F).toX(targetPercentX).fromY(0.0F).toY(targetPercentY)
                                .setDuration(300L).build();
                        AlphaAnimation alphaAnimation = (AlphaAnimation) AlphaAnimBuilder.create().fromAlpha(1.0F).toAlpha(0.0F).setDuration(300L).build();
                        // AnimationSet(false) lets each child keep its own interpolator; the move
                        // and the fade to transparent run together for 300 ms.
                        AnimationSet animationSet = new AnimationSet(false);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setAnimationListener(new SimpleAnimationListener(){
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The dialog is dismissed only after the exit animation ends, so
                                // the body stays visible while it flies out.
                                probabilityDialog.dismissDialog();
                            }
                        });
                        view.startAnimation(animationSet);
                    }
                });
                animator.start();
            }
        });
        probabilityDialog.show();
    }

    private void onClickAddGold() {
        // The dialog's action button leads to processWatchVideoForGold; other dialog events are
        // not handled here.
        final EarnGoldDialog earnGoldDialog = new EarnGoldDialog(mActivity, "tp118");
        earnGoldDialog.setListener(new BaseDialog.DialogListener(){

            @Override
            public void onAction() {
                //看广告加金币
                processWatchVideoForGold();
            }
        });
        earnGoldDialog.show();
    }

    private void onClickReceiveGoldReward() {
        // Acts only when the task reports a claimable reward; otherwise the tap just hides the
        // finger hint.
        if (mTaskInfo != null && mTaskInfo.isRewardAvailable()){
            // Chain of three steps: rewarded video sp106, then a watch report with 20, then the
            // claim. A failure at any step ends the chain with no message.
            AdManager.playRewardVideo(mActivity, "sp106", new AdCallback() {
                @Override
                public void onSuccess(Object data) {
                    PubstarApi.requestWatchVideo(mActivity, 20, new AdCallback(){
                        @Override
                        public void onSuccess(Object data) {
                            requestSlotMachineReceiveGold();
                        }

                        @Override
                        public void onFailure(ResponseBean bean) {
                        }
                    });
                }

                @Override
                public void onFailure(ResponseBean bean) {
                }
            });
        }
    }

    /**
     * Entry point for a spin from both the shake button and the reward dialog's action button.
     */
    private void onClickJoin() {
        //主要要判断免费次数
        if (isSlotMachineRunning){
            return;
        }
        // If the join state has not arrived yet, this tap only requests it again and the user has
        // to tap once more.
        if (mJoinInfo == null){
            requestSlotMachineJoinInfo();
            return;
        }
        // The helper decides from mJoinInfo whether a free spin is left. Otherwise rewarded video
        // sp119 and a report with 19 must both succeed first. The running flag is set only inside
        // requestSlotMachineJoin, so a failed ad never locks the screen.
        if (SlotMachineHelper.getInstance().isFreeJoinAvailable(mJoinInfo)){
            requestSlotMachineJoin();
        }else {
            AdManager.playRewardVideo(mActivity, "sp119", new AdCallback() {
                @Override
                public void onSuccess(Object data) {
                    //上报
                    PubstarApi.requestWatchVideo(mActivity, 19, new AdCallback(){
                        @Override
                        public void onSuccess(Object data) {
                            requestSlotMachineJoin();
                        }

                        @Override
                        public void onFailure(ResponseBean bean) {
                        }
                    });
                }

                @Override
                public void onFailure(ResponseBean bean) {
                }
            });
        }

    }

    private void requestSlotMachineScrollImage(){
        //获取图片集合
        PubstarApi.getSlotMachineImages(mActivity, new AdCallback(){

            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    return;
                }
                // The same list goes to all three adapters. That shared size is what lets
                // checkCurrentPositionCorrect compare the three reels' indices.
                List list = (List) ((AppResponseDto) data).data;
                getFirstAdapter().getDataHolder().setData(list);
                getSecondAdapter().getDataHolder().setData(list);
                getThirdAdapter().getDataHolder().setData(list);
                // Once the pictures arrive, each reel is moved to position 1.
                mViewHolder.rvScrollFirst.smoothScrollToPosition(1);
                mViewHolder.rvScrollSecond.smoothScrollToPosition(1);
                mViewHolder.rvScrollThird.smoothScrollToPosition(1);
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * Null data leaves the previous mJoinInfo in place; failures are ignored.
     */
    private void requestSlotMachineJoinInfo(){
        PubstarApi.getSlotMachineInfo(mActivity, new AdCallback(){

            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    return;
                }
                mJoinInfo = (JoinSlotMachineDto) ((AppResponseDto) data).data;
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * Once loaded, the task fills the progress bar and chest state through
     * showSlotMachineTaskInfo.
     */
    private void requestSlotMachineTaskInfo(){
        PubstarApi.getSlotMachineGoldTask(mActivity, new AdCallback(){

            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    return;
                }
                mTaskInfo = (SlotMachineGoldDto) ((AppResponseDto) data).data;
                showSlotMachineTaskInfo();
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * Loads the join counts that processAutoShowVideoAd checks after each result.
     */
    private void requestSlotMachineShowVideoAdOpportunity(){
        PubstarApi.getSlotMachineVideoList(mActivity, new AdCallback(){

            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    return;
                }
                mOpportunityList = (List) ((AppResponseDto) data).data;
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * The flag is set before the network call, so a second tap during the request is rejected. The
     * null-data and failure branches clear it again.
     */
    private void requestSlotMachineJoin(){
        //正在进行转动，不允许退出
        isSlotMachineRunning = true;
        PubstarApi.joinSlotMachine(mActivity, new AdCallback(){

            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    isSlotMachineRunning = false;
                    return;
                }
                // Other screens are told to refresh their task and activity data as soon as the
                // join succeeds.
                EventPoster.postTaskRefreshEvent();
                EventPoster.postRefreshActiveEvent();
                mJoinInfo = (JoinSlotMachineDto) ((AppResponseDto) data).data;
                // A prize id of 0 means no prize; any other id must match a SlotMachinePictureDto
                // id that the reels are steered to. Both the id and the amount are kept for the
                // stop phase and the dialog.
                mDrawPrizeId = mJoinInfo.getId();
                mRewardNum = mJoinInfo.getRewardNum();
                //奖池处理
                if (mDrawPrizeId == 0){
                    //谢谢参与，奖池增加随机金额
                    mPrizeGold += new Random().nextInt(10000) + 1000;
                }else {
                    //中奖，要扣除
                    mPrizeGold -= mJoinInfo.getRewardNum();
                }
                // With no prize, 1000 to 10999 is added to the pool (nextInt(10000) + 1000). A win
                // subtracts the reward, so pool 200000 with reward 500 shows " 199500 ".
                mViewHolder.tvPrizePool.setText(" " + mPrizeGold + " ");
                //任务计数+1
                if (mTaskInfo != null){
                    // The spin is counted locally, so the progress bar and chest update without
                    // another request.
                    mTaskInfo.processJoinDrawOnce();
                    showSlotMachineTaskInfo();
                }
                // The reels start only after the response, so the prize id is already known when
                // they stop.
                startSlotMachineWorkingAnim();
            }

            @Override
            public void onFailure(ResponseBean bean) {
                isSlotMachineRunning = false;
            }
        });
    }

    /**
     * The claim response replaces mTaskInfo, plays the gold reward animation for receiveNum and
     * refreshes the progress display.
     */
    private void requestSlotMachineReceiveGold(){
        PubstarApi.receiveSlotMachineGold(mActivity, new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null){
                    return;
                }
                mTaskInfo = (SlotMachineGoldDto) ((AppResponseDto) data).data;
                //展示动画
                RewardHelper.startGoldReward(mActivity, "tp001", mTaskInfo.getReceiveNum(), null);
                showSlotMachineTaskInfo();
                // Local gold goes up by the same receiveNum, so labels reading AppDataManager
                // match the claim without another request.
                int gold = AppDataManager.getInstance().getGold();
                AppDataManager.getInstance().setGold(gold + mTaskInfo.getReceiveNum());
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * With no task, placeholder text is shown and the chest stops rotating; the progress bar
     * itself is left unchanged in that branch.
     */
    private void showSlotMachineTaskInfo(){
        if (mTaskInfo == null){
            //0或隐藏
            mViewHolder.tvProgress.setText(" 0 / 0 ");
            mViewHolder.ivProgressGold.clearAnimation();
            mViewHolder.tvTaskReward.setText("");
            return;
        }
        //进度更新
        mViewHolder.tvProgress.setText(" " + mTaskInfo.getActualJoinNum() + " / " + mTaskInfo.getJoinNum() + " ");
        // The bar's max is the required join count and its progress is the actual count, so 3 of
        // 10 fills 30%.
        mViewHolder.pbProgress.setMax(mTaskInfo.getJoinNum());
        mViewHolder.pbProgress.setProgress(mTaskInfo.getActualJoinNum());
        mViewHolder.tvTaskReward.setText(String.valueOf(mTaskInfo.getRewardNum()));
        //是否允许领取
        if (mTaskInfo.isRewardAvailable()){
            mViewHolder.ivProgressGold.startAnimation(ImageUtils.createRotateAnimation(5));
        }else {
            mViewHolder.ivProgressGold.clearAnimation();
        }
    }

    /**
     * Rewarded video sp112, then a report with 2, whose response carries the reward amount. Null
     * data or a null payload ends the chain silently.
     */
    private void processWatchVideoForGold() {
        AdManager.playRewardVideo(mActivity, "sp112", new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                PubstarApi.requestWatchVideo(mActivity, 2, new AdCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data == null || ((AppResponseDto) data).data == null){
                            return;
                        }
                        // After the reward animation's dialog is dismissed, interstitial cp014 is
                        // shown.
                        WatchVideoResultDto result = (WatchVideoResultDto) ((AppResponseDto) data).data;
                        //播放动画
                        RewardHelper.startGoldRewardWithFlag(mActivity, "tp016", result.getRewardNum(),false, new BaseDialog.DialogListener(){
                            @Override
                            public void onDismissed(DialogInterface dialog) {
                                super.onDismissed(dialog);
                                //弹窗关闭后，弹插屏
                                AdManager.showInterstitialAd(mActivity, "cp014");
                            }
                        });
                        //奖励金币
                        int gold = AppDataManager.getInstance().getGold();
                        // Gold is credited locally as soon as the response arrives, not when the
                        // dialog closes.
                        AppDataManager.getInstance().setGold(gold + result.getRewardNum());
                    }

                    @Override
                    public void onFailure(ResponseBean bean) {
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * All three reels start together; this activity is posted to begin stopping them after the
     * helper's spin delay.
     */
    private void startSlotMachineWorkingAnim(){
        mViewHolder.rvScrollFirst.start();
        mViewHolder.rvScrollSecond.start();
        mViewHolder.rvScrollThird.start();
        long delay = SlotMachineHelper.getInstance().getSpinDelayMillis();
        //定时停止转动
        AppGlobals.getMainHandler().postDelayed(this, delay);
    }

    /**
     * 处理每个轮结束动画
     */
    private void processStopGearSlide(){
        // Each call stops only the last reel still running and reposts itself one gap later, so
        // reels stop third, second, first. With spin delay D they stop at D, D+1 s and D+2 s, and
        // the result follows at D+3 s.
        if (mViewHolder.rvScrollThird.isRunning()){
            //第三轮停止
            mViewHolder.rvScrollThird.stop();
            // The update must come before the check, because the check reads the position the
            // update stores in the reel's tag.
            updateSlotMachineGear(mViewHolder.rvScrollThird, getThirdAdapter());
            checkCurrentPositionCorrect(mViewHolder.rvScrollThird, getThirdAdapter());
            AppGlobals.getMainHandler().postDelayed(this, DELAY_GEAR_STOP_GAP);
            return;
        }
        if (mViewHolder.rvScrollSecond.isRunning()){
            //第二轮停止
            mViewHolder.rvScrollSecond.stop();
            updateSlotMachineGear(mViewHolder.rvScrollSecond, getSecondAdapter());
            checkCurrentPositionCorrect(mViewHolder.rvScrollSecond, getSecondAdapter());
            AppGlobals.getMainHandler().postDelayed(this, DELAY_GEAR_STOP_GAP);
            return;
        }
        // The first reel is the last to stop. After it, there is no repost; instead the result is
        // scheduled. This also happens if no reel is found running.
        if (mViewHolder.rvScrollFirst.isRunning()){
            mViewHolder.rvScrollFirst.stop();
            updateSlotMachineGear(mViewHolder.rvScrollFirst, getFirstAdapter());
            checkCurrentPositionCorrect(mViewHolder.rvScrollFirst, getFirstAdapter());
        }
        // Kept in a field so onDestroy can remove the pending result if the page closes during the
        // final gap.
        mShowResultRunnable = new Runnable() {
            @Override
            public void run() {
                showJoinResult();
            }
        };
        AppGlobals.getMainHandler().postDelayed(mShowResultRunnable, DELAY_GEAR_STOP_GAP);
    }

    /**
     * Picks the item a stopped reel settled on: the last fully visible position, or the last
     * partly visible one if none is fully shown. It scrolls there and stores that adapter position
     * in the reel's tag. Nothing happens without a layout manager or data.
     */
    private void updateSlotMachineGear(RecyclerView slot, SlotMachineScrollAdapter adapter){
        if (slot.getLayoutManager() == null || adapter.getDataHolder().getCount() == 0){
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) slot.getLayoutManager();
        int currentIndex = layoutManager.findLastCompletelyVisibleItemPosition();
        // NO_POSITION comes back when no item is fully inside the reel, for example when it stops
        // between two items.
        if (currentIndex == RecyclerView.NO_POSITION){
            //没有完全展示，展示最后一个
            currentIndex = layoutManager.findLastVisibleItemPosition();
        }
        slot.smoothScrollToPosition(currentIndex);
        slot.setTag(currentIndex);
    }

    /**
     * 滑动到对应的位置
     */
    private void checkCurrentPositionCorrect(RecyclerView slot, SlotMachineScrollAdapter adapter){
        // Decides whether a stopped reel must move further. With no prize, the three reels are
        // compared only once the first reel, the last to stop, is reached. With a prize, every
        // reel must end up on the prize picture.
        if (adapter.getDataHolder().getCount() == 0){
            return;
        }
        if (mDrawPrizeId == 0){
            //谢谢参与，三轮不能一致
            if (slot == mViewHolder.rvScrollFirst){
                int dataSize = adapter.getDataHolder().getCount();
                // Tags are adapter positions that can exceed the list size, so each is reduced by
                // the shared size. With size 6 and tags 13, 7 and 19, all give 1, so the first
                // reel moves to 14 and shows picture 2.
                int firstIndex = (int) mViewHolder.rvScrollFirst.getTag() % dataSize;
                int secondIndex = (int) mViewHolder.rvScrollSecond.getTag() % dataSize;
                int thirdIndex = (int) mViewHolder.rvScrollThird.getTag() % dataSize;
                if (secondIndex == thirdIndex && firstIndex == secondIndex){
                    //三轮一致时，第一轮错开一格
                    mViewHolder.rvScrollFirst.smoothScrollToPosition((int) mViewHolder.rvScrollFirst.getTag() + 1);
                }
            }
            return;
        }
        // Prize case: the tag modulo the list size gives the picture this reel is currently
        // showing.
        int index = (int) slot.getTag();
        int offset = index % adapter.getDataHolder().getCount();
        SlotMachinePictureDto pictureDto = adapter.getDataHolder().getItem(offset);
        // A reel already on the prize picture is left where it is.
        boolean needCorrect = pictureDto.getId() != mDrawPrizeId;
        if (!needCorrect){
            return;
        }
        //先找到中奖项目的位置，然后求offset
        int targetIndex = SlotMachineHelper.getInstance().findPictureIndexById(adapter.getDataHolder().getData(), mDrawPrizeId);
        int targetOffset = SlotMachineHelper.getInstance().calculateOffset(adapter.getDataHolder().getData(), pictureDto, targetIndex);
        slot.smoothScrollToPosition(index + targetOffset);
    }

    /**
     * Shows the result with a win flag of mDrawPrizeId != 0 and credits mRewardNum to local gold
     * immediately, before any button is pressed. It then checks for an automatic video.
     */
    private void showRewardDialog(){
        final SlotMachineRewardDialog dialog =
                new SlotMachineRewardDialog(mActivity);
        dialog.showResult(mRewardNum, mDrawPrizeId != 0);
        dialog.setListener(new BaseDialog.DialogListener(){

            // Closing with back restarts the finger hint loop.
            @Override
            public void onBack() {
                //关闭后可以开启手戳动画
                startShowFingerAction();
            }

            // The action button starts another spin right away through the normal join checks.
            @Override
            public void onAction() {
                //直接调用摇一摇
                onClickJoin();
            }

            @Override
            public void onDismissed(DialogInterface dialog) {
                // Dismissal re-arms the win-animation guard, hides the SVGA view and shows
                // interstitial cp011.
                hasShownResult = false;
                mViewHolder.ivRewardAnim.setVisibility(View.GONE);
                AdManager.showInterstitialAd(mActivity, "cp011");
            }
        });
        dialog.show();
        int gold = AppDataManager.getInstance().getGold();
        AppDataManager.getInstance().setGold(gold + mRewardNum);
        processAutoShowVideoAd();
    }

    /**
     * Runs one gap after the last reel stops. No prize clears the running flag and shows the
     * dialog directly. A win plays the SVGA once, and the dialog follows from its onFinished.
     */
    private void showJoinResult(){
        if (mDrawPrizeId == 0){
            isSlotMachineRunning = false;
            //奖励领取框
            showRewardDialog();
        }else {
            if (hasShownResult){
                return;
            }
            hasShownResult = true;
            mViewHolder.ivRewardAnim.setVisibility(View.VISIBLE);
            mViewHolder.ivRewardAnim.startAnimation();
        }
    }

    /**
     * 抽奖次数命中配置的次数时，自动播放激励视频并上报
     */
    private void processAutoShowVideoAd(){
        // Compares against the locally incremented actual join count. For example, list [3, 6] and
        // count 3 plays video sp116 and then reports with 14, passing no callback.
        if (CollectionUtils.isEmpty(mOpportunityList) || mTaskInfo == null){
            return;
        }
        int joinNum = mTaskInfo.getActualJoinNum();
        if (!mOpportunityList.contains(joinNum)){
            return;
        }
        AdManager.playRewardVideo(mActivity, "sp116", new AdCallback() {
            @Override
            public void onSuccess(Object data) {
                PubstarApi.requestWatchVideo((Context) mActivity, 14, (AdCallback) null);
            }

            @Override
            public void onFailure(ResponseBean bean) {
            }
        });
    }

    /**
     * 创建手戳动画任务
     */
    private Runnable getShowFingerRunnable(){
        // The finger runnable checks the running flag again when it fires, because a spin may have
        // started after it was posted.
        if (mShowFingerRunnable == null){
            mShowFingerRunnable = new Runnable() {
                @Override
                public void run() {
                    //手戳动画
                    if (isSlotMachineRunning){
                        return;
                    }
                    // The finger bounces vertically for 500 ms per pass with ease-in-out, repeated
                    // by the builder's repeat settings.
                    TranslateAnimation animation =  (TranslateAnimation) TranslateAnimBuilder.create(1)
                            .fromX(0.0F).toX(0.0F).fromY(-0.1f).toY(0.2f)
                            .setDuration(500L)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setRepeat(3, 2)
                            .setAnimationListener(new SimpleAnimationListener(){
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the bounce ends, the finger hides and the hint is
                                    // posted again, so it repeats with the free-slot delay between
                                    // rounds until a click or spin stops it.
                                    mViewHolder.ivFinger.setVisibility(View.GONE);
                                    startShowFingerAction();
                                }
                            })
                            .build();
                    mViewHolder.ivFinger.setVisibility(View.VISIBLE);
                    mViewHolder.ivFinger.startAnimation(animation);
                }
            };
        }
        return mShowFingerRunnable;
    }

    /**
     * Adapters are created lazily and reused, so initView and the data callbacks always work on
     * the same instance.
     */
    private SlotMachineScrollAdapter getFirstAdapter(){
        if (mFirstAdapter == null){
            mFirstAdapter = new SlotMachineScrollAdapter();
        }
        return mFirstAdapter;
    }

    private SlotMachineScrollAdapter getSecondAdapter(){
        if (mSecondAdapter == null){
            mSecondAdapter = new SlotMachineScrollAdapter();
        }
        return mSecondAdapter;
    }

    private SlotMachineScrollAdapter getThirdAdapter(){
        if (mThirdAdapter == null){
            mThirdAdapter = new SlotMachineScrollAdapter();
        }
        return mThirdAdapter;
    }

    /**
     * Looks up every view of activity_slot_machine once in its constructor, so the activity reads
     * fields instead of repeating findViewById.
     */
    private static final class ViewHolder{
        public View rootView;

        //背景
        public XMAutoHeightImageView ivBg; //背景
        public XMAutoHeightImageView ivMachineBg; //机器背景

        //标题
        public Guideline guideLogoTop; //距离顶部

        public Guideline guideMoneyVertical;
        public XMStrokeTextView tvPrizePool; //奖池文字

        //老虎机
        public Guideline guideScrollTop; //距离顶部
        public Guideline guideScrollBottom;
        public Guideline guideScrollLeft;
        public Guideline guideScrollRight;
        public XMSlideMarqueeView rvScrollFirst; //老虎机第一轮
        public XMSlideMarqueeView rvScrollSecond; //老虎机第二轮
        public XMSlideMarqueeView rvScrollThird; //老虎机第3轮

        //进度条
        public Guideline guideProgressTop; //距离顶部
        public XMAutoHeightImageView ivProgressBg; //进度背景
        public ProgressBar pbProgress; //进度条
        public ImageView ivProgressStarfish; //海星
        public ImageView ivHelp; //说明帮助
        public ImageView ivProgressGold; //宝箱
        public Space spaceTaskGoldTarget; //宝箱近距离终点
        public XMStrokeTextView tvTaskReward; //金币数量
        public XMStrokeTextView tvProgress; //进度文字

        //操作按钮
        public Space spaceCrab; //螃蟹控制器
        public XMAutoHeightImageView ivCrab; //螃蟹
        public XMAutoHeightImageView ivOperation; //摇
        public ImageView ivFinger; //手戳

        public NestedScrollView nsvScroll;
        public ImageView ivBack;
        public ImageView ivGoldBg; //加金币
        public ImageView ivGoldIcon; //加金币图标
        public ImageView ivGoldAdd; //加金币加号
        public XMStrokeTextView tvGold; //加金币数量
        public ImageView ivDiamondBg; //钻石背景
        public ImageView ivDiamondIcon; //钻石
        public XMStrokeTextView tvDiamond; //钻石数量
        public ConstraintLayout layoutDiamond; //钻石整体
        public ConstraintLayout layoutTop; //顶部栏
        public ImageView ivProbability; //概率说明
        public SVGAImageView ivRewardAnim; //中奖动画
        /**
         * Each id must exist in the inflated layout; an id that is not found leaves its field
         * null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ivBg = rootView.findViewById(R.id.iv_bg);
            ivMachineBg = rootView.findViewById(R.id.iv_machine_bg);

            guideLogoTop = rootView.findViewById(R.id.guide_logo_top);

            guideMoneyVertical = rootView.findViewById(R.id.guide_money_vertical);
            tvPrizePool = rootView.findViewById(R.id.tv_prize_pool);

            guideScrollTop = rootView.findViewById(R.id.guide_scroll_top);
            guideScrollBottom = rootView.findViewById(R.id.guide_scroll_bottom);
            guideScrollLeft = rootView.findViewById(R.id.guide_scroll_left);
            guideScrollRight = rootView.findViewById(R.id.guide_scroll_right);
            rvScrollFirst = rootView.findViewById(R.id.rv_scroll_first);
            rvScrollSecond = rootView.findViewById(R.id.rv_scroll_second);
            rvScrollThird = rootView.findViewById(R.id.rv_scroll_third);

            guideProgressTop = rootView.findViewById(R.id.guide_progress_top);
            ivProgressBg = rootView.findViewById(R.id.iv_progress_bg);
            pbProgress = rootView.findViewById(R.id.pb_progress);
            ivProgressStarfish = rootView.findViewById(R.id.iv_progress_starfish);
            ivHelp = rootView.findViewById(R.id.iv_help);
            ivProgressGold = rootView.findViewById(R.id.iv_progress_gold);
            spaceTaskGoldTarget = rootView.findViewById(R.id.space_task_gold_target);
            tvTaskReward = rootView.findViewById(R.id.tv_task_reward);
            tvProgress = rootView.findViewById(R.id.tv_progress);


            spaceCrab = rootView.findViewById(R.id.space_crab);
            ivCrab = rootView.findViewById(R.id.iv_crab);
            ivOperation = rootView.findViewById(R.id.iv_operation);
            ivFinger = rootView.findViewById(R.id.iv_finger);

            nsvScroll = rootView.findViewById(R.id.nsv_scroll);
            ivBack = rootView.findViewById(R.id.iv_back);
            ivGoldBg = rootView.findViewById(R.id.iv_gold_bg);
            ivGoldIcon = rootView.findViewById(R.id.iv_gold_icon);
            ivGoldAdd = rootView.findViewById(R.id.iv_gold_add);
            tvGold = rootView.findViewById(R.id.tv_gold);
            ivDiamondBg = rootView.findViewById(R.id.iv_diamond_bg);
            ivDiamondIcon = rootView.findViewById(R.id.iv_diamond_icon);
            tvDiamond = rootView.findViewById(R.id.tv_diamond);
            layoutDiamond = rootView.findViewById(R.id.layout_diamond);
            layoutTop = rootView.findViewById(R.id.layout_top);
            ivProbability = rootView.findViewById(R.id.iv_probability);
            ivRewardAnim = rootView.findViewById(R.id.iv_reward_anim);
        }
    }
}
