/*
 * Drives the wish-pool screen. It loads the pool config and the account's ticket and prize-pool
 * info from the server, then shows the ticket count, a countdown to the earliest pool end, a prize
 * preview and a winner marquee, and runs the draw. Account data lives in the shared
 * WishDrawAccountState, and each ticket or pool change there posts a WishDrawAccountEvent that
 * brings this fragment back into showAccountInfo. A draw needs the draw button selected and at
 * least mCostNum tickets; otherwise a rewarded video is played, the ticket grant is recorded and
 * the draw is retried. A successful draw stores the reward and opens the opening animation for a
 * result, and onActivityResult then shows the matching reward dialog.
 */
package cn.lanlelin.wish_draw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.wish_draw.adapter.MarqueeAdapter;
import cn.lanlelin.wish_draw.api.WishDrawApi;
import cn.lanlelin.wish_draw.dialog.BigRewardDialog;
import cn.lanlelin.wish_draw.dialog.WishDrawProbabilityDialog;
import cn.lanlelin.wish_draw.dialog.WishRewardPreviewDialog;
import cn.lanlelin.wish_draw.activity.WishDrawOpenAnimActivity;
import cn.lanlelin.wish_draw.adapter.WishDrawPreviewAdapter;
import cn.lanlelin.wish_draw.event.WishDrawAccountEvent;
import cn.lanlelin.wish_draw.model.AccountWishInfoVo;
import cn.lanlelin.wish_draw.model.WishConfigVo;
import cn.lanlelin.wish_draw.state.WishDrawAccountState;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.enums.RewardKey;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.data.model.RoundListVo;
import cn.brirelin.pubstar.data.model.WatchVideoResultDto;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.GiftDialog;
import cn.brirelin.pubstar.ui.dialog.RuleDialog;
import cn.brirelin.pubstar.ui.dialog.TipDialog;
import cn.brirelin.pubstar.ui.fragment.base.BaseEventFragment;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMAutoSizeStrokeTextView;
import com.misano.library.view.XMSlideMarqueeView;

import java.util.List;
import java.util.Locale;

/**
 * Tips 许愿池页面
 */
public class WishDrawFragment extends BaseEventFragment {

    /**
     * Created in onViewCreated, so the methods that read it, including the lifecycle overrides,
     * rely on the view having been created first.
     */
    private ViewHolder mViewHolder;

    private MarqueeAdapter mMarqueeAdapter;
    private WishDrawPreviewAdapter mPreviewAdapter;
    /**
     * Reward from the last successful draw; onActivityResult reads it after the opening animation
     * returns.
     */
    private CommonRewardVo mDrawReward;

    /**
     * Tickets one draw costs: checked against the ticket count before a draw is requested and
     * subtracted after a draw succeeds.
     */
    private int mCostNum = 1;
    /**
     * Countdown to the earliest pool end; at most one runs at a time, because startTimer cancels
     * the previous one first.
     */
    private CountDownTimer mTimer;

    private boolean isHidden; // 不可见

