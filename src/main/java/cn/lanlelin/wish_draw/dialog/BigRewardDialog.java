/*
 * Shows a non-cancelable reward dialog with up to three tabs, each bound to one prize-pool entry
 * fetched from WishDrawApi.getAccountWishInfo. The fetched account info is stored in
 * WishDrawAccountState. Each tab holds its DrawPoolInfo as its view tag, and the first tab is
 * selected after every load. Selecting a tab through the select manager redraws the image, name,
 * description and operation button, and for special entity rewards it also starts a per-second
 * validity countdown. The operation button's selected state records whether the task is complete,
 * and handleOperation uses it to send the user to the invite or VIP pages, or on to the
 * lucky-card, entity-receive or commit-info exchange calls. At most one CountDownTimer is held; it
 * is cancelled before each redraw and when the dialog is dismissed.
 */
package cn.lanlelin.wish_draw.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.wish_draw.api.WishDrawApi;
import cn.lanlelin.wish_draw.event.WishDrawAccountEvent;
import cn.lanlelin.wish_draw.model.AccountWishInfoVo;
import cn.lanlelin.wish_draw.model.DrawPoolInfo;
import cn.lanlelin.wish_draw.model.IdVo;
import cn.lanlelin.wish_draw.state.WishDrawAccountState;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.ui.activity.InviteFriendActivity;
import cn.brirelin.pubstar.ui.activity.VipWelfareActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.CommitInfoDialog;
import cn.brirelin.pubstar.util.IconResolver;
import cn.brirelin.pubstar.util.ImageLoader;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brirelin.pubstar.util.SoundPlayer;
import cn.brivirix.ads.AdManager;

import com.misano.library.adapter.callback.SelectManager;
import com.misano.library.adapter.callback.a.BaseSelectManager;
import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;
import com.misano.library.view.XMStrokeTextView;

import java.util.List;
import java.util.Locale;

/**
 * 大奖弹框
 */
public class BigRewardDialog extends BaseDialog {

    /**
     * Non-null only while a validity countdown exists; cancelCountDown cancels it, resets it to
     * null and hides the timer rows.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created lazily by getSelectManager, which every caller goes through, so initViews and the
     * selection listener share one instance.
     */
    private BaseSelectManager<View> selectManager;
    /**
     * Assigned in createContentView; every other method dereferences it and assumes that call has
     * already happened.
     */
    private ViewHolder views;

    /**
     * Non-cancelable, so the only way out is the close icon, which goes through the exit
     * confirmation, or an action that dismisses the dialog. The congratulation sound plays as soon
     * as the dialog is constructed, before it is shown.
     */
    public BigRewardDialog(Activity context) {
        super(context, wendu.dsbridge.R.style.dialog_40);
        setCancelable(false);
        bindTemplateAd("");
        SoundPlayer.getInstance().playCongratulation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_big_reward;
    }

    @Override
    protected View createContentView() {
        views = new ViewHolder(getLayoutInflater().inflate(getLayoutId(), null));
        return views.rootView;
    }