    private boolean showDrawAnim;
    /**
     * Set when a draw was attempted without enough tickets, so that the ticket grant after the
     * rewarded video retries the draw once and clears the flag.
     */
    private boolean hasDrawAction = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_wish_draw, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder = new ViewHolder(view);
        initFragmentView();
    }

    /**
     * Offsets the rule image below the status bar and routes the clickable views to onClick; the
     * preview adapter is attached now and stays empty until the config arrives.
     */
    protected void initFragmentView() {
        XMAutoHeightImageView ruleImage = mViewHolder.ruleImage;
        StatusBarUtils.applyStatusBarMargin(ruleImage);

        mViewHolder.prizePreview.setAdapter(getPreviewAdapter());

        ruleImage.setOnClickListener(this);
        mViewHolder.previewView.setOnClickListener(this);
        mViewHolder.bigRewardImage.setOnClickListener(this);
        mViewHolder.cardDrawImage.setOnClickListener(this);
        mViewHolder.rewardShowImage.setOnClickListener(this);
        mViewHolder.increaseCountImage.setOnClickListener(this);
        mViewHolder.expressBoxAnim.setOnClickListener(this);
        mViewHolder.rootView.findViewById(R.id.layout_balance).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFragmentData();
    }

    /**
     * Cached account state is drawn first so the screen shows the last known ticket count at once;
     * the two requests then refresh config and account independently, and their replies may arrive
     * in either order.
     */
    protected void initFragmentData() {
        // 加载用户相关信息
        initUserData();

        showAccountInfo();

        // 请求网络数据
        requestWishDrawConfig();
        requestAccountInfo();
    }
    
    @Override
    public void onMessageEvent(BaseEvent event) {
        // Refresh events come from WishDrawAccountState whenever tickets or pools change, so the
        // display follows local edits without a new request.
        if (event instanceof WishDrawAccountEvent) {
            showAccountInfo();
        } else if (event instanceof UserUIEvent) {
            initUserData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The draw button and the express box animation start the same draw flow.
            case R.id.iv_card_draw: // 抽取
            case R.id.iv_express_box:
                onClickDrawCard();
                break;
            case R.id.iv_big_reward: // 看大奖
                onClickBigReward();
                break;
            case R.id.iv_increase_count: // 增加抽卡券
                onClickIncreaseNum();
                break;
            case R.id.iv_reward_show: // 中奖概率公示
                new WishDrawProbabilityDialog(mActivity).show();
                break;
            case R.id.iv_rule: // 许愿池规则说明
                // The rule text is stored in the tag when the config reply arrives; until then the
                // tag is null and the click does nothing.
                if (v.getTag() == null) {
                    break;
                }
                RuleDialog ruleDialog = new RuleDialog(mActivity);
                ruleDialog.setContent(String.valueOf(v.getTag()));
                ruleDialog.show();
                break;
            case R.id.layout_balance:
                AppActions.showBalance(mActivity, "tp109");
                break;
            case R.id.view_preview: // 许愿池奖品信息预览
                WishRewardPreviewDialog previewDialog = new WishRewardPreviewDialog(mActivity);
                // The dialog gets the same list the preview marquee shows, read from the shared
                // preview adapter.
                previewDialog.showRewards(getPreviewAdapter().getDataHolder().getData());
                previewDialog.show();
                AdManager.showInterstitialAd(mActivity, "cp008");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Animations restart only while the fragment is shown and only if they are not already
        // running, so resuming a hidden fragment leaves them paused.
        if (!isHidden()) {
            ViewHolder holder = mViewHolder;
            if (!holder.expressBoxAnim.isAnimating()) {
                holder.expressBoxAnim.startAnimation();
            }
            if (!holder.cubeLightAnim.isAnimating()) {
                holder.cubeLightAnim.startAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewHolder holder = mViewHolder;
        holder.expressBoxAnim.pauseAnimation();
        holder.cubeLightAnim.pauseAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the SVGA animations and showing starts them again, so the animations run
        // only while the fragment is shown.
        if (hidden) {
            ViewHolder holder = mViewHolder;
            holder.expressBoxAnim.pauseAnimation();
            holder.cubeLightAnim.pauseAnimation();
        } else {
            ViewHolder holder = mViewHolder;
            holder.expressBoxAnim.startAnimation();
            holder.cubeLightAnim.startAnimation();
        }
    }

    private void requestWishDrawConfig() {
        WishDrawApi.getWishConfig(mActivity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean entry) {

            }

            @Override
            public void onSuccess(Object o) {
                // Failures and empty replies leave the screen unchanged: the rule tag stays unset
                // and the preview stays empty.
                if (o == null) {
                    return;
                }
                // The payload is cast straight to WishConfigVo, matching the TypeToken given in
                // getWishConfig.
                WishConfigVo configVo = (WishConfigVo) ((AppResponseDto) o).data;
                if (configVo != null) {

                    // 插屏概率配置
                    WishDrawAccountState.getInstance().setPushConfig(configVo.getWishPushNeedAd(), configVo.getWishPushProbability());

                    // 规则说明
                    XMAutoHeightImageView ruleImage = mViewHolder.ruleImage;
                    ruleImage.setTag(configVo.getWishRule());
                    // 预览奖品列表
                    getPreviewAdapter().getDataHolder().setData(configVo.getRewardPreviews());
                    // Scrolling starts only after the adapter holds the new list.
                    mViewHolder.prizePreview.start();

                    // 轮播中奖通知
                    VerticalBannerView verticalBanner = mViewHolder.verticalBanner;
                    verticalBanner.setAdapter(getMarqueeAdapter(configVo.getRoundListVos()));
                    verticalBanner.start();
                }
            }
        });
    }

    private void requestAccountInfo() {
        WishDrawApi.getAccountWishInfo(mActivity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean entry) {

            }

            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                // The account reply replaces the shared state wholesale, even with a null payload,
                // and is redrawn directly because setAccountInfo posts no event.
                AccountWishInfoVo accountInfo = (AccountWishInfoVo) ((AppResponseDto) o).data;
                WishDrawAccountState.getInstance().setAccountInfo(accountInfo);
                showAccountInfo();
            }
        });
    }

    // 展现账户券余额及奖池倒计时
    private void showAccountInfo() {
        AccountWishInfoVo accountInfo = WishDrawAccountState.getInstance().getAccountInfo();
        // With no account info yet, the screen shows zero tickets, an unselected draw button and a
        // hidden timer.
        if (accountInfo == null) {
            mViewHolder.countText.setText(AppGlobals.getFormattedString(R.string.wish_draw_coupon_count, 0));
            mViewHolder.cardDrawImage.setSelected(false);
            setTimerVisibility(View.INVISIBLE);
            return;
        }
        // 兑换券数量
        mViewHolder.countText.setText(AppGlobals.getFormattedString(R.string.wish_draw_coupon_count, accountInfo.getTicketNum()));
        // The selected state of the draw button records whether the account can draw;
        // onClickDrawCard and the gift dialog read it back instead of querying the state.
        mViewHolder.cardDrawImage.setSelected(accountInfo.hasDrawTicket());
        // 计时器
        ViewUtils.setVisible(mViewHolder.timerText, accountInfo.hasRewardInfo());
        ViewUtils.setVisible(mViewHolder.timerBgImage, accountInfo.hasRewardInfo());
        // startTimer may still hide both views when the end time has already passed.
        if (accountInfo.hasRewardInfo()) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void setTimerVisibility(int visibility) {
        mViewHolder.timerText.setVisibility(visibility);
        mViewHolder.timerBgImage.setVisibility(visibility);
    }

    // 查看大奖
    private void onClickBigReward() {
        AccountWishInfoVo accountInfo = WishDrawAccountState.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        // With no prize pools on the account, a gift dialog opens whose confirm runs the same
        // checks as a draw: it fetches a ticket by video if the button is unselected or tickets
        // fall short of mCostNum, and otherwise draws.
        if (CollectionUtils.isEmpty(accountInfo.getDrawPoolInfoList())) {
            GiftDialog.show(mActivity, new GiftDialog.Callback2() {
                @Override
                public void onConfirm() {
                    if (!mViewHolder.cardDrawImage.isSelected()) {
                        onClickIncreaseNum();
                    } else if (WishDrawAccountState.getInstance().getTicketCount() < mCostNum) {
                        onClickIncreaseNum();
                    } else {
                        onClickDrawCard();
                    }
                }
            });
        } else {
            new BigRewardDialog(mActivity).show();
        }
    }

    // 增加次数（观看广告）
    private void onClickIncreaseNum() {
        // Plays the rewarded video first and asks the server for the ticket only on success; a
        // failure at either step does nothing, and hasDrawAction stays set until a later grant.
        AdManager.playRewardVideo(mActivity, "sp117", new AdCallback() {
            @Override
            public void onFailure(ResponseBean entry) {

            }

            @Override
            public void onSuccess(Object o) {
                WishDrawApi.watchAdForTicket(mActivity, new AdCallback() {
                    @Override
                    public void onFailure(ResponseBean entry) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (o == null) {
                            return;
                        }
                        WatchVideoResultDto dto = (WatchVideoResultDto) ((AppResponseDto) o).data;
                        if (dto == null) {
                            return;
                        }
                        // The server's reward count is added locally, which posts a refresh event;
                        // the pending draw is retried after that and reads the updated ticket
                        // count.
                        WishDrawAccountState.getInstance().addTicket(dto.getRewardNum());
                        if (hasDrawAction) {
                            hasDrawAction = false;
                            onClickDrawCard();
                        }
                    }
                });
            }
        });
    }

    // 抽卡
    private void onClickDrawCard() {
        if (!mViewHolder.cardDrawImage.isSelected()) { // 没有兑换券,先领券
            hasDrawAction = true;
            onClickIncreaseNum();
            return;
        }
        // E.g. with mCostNum 1 and 0 tickets the draw waits behind a rewarded video; with 1 ticket
        // it proceeds.
        if (WishDrawAccountState.getInstance().getTicketCount() < mCostNum) {
            hasDrawAction = true;
            onClickIncreaseNum();
            return;
        }

        // 请求抽卡
        WishDrawApi.drawCard(mActivity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean entry) {

            }

            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                // Kept for onActivityResult, which runs when the animation activity launched next
                // returns.
                mDrawReward = (CommonRewardVo) ((AppResponseDto) o).data;
                WishDrawOpenAnimActivity.startForResult(WishDrawFragment.this);
                // Tickets are deducted locally only after the server accepted the draw;
                // consumeTicket posts the refresh that redraws the count.
                WishDrawAccountState.getInstance().consumeTicket(mCostNum);
                EventPoster.postTaskRefreshEvent();
            }
        });
    }

    /**
     * Offers a rewarded video when tickets run short; confirming runs onClickIncreaseNum.
     */
    private void showTicketNotEnoughDialog() {
        TipDialog tipDialog = new TipDialog(mActivity, "tp100");
        tipDialog.setContent(AppGlobals.getStringFromAppContext(R.string.wish_draw_ticket_not_enough));
        tipDialog.setConfirmText(AppGlobals.getStringFromAppContext(R.string.widh_draw_watch_ad_get_ticket));
        tipDialog.setCancelText(AppGlobals.getStringFromAppContext(R.string.text_cancel));
        tipDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                onClickIncreaseNum();
            }
        });
        tipDialog.show();
    }

    private void startTimer() {
        // Cancels any running countdown first so repeated account refreshes never stack timers.
        stopTimer();

        AccountWishInfoVo accountInfo = WishDrawAccountState.getInstance().getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        // The end time must use the same millisecond clock as Clock.currentTimeMillis(), because the difference
        // goes straight into CountDownTimer.
        long endTime = accountInfo.getEarliestEndTime();
        long curTime = Clock.getInstance().currentTimeMillis();
        long leftTime = endTime - curTime;
        // An end time that has already passed hides the timer and starts no refresh request.
        if (leftTime <= 0) {
            setTimerVisibility(View.INVISIBLE);
            return;
        }
        setTimerVisibility(View.VISIBLE);
        // Ticks once per second, counting down from the remaining time.
        mTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into h:m:s. E.g. 3,725,000 ms gives 3725 s, so s = 5,
                // m = 62 % 60 = 2 and h = 1, shown as 01:02:05; hours do not wrap at 24, and %02d
                // only pads to at least two digits.
                long second = millisUntilFinished / 1000;
                long s = second % 60;
                long temp = second / 60;
                long m = temp % 60;
                long h = temp / 60;

                StringBuilder builder = new StringBuilder();
                builder.append(String.format(Locale.getDefault(), "%02d", h))
                        .append(":")
                        .append(String.format(Locale.getDefault(), "%02d", m))
                        .append(":")
                        .append(String.format(Locale.getDefault(), "%02d", s));

                mViewHolder.timerText.setText(builder);
            }

            @Override
            public void onFinish() {
                // When the earliest pool ends, the account is fetched again; the reply redraws the
                // screen and restarts the timer if reward info remains.
                setTimerVisibility(View.INVISIBLE);
                // 刷新账户信息
                requestAccountInfo();
            }
        };
        mTimer.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Built from the list passed in; each call replaces the adapter with one holding that list.
     */
    private MarqueeAdapter getMarqueeAdapter(List<RoundListVo> list) {
        mMarqueeAdapter = new MarqueeAdapter(list);
        return mMarqueeAdapter;
    }

    private WishDrawPreviewAdapter getPreviewAdapter() {
        // Created once and shared by the preview marquee, the config reply and the preview dialog,
        // so all three see the same data.
        if (mPreviewAdapter == null) {
            mPreviewAdapter = new WishDrawPreviewAdapter();
        }
        return mPreviewAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code; with no saved reward, or an empty reward list,
        // nothing is shown.
        if (mDrawReward == null || CollectionUtils.isEmpty(mDrawReward.getRewardVos())) {
            return;
        }

        // 实物奖励或幸运卡弹出大奖列表，其他奖励弹出奖励获取弹窗
        RewardVo rewardVo = mDrawReward.getRewardVos().get(0);
        // Only the first reward decides the dialog: entity, special entity or lucky card keys show
        // the big-reward list, and any other key shows the common reward screen.
        boolean isShowBigRewardDialog = RewardKey.ENTITY.getKey().equals(rewardVo.getRewardKey())
                || RewardKey.SPECIAL_ENTITY.getKey().equals(rewardVo.getRewardKey())
                || RewardKey.LUCKY_CARD.getKey().equals(rewardVo.getRewardKey());

        if (isShowBigRewardDialog) {
            new BigRewardDialog(mActivity).show();
        } else {
            RewardHelper.startCommonRewardActivity(mActivity, "tp001", mDrawReward, new BaseDialog.DialogListener() {
                @Override
                public void onDismissed(DialogInterface dialog) {
                    super.onDismissed(dialog);

                    // An interstitial follows only after the common reward dialog is dismissed.
                    AdManager.showInterstitialAd(mActivity, "cp022");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops and clears both SVGA views and cancels the timer before destruction, so no
        // countdown callback touches the views afterward.
        if (mViewHolder != null && mViewHolder.cubeLightAnim != null) {
            mViewHolder.cubeLightAnim.stopAnimation(true);
            mViewHolder.cubeLightAnim.clear();
        }

        if (mViewHolder != null && mViewHolder.expressBoxAnim != null) {
            mViewHolder.expressBoxAnim.stopAnimation(true);
            mViewHolder.expressBoxAnim.clear();
        }

        stopTimer();

        super.onDestroy();
    }

    /**
     * Looks up each view once by id in the inflated layout; an id missing from fragment_wish_draw
     * leaves its field null.
     */
    private static final class ViewHolder {
        public XMAutoHeightImageView bgTopImage;
        public VerticalBannerView verticalBanner;
        public XMAutoHeightImageView rewardShowImage;
        public XMAutoHeightImageView ruleImage;
        public XMAutoHeightImageView bigRewardImage;
        public XMAutoHeightImageView timerBgImage;
        public XMAutoSizeStrokeTextView timerText;
        public SVGAImageView expressBoxAnim;
        public SVGAImageView cubeLightAnim;
        public XMSlideMarqueeView prizePreview;
        public View previewView;
        public NestedScrollView rootLayout;
        public TextView countText;
        public XMAutoHeightImageView cardDrawImage;
        public View rootView;
        public FrameLayout bannerLayout;
        public XMAutoHeightImageView increaseCountImage;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            bgTopImage = (XMAutoHeightImageView) rootView.findViewById(R.id.iv_bg_top);
            verticalBanner = rootView.findViewById(R.id.view_vertical_banner);
            bannerLayout = (FrameLayout) rootView.findViewById(R.id.layout_banner);
            rewardShowImage = rootView.findViewById(R.id.iv_reward_show);
            ruleImage = rootView.findViewById(R.id.iv_rule);
            bigRewardImage = rootView.findViewById(R.id.iv_big_reward);
            timerBgImage = rootView.findViewById(R.id.iv_timer_bg);
            timerText = rootView.findViewById(R.id.tv_timer);
            cubeLightAnim = rootView.findViewById(R.id.iv_cube_light);
            expressBoxAnim = rootView.findViewById(R.id.iv_express_box);
            prizePreview = rootView.findViewById(R.id.rv_prize_preview);
            previewView = rootView.findViewById(R.id.view_preview);
            countText = rootView.findViewById(R.id.tv_count);
            increaseCountImage = (XMAutoHeightImageView) rootView.findViewById(R.id.iv_increase_count);
            cardDrawImage = (XMAutoHeightImageView) rootView.findViewById(R.id.iv_card_draw);
            rootLayout = (NestedScrollView) rootView.findViewById(R.id.layout_root);
        }
    }

    // 用户数据刷新了
    private void initUserData() {

    }


}