    @Override
    protected void initViews() {
        // Registering the tabs lets the select manager toggle their selected state and fire the
        // listener that redraws the reward panel.
        getSelectManager().addItem(views.tabFirst);
        getSelectManager().addItem(views.tabSecond);
        getSelectManager().addItem(views.tabThird);
        views.ivClose.setOnClickListener(this);
        views.tabFirst.setOnClickListener(this);
        views.tabSecond.setOnClickListener(this);
        views.tabThird.setOnClickListener(this);
        views.tvOperation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 请求账户许愿信息
        loadAccountWishInfo();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the checks below then route only this dialog's
        // own views.
        super.onClick(v);
        if (v == views.tvOperation) {
            handleOperation();
        } else if (v == views.tabFirst || v == views.tabSecond || v == views.tabThird) {
            // Tapping the tab that is already selected returns early, so the panel and countdown
            // are not rebuilt. Tabs without a tag have no pool entry and are ignored.
            final View selectedItem = getSelectManager().getSelectedItem();
            if (selectedItem == v) return;
            if (v.getTag() != null) {
                getSelectManager().select(v, true);
            }
        } else if (v == views.ivClose) {
            // The close icon never dismisses directly; it asks for confirmation first.
            showExitConfirm();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling here stops timer ticks from updating the views after the dialog is gone.
        super.onDismiss(dialog);
        // 停止倒计时
        cancelCountDown();
    }

    /**
     * 加载账户许愿信息
     */
    private void loadAccountWishInfo() {
        // onFailure does nothing, so on failure the tabs keep their inflated state and no reward
        // is shown.
        WishDrawApi.getAccountWishInfo(getOwnerActivity(), new AdCallback() {
            @Override
            public void onSuccess(Object ret) {
                if (ret == null) return;
                AppResponseDto<AccountWishInfoVo> response =
                        (AppResponseDto<AccountWishInfoVo>) ret;
                final AccountWishInfoVo accountInfo = response.data;
                // The shared state is updated before the refresh event is sent, so listeners
                // reacting to the event read the new data.
                WishDrawAccountState.getInstance().setAccountInfo(accountInfo);
                // 配置奖池奖励
                updateRewardSlots(accountInfo.getDrawPoolInfoList());
                // 发布刷新账户许愿信息事件
                WishDrawAccountEvent.notifyRefreshWishDrawAccount();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 提示退出确认
     */
    private void showExitConfirm() {
        final GiveUpRewardDialog giveUpRewardDialog
                = new GiveUpRewardDialog(getOwnerActivity(), "");
        giveUpRewardDialog.setContent(
                AppGlobals.getStringFromAppContext(R.string.wish_draw_big_reward_exit_tip));
        giveUpRewardDialog.setConfirmText(
                AppGlobals.getStringFromAppContext(R.string.wish_draw_big_reward_exit_confirm));
        giveUpRewardDialog.setCancelText(
                AppGlobals.getStringFromAppContext(R.string.wish_draw_big_reward_exit_cancel));
        // Confirm opens the invite-friends page and closes this dialog, and cancel only closes it.
        // The confirm dialog's own close icon dismisses just that dialog and calls neither
        // callback, so this dialog stays open.
        giveUpRewardDialog.setListener(new DialogListener() {
            @Override
            public void onAction() {
                InviteFriendActivity.start(getOwnerActivity());
                dismiss();
            }

            @Override
            public void onBack() {
                dismiss();
            }
        });
        giveUpRewardDialog.show();
    }

    /**
     * 处理操作事件
     */
    private void handleOperation() {
        // The button's selected flag is set by the show* methods and stands for task completion of
        // the currently shown entry.
        final boolean isTaskComplete = views.tvOperation.isSelected();
        final View selectedItem = getSelectManager().getSelectedItem();
        // With no selection, or a selected tab that has no pool entry, the button does nothing.
        if (selectedItem == null || selectedItem.getTag() == null) return;
        final DrawPoolInfo drawPoolInfo = (DrawPoolInfo) selectedItem.getTag();
        // Incomplete task: an expired special reward only shows a toast and keeps the dialog open.
        // A special reward with an unmet VIP condition goes to the VIP page. Every other case goes
        // to invite friends, after which the dialog closes.
        if (!isTaskComplete) {
            // 任务未完成
            if (drawPoolInfo.isSpecialEntityReward()) {
                // 奖励有效期小于等于 0
                if (drawPoolInfo.getLeftTimeMillis() <= 0) {
                    // 提示时间已过期
                    ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(
                            R.string.wish_draw_special_reward_validity_time_expired));
                    return;
                }
                // VIP 条件未满足
                if (!drawPoolInfo.isVipOptionOk()) {
                    // 跳转 VIP 福利页
                    VipWelfareActivity.start(getOwnerActivity());
                } else {
                    // 跳转邀请好友
                    InviteFriendActivity.start(getOwnerActivity());
                }
            } else {
                // 跳转邀请好友
                InviteFriendActivity.start(getOwnerActivity());
            }
            dismiss();
        } else {
            // Completed task: lucky cards are claimed directly. Special entity rewards whose
            // canExchangeSpecialEntity is false first go through receiveEntity, which then
            // continues into verifyAndExchange. All other rewards go straight to
            // verifyAndExchange.
            if (drawPoolInfo.isLuckyCard()) {
                // 领取幸运卡奖励
                receiveCommonReward(drawPoolInfo);
            } else {
                if (drawPoolInfo.isSpecialEntityReward()
                        && !drawPoolInfo.canExchangeSpecialEntity()) {
                    // 兑换特殊实物奖励
                    exchangeSpecialEntity(drawPoolInfo);
                } else {
                    // 填写信息并兑换
                    verifyAndExchange(drawPoolInfo);
                }
            }
        }
    }

    /**
     * 兑换特殊实物
     *
     * @param drawPoolInfo 奖池奖励信息
     */
    private void exchangeSpecialEntity(final DrawPoolInfo drawPoolInfo) {
        // Both callbacks dismiss the loading indicator, so it never outlives the request.
        LoadingDialogManager.getInstance().show(getOwnerActivity(), false);
        // 领取特殊实物奖励
        WishDrawApi.receiveEntity(getOwnerActivity(), String.valueOf(drawPoolInfo.getId()),
                new AdCallback() {

                    @Override
                    public void onSuccess(Object ret) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (ret == null) return;
                        final AppResponseDto<IdVo> response = (AppResponseDto<IdVo>) ret;
                        final IdVo data = response.data;
                        // 更新兑换标记状态
                        drawPoolInfo.modifyExchangeFlagStatus(data.getId());
                        // 继续填写信息并兑换
                        verifyAndExchange(drawPoolInfo);
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    /**
     * 填写信息并兑换
     *
     * @param drawPoolInfo 奖池奖励信息
     */
    private void verifyAndExchange(final DrawPoolInfo drawPoolInfo) {
        // The loading indicator is raised before the commit-info dialog opens and is cleared when
        // that dialog is dismissed or when the exchange call returns.
        LoadingDialogManager.getInstance().show(getOwnerActivity(), false);
        final CommitInfoDialog commitInfoDialog =
                new CommitInfoDialog(getOwnerActivity());
        commitInfoDialog.setListener(new DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onResult(Object... vals) {
                // The first result value is taken as the account string the user entered in the
                // commit-info dialog.
                final String account = (String) vals[0];
                WishDrawApi.exchange(getOwnerActivity(),
                        drawPoolInfo.getId(), account,
                        new AdCallback() {
                            @Override
                            public void onSuccess(Object ret) {
                                LoadingDialogManager.getInstance().dismiss();
                                // 移除奖池数据
                                WishDrawAccountState.getInstance()
                                        .removeDrawPool(drawPoolInfo);
                                commitInfoDialog.showSuccess();
                                dismiss();
                            }

                            @Override
                            public void onFailure(ResponseBean responseBean) {
                                LoadingDialogManager.getInstance().dismiss();
                            }
                        });
            }
        });
        commitInfoDialog.show();
    }

    /**
     * 领取普通奖励
     *
     * @param drawPoolInfo 奖池奖励
     */
    private void receiveCommonReward(final DrawPoolInfo drawPoolInfo) {
        // No loading indicator is shown for this call, and a failure does nothing. On success the
        // entry is removed, the reward screen opens, and an interstitial ad is shown once that
        // screen's dialog is dismissed.
        WishDrawApi.drawLuckyCard(getOwnerActivity(), drawPoolInfo.getId(), new AdCallback() {

            @Override
            public void onSuccess(Object ret) {
                if (ret == null) return;
                AppResponseDto<CommonRewardVo> response =
                        (AppResponseDto<CommonRewardVo>) ret;
                // 移除奖池数据
                WishDrawAccountState.getInstance()
                        .removeDrawPool(drawPoolInfo);
                CommonRewardVo rewardVo = response.data;
                RewardHelper.startCommonRewardActivity(getOwnerActivity(),
                        "", rewardVo, new DialogListener() {
                            @Override
                            public void onDismissed(DialogInterface dialog) {
                                super.onDismissed(dialog);
                                AdManager.showInterstitialAd(getOwnerActivity(), "");
                            }
                        });
                // This dialog closes right after the reward screen is launched and does not wait
                // for it.
                dismiss();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
            }
        });
    }

    /**
     * 配置奖池奖励
     *
     * @param drawPoolInfos 奖池奖励
     */
    private void updateRewardSlots(List<DrawPoolInfo> drawPoolInfos) {
        // Slots map to list indexes 0 to 2, so any further entries are not shown. When the lookup
        // yields null, that slot's tab is hidden.
        updateFirstSlot(CollectionUtils.getItem(drawPoolInfos, 0));
        updateSecondSlot(CollectionUtils.getItem(drawPoolInfos, 1));
        updateThirdSlot(CollectionUtils.getItem(drawPoolInfos, 2));
    }

    /**
     * 配置第一槽位
     *
     * @param drawPoolInfo 奖池奖励
     */
    private void updateFirstSlot(DrawPoolInfo drawPoolInfo) {
        // The tag is written even when it is null, so a hidden tab carries no stale entry that
        // onClick or handleOperation could act on.
        views.tabFirst.setTag(drawPoolInfo);
        ViewUtils.setVisible(views.tabFirst, drawPoolInfo != null);
        if (drawPoolInfo == null) return;
        views.tabFirst.setText(drawPoolInfo.getRewardName());
        // 显示选中的档位奖池奖励
        showSelectedReward(drawPoolInfo);
        // 默认选择第一
        getSelectManager().select(views.tabFirst, true);
    }

    /**
     * 配置第二槽位
     *
     * @param drawPoolInfo 奖池奖励
     */
    private void updateSecondSlot(DrawPoolInfo drawPoolInfo) {
        views.tabSecond.setTag(drawPoolInfo);
        ViewUtils.setVisible(views.tabSecond, drawPoolInfo != null);
        if (drawPoolInfo == null) return;
        views.tabSecond.setText(drawPoolInfo.getRewardName());
    }

    /**
     * 配置第三槽位
     *
     * @param drawPoolInfo 奖池奖励
     */
    private void updateThirdSlot(DrawPoolInfo drawPoolInfo) {
        views.tabThird.setTag(drawPoolInfo);
        ViewUtils.setVisible(views.tabThird, drawPoolInfo != null);
        if (drawPoolInfo == null) return;
        views.tabThird.setText(drawPoolInfo.getRewardName());
    }

    /**
     * 显示选中奖池奖励信息
     *
     * @param drawPoolInfo 奖池奖励
     */
    private void showSelectedReward(DrawPoolInfo drawPoolInfo) {
        // A null entry leaves the panel as it was.
        if (drawPoolInfo == null) return;

        // 停止之前的倒计时
        cancelCountDown();

        // The entity check runs first; anything that is neither an entity nor a special entity
        // reward is shown as a lucky card.
        if (drawPoolInfo.isEntityReward()) {
            // 显示实物信息
            showEntityReward(drawPoolInfo);
        } else if (drawPoolInfo.isSpecialEntityReward()) {
            // 显示特殊实物信息
            showSpecialEntityReward(drawPoolInfo);
        } else {
            // 显示抽奖卡信息
            showLuckyCardReward(drawPoolInfo);
        }

        views.tvName.setText(drawPoolInfo.getRewardName());
    }

    /**
     * 显示实物信息
     */
    private void showEntityReward(DrawPoolInfo drawPoolInfo) {
        ImageLoader.loadImage(views.ivImage.getContext(),
                drawPoolInfo.getRewardPicture(), views.ivImage);
        // 邀请人数高亮显示
        final ForegroundColorSpan foregroundHighLightSpan = new ForegroundColorSpan(
                AppGlobals.getColorById(R.color.color_big_reward_desc_high_light));
        final SpannableString inviteNumSpanSs =
                new SpannableString(String.valueOf(drawPoolInfo.getInviteNumNow()));
        // The span covers the whole count text; for a current count of 12 it spans 0 to 2.
        inviteNumSpanSs.setSpan(foregroundHighLightSpan,
                0, inviteNumSpanSs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The description is built as the formatted text with the needed count, then the
        // highlighted current count, then the needed count again. For 2 of 5 invites, "2" is
        // highlighted and followed by "5".
        stringBuilder
                .append(AppGlobals.getFormattedString(R.string.wish_draw_big_reward_desc,
                        drawPoolInfo.getNeedInviteNum()))
                .append("")
                .append(inviteNumSpanSs)
                .append("")
                .append(String.valueOf(drawPoolInfo.getNeedInviteNum())).append("");
        views.tvDesc.setText(stringBuilder);
        // 操作按钮文案
        final int operationText = !drawPoolInfo.isTaskComplete()
                ? R.string.wish_draw_big_reward_operation_invite
                : R.string.wish_draw_big_reward_operation_receive;
        views.tvOperation.setText(AppGlobals.getStringFromAppContext(operationText));
        views.tvOperation.setSelected(drawPoolInfo.isTaskComplete());
        // 清理资源
        stringBuilder.clearSpans();
        stringBuilder.clear();
        inviteNumSpanSs.removeSpan(foregroundHighLightSpan);
    }

    /**
     * 显示特殊实物奖励信息
     */
    private void showSpecialEntityReward(DrawPoolInfo drawPoolInfo) {
        ImageLoader.loadImage(views.ivImage.getContext(),
                drawPoolInfo.getRewardPicture(), views.ivImage);

        // VIP等级高亮
        final ForegroundColorSpan foregroundHighLightSpan = new ForegroundColorSpan(
                AppGlobals.getColorById(R.color.color_big_reward_desc_high_light));
        // 是否需要邀请好友还是根据vip等级来进行提示
        final boolean needInvite = drawPoolInfo.isVipOptionOk();
        final CharSequence desc;
        final int operationTextRes;
        final boolean isComplete;
        if (!needInvite) {
            // VIP 未达标
            final String partText = AppGlobals.getFormattedString(
                    R.string.wish_draw_special_reward_vip_short_desc,
                    drawPoolInfo.getNeedVipLevel());
            final String fullText = AppGlobals.getFormattedString(
                    R.string.wish_draw_special_reward_vip_long_desc, partText);
            // The highlight range is found by locating the short text inside the long one. For a
            // short text of 6 characters found at index 4, the span is 4 to 10.
            final int start = fullText.indexOf(partText);
            final int end = start + partText.length();
            SpannableString descSs = new SpannableString(fullText);
            descSs.setSpan(foregroundHighLightSpan,
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            desc = descSs;
            operationTextRes = R.string.wish_draw_big_reward_raise_vip;
            // Always unselected in the VIP branch, so handleOperation treats the task as
            // incomplete and sends the user to the VIP page.
            isComplete = false;
        } else {
            final String partText = AppGlobals.getFormattedString(
                    R.string.wish_draw_special_reward_invite_short_desc,
                    drawPoolInfo.getStillNeedInviteNum());
            final String fullText = AppGlobals.getFormattedString(
                    R.string.wish_draw_special_reward_invite_long_desc, partText, 10);
            final int start = fullText.indexOf(partText);
            final int end = start + partText.length();
            SpannableString descSs = new SpannableString(fullText);
            // 邀请人数高亮
            descSs.setSpan(foregroundHighLightSpan,
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 末尾两个字符高亮
            final ForegroundColorSpan validityHighLightSpan = new ForegroundColorSpan(
                    AppGlobals.getColorById(R.color.color_big_reward_desc_high_light));
            // Highlights the final two characters; for a 20-character text the span is 18 to 20,
            // so the text must be at least two characters long.
            descSs.setSpan(validityHighLightSpan, descSs.length() - 2, descSs.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            desc = descSs;
            operationTextRes = drawPoolInfo.isTaskComplete()
                    ? R.string.wish_draw_big_reward_operation_receive
                    : R.string.wish_draw_big_reward_operation_invite;
            isComplete = drawPoolInfo.isTaskComplete();
        }
        views.tvDesc.setText(desc);
        views.tvOperation.setText(operationTextRes);
        views.tvOperation.setSelected(isComplete);

        // 开始计时
        startCountDown(drawPoolInfo);

        ((SpannableString) desc).removeSpan(foregroundHighLightSpan);
    }

    /**
     * 显示抽奖卡信息
     */
    private void showLuckyCardReward(DrawPoolInfo drawPoolInfo) {
        // The icon comes from the reward key rather than from a picture URL.
        views.ivImage.setImageResource(IconResolver
                .getRewardIconRes(drawPoolInfo.getRewardKey()));
        // For non-lucky-card entries only the icon changes; the description and button keep the
        // content of the previously shown tab.
        if (drawPoolInfo.isLuckyCard()) {
            final String desc = AppGlobals.getStringFromAppContext(
                    R.string.wish_draw_lucky_card_desc);
            // 描述中的两个字符高亮显示
            final SpannableString descSs = new SpannableString(desc);
            final ForegroundColorSpan foregroundHighLightSpan = new ForegroundColorSpan(
                    AppGlobals.getColorById(R.color.color_big_reward_desc_high_light));
            final int countIndex = desc.indexOf("");
            descSs.setSpan(foregroundHighLightSpan, countIndex,
                    countIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            views.tvDesc.setText(descSs);
            // 操作
            views.tvOperation.setText(R.string.wish_draw_big_reward_operation_receive);
            // Selected, so handleOperation takes the completed branch and claims the lucky card.
            views.tvOperation.setSelected(true);
            // 移除高亮
            descSs.removeSpan(foregroundHighLightSpan);
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Layouts are hidden only when a timer existed, so the expired state shown by
        // startCountDown's early return is left as it is here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            // 隐藏倒计时组件
            views.layoutExpireTime.setVisibility(View.GONE);
            views.layoutTime.setVisibility(View.GONE);
        }
    }

    /**
     * 开启有效期倒计时
     */
    private void startCountDown(DrawPoolInfo drawPoolInfo) {
        // 停止之前的倒计时
        cancelCountDown();

        if (drawPoolInfo == null) return;

        final long leftTimeMillis = drawPoolInfo.getLeftTimeMillis();
        // Expired: the expiry row stays visible only when canExchangeSpecialEntity is false, the
        // time row is hidden and the expired label is shown. No timer is created, so
        // countDownTimer stays null.
        if (leftTimeMillis <= 0) {
            // 过期
            ViewUtils.setVisible(views.layoutExpireTime, !drawPoolInfo.canExchangeSpecialEntity());
            views.layoutTime.setVisibility(View.GONE);
            views.tvTimeExpired.setVisibility(View.VISIBLE);
            return;
        }

        // Ticks every 1000 ms. For example, millisUntilFinished 3,725,400 gives totalSec 3725,
        // totalMin 62 and totalHour 1, which shows 1 h 2 min 5 s.
        countDownTimer = new CountDownTimer(leftTimeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final long totalSec = millisUntilFinished / 1000;
                final long totalMin = totalSec / 60;
                final long totalHour = totalMin / 60;
                final long seconds = totalSec % 60;
                final long minutes = totalMin % 60;
                // Hours are not wrapped at 24, so 50 hours left shows as 50.
                final long hours = totalHour;
                views.tvHours.setText(String.format(Locale.getDefault(), "", hours));
                views.tvMinutes.setText(String.format(Locale.getDefault(), "", minutes));
                views.tvSeconds.setText(String.format(Locale.getDefault(), "", seconds));

                // 显示倒计时组件
                if (views.layoutTime.getVisibility() != View.VISIBLE) {
                    views.layoutTime.setVisibility(View.VISIBLE);
                }
                if (views.layoutExpireTime.getVisibility() != View.VISIBLE) {
                    views.layoutExpireTime.setVisibility(View.VISIBLE);
                }
                if (views.tvTimeExpired.getVisibility() == View.VISIBLE) {
                    views.tvTimeExpired.setVisibility(View.GONE);
                }
                if (views.tvTimeExpired.getVisibility() == View.VISIBLE) {
                    views.tvTimeExpired.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // 过期
                views.layoutTime.setVisibility(View.GONE);
                views.tvTimeExpired.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    /**
     * Tab选择管理器
     */
    private BaseSelectManager<View> getSelectManager() {
        if (selectManager == null) {
            selectManager = new BaseSelectManager<>();
            selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE);
            selectManager.addSelectListener(new SelectManager.SelectListener<View>() {
                @Override
                public void onSelectChanged(View ele, boolean isSelected) {
                    // The selection is mirrored onto the view's selected state, and only a newly
                    // selected tab triggers a redraw.
                    ele.setSelected(isSelected);
                    if (isSelected) {
                        final DrawPoolInfo drawPoolInfo = ele.getTag() == null
                                ? null
                                : (DrawPoolInfo) ele.getTag();
                        showSelectedReward(drawPoolInfo);
                    }
                }
            });
        }
        return selectManager;
    }

    /**
     * 内部类
     * 视图持有者
     */
    private static final class ViewHolder {

        public View rootView;
        public LinearLayout layoutExpireTime;
        public LinearLayout layoutTime;
        public ConstraintLayout layoutTab;
        public XMStrokeTextView tabFirst;
        public XMStrokeTextView tabSecond;
        public XMStrokeTextView tabThird;
        public Guideline guideImageTop;
        public ImageView ivImage;
        public Guideline guideNameTop;
        public TextView tvName;
        public Guideline guideTimerTop;
        public TextView tvHours;
        public TextView tvMinutes;
        public TextView tvSeconds;
        public TextView tvTimeExpired;
        public Guideline guideDescTop;
        public TextView tvDesc;
        public Guideline guideOperationTop;
        public XMStrokeTextView tvOperation;
        public ConstraintLayout layoutBody;
        public ImageView ivClose;
        public XMAutoHeightImageView ivTitle;
        public View viewImageBg;
        public RelativeLayout expressContainer;
        public XMStrokeTextView tvNum;

        /**
         * Each child is looked up once by id; findViewById returns null for an id missing from the
         * layout, leaving that field null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.expressContainer = rootView.findViewById(R.id.express_container);
            this.tabFirst = rootView.findViewById(R.id.tv_tab_first);
            this.tabSecond = rootView.findViewById(R.id.tv_tab_second);
            this.tabThird = rootView.findViewById(R.id.tv_tab_third);
            this.layoutTab = rootView.findViewById(R.id.layout_tab);
            this.guideImageTop = rootView.findViewById(R.id.guide_image_top);
            this.viewImageBg = rootView.findViewById(R.id.view_image_bg);
            this.ivImage = rootView.findViewById(R.id.iv_image);
            this.tvNum = rootView.findViewById(R.id.tv_num);
            this.guideNameTop = rootView.findViewById(R.id.guide_name_top);
            this.tvName = rootView.findViewById(R.id.tv_name);
            this.guideTimerTop = rootView.findViewById(R.id.guide_timer_top);
            this.tvHours = rootView.findViewById(R.id.tv_hours);
            this.tvMinutes = rootView.findViewById(R.id.tv_minutes);
            this.tvSeconds = rootView.findViewById(R.id.tv_seconds);
            this.layoutTime = rootView.findViewById(R.id.layout_time);
            this.tvTimeExpired = rootView.findViewById(R.id.tv_time_expired);
            this.layoutExpireTime = rootView.findViewById(R.id.layout_expire_time);
            this.guideDescTop = rootView.findViewById(R.id.guide_desc_top);
            this.tvDesc = rootView.findViewById(R.id.tv_desc);
            this.guideOperationTop = rootView.findViewById(R.id.guide_operation_top);
            this.tvOperation = rootView.findViewById(R.id.tv_operation);
            this.layoutBody = rootView.findViewById(R.id.layout_body);
            this.ivTitle = rootView.findViewById(R.id.iv_title);
            this.ivClose = rootView.findViewById(R.id.iv_close);
        }
    }
}
