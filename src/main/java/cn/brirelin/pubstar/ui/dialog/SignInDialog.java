/*
 * Shows a seven-day sign-in dialog. initData loads the day list from the server, binds each entry
 * to a day view, and enables or greys out the sign-in button. Tapping the button plays a reward
 * video, reports the watch, and then claims the sign-in reward. The reward is then shown through
 * RewardHelper, the returned gold, diamond and active values are handed to AppDataManager, the
 * local sign-in flag is marked and the dialog closes. Each network step starts inside the previous
 * step's onSuccess, so every step depends on the one before it succeeding. A failure stops the
 * chain with no change to the UI.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.SignInDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.widget.SignInDayView;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import com.misano.library.utils.CollectionUtils;
import com.misano.library.view.XMAutoHeightImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class SignInDialog extends BaseDialog {
    /**
     * 签到按钮
     */
    private XMAutoHeightImageView operationImage;
    /**
     * 各天的签到视图
     */
    private List<SignInDayView> dayViews;

    public SignInDialog(Activity context) {
        super(context);
        // The ad position string is passed to the base class as-is, before any view exists.
        bindTemplateAd("tp108");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_in;
    }

    @Override
    protected void initViews() {
        operationImage = (XMAutoHeightImageView) findViewById(R.id.iv_operation);
        // Order matters: index 0 is day 1, and so on. loadSignInList binds server entries to these
        // views by the same index.
        dayViews = new ArrayList<>();
        dayViews.add((SignInDayView) findViewById(R.id.view_day_1));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_2));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_3));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_4));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_5));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_6));
        dayViews.add((SignInDayView) findViewById(R.id.view_day_7));

        // Both clickable views use the dialog itself as listener, so their taps arrive in onClick
        // below.
        operationImage.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadSignInList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.iv_operation:
                signIn();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The page close event is posted, tagged with this class's full name, before the base
        // class handles the dismiss.
        EventPoster.postPageCloseEvent(SignInDialog.class.getName());
        super.onDismiss(dialog);
    }

    /**
     * 签到
     */
    private void signIn() {
        // Sign-in requires a completed reward video. Only the video's onSuccess reports the watch,
        // and only that report's onSuccess calls claimReward.
        AdManager.playRewardVideo(getOwnerActivity(), "sp110", new AdCallback() {
            @Override
            public void onSuccess(Object tag) {
                PubstarApi.requestWatchVideo(
                        getOwnerActivity(),
                        7,
                        new AdCallback() {
                            @Override
                            public void onSuccess(Object tag) {
                               claimReward();
                            }

                            @Override
                            public void onFailure(ResponseBean responseBean) {

                            }
                        }
                );
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    /**
     * 领取签到奖励
     */
    private void claimReward() {
        PubstarApi.receiveSignInReward(
                getOwnerActivity(),
                1,
                new AdCallback() {
                    @Override
                    public void onSuccess(Object tag) {
                        // The refresh event fires on every successful response, even when tag is
                        // null and the rest of this callback is skipped.
                        EventPoster.postRefreshActiveEvent();
                        if (tag == null) {
                            // With a null tag, the sign-in flag is not marked and the dialog stays
                            // open.
                            return;
                        }
                        AppResponseDto<TaskRewardVo> responseDto = (AppResponseDto<TaskRewardVo>) tag;
                        TaskRewardVo rewardVo = responseDto.data;
                        // showTaskReward runs before markSignedIn and dismisses the dialog itself.
                        // The dismiss below still closes the dialog when the reward data is null
                        // and showTaskReward returns early.
                        showTaskReward(rewardVo);
                        // 更新签到状态
                        AppDataManager.getInstance().markSignedIn();
                        dismiss();
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {

                    }
                }
        );
    }

    /**
     * 加载签到列表信息
     */
    private void loadSignInList() {
        PubstarApi.getSignInTasks(
                getOwnerActivity(),
                new AdCallback() {
                    @Override
                    public void onSuccess(Object tag) {
                        if (tag == null) {
                            return;
                        }
                        AppResponseDto<List<SignInDto>> responseDto = (AppResponseDto<List<SignInDto>>) tag;
                        List<SignInDto> taskList = responseDto.data;
                        // Entries are bound by index up to the smaller of the two sizes. With 5
                        // entries, days 1 to 5 are filled and days 6 and 7 are left as they were.
                        // With 9 entries, all 7 days are filled and the last 2 entries are
                        // ignored. A null list skips the loop.
                        for (int idx = 0; taskList != null && idx < taskList.size() && idx < dayViews.size(); idx++) {
                            SignInDto signInDto = taskList.get(idx);
                            dayViews.get(idx).setSignInInfo(signInDto);
                        }
                        // The button state is computed from the whole list, including entries
                        // beyond the seventh day view.
                        updateSignInButton(taskList);
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {

                    }
                });
    }

    /**
     * 更新签到按钮状态
     */
    private void updateSignInButton(List<SignInDto> taskList) {
        // The button is enabled as soon as one entry reports canSign(). Otherwise it is disabled
        // and drawn in grey.
        boolean canSignIn = false;
        if (!CollectionUtils.isEmpty(taskList)) {
            for (SignInDto sign : taskList) {
                if (sign.canSign()) {
                    operationImage.setEnabled(true);
                    // Clearing the filter removes any grey applied by an earlier call.
                    operationImage.setColorFilter(null);
                    canSignIn = true;
                    break;
                }
            }
        }
        if (!canSignIn) {
            operationImage.setEnabled(false);
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 renders the button image in grayscale.
            matrix.setSaturation(0.0f);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
            operationImage.setColorFilter(colorMatrixColorFilter);
        }
    }

    /**
     * 显示奖励信息
     */
    private void showTaskReward(TaskRewardVo rewardVo) {
        if (rewardVo == null) {
            return;
        }
        // The interstitial appears only after the reward dialog opened below is dismissed, because
        // it is shown from that listener's onDismissed.
        DialogListener dialogListener = new DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                super.onDismissed(dialog);
                AdManager.showInterstitialAd(getOwnerActivity(), "cp015");
            }
        };
        // At most one reward dialog opens, checked in order gold, diamond, then active. A reward
        // of none of these types opens nothing but still stores the values and closes this dialog.
        if (rewardVo.isGoldReward()) {
            RewardHelper.startGoldRewardWithFlag(
                    getOwnerActivity(),
                    "tp001",
                    rewardVo.getRewardNum(),
                    true,
                    dialogListener
                    );
        } else if (rewardVo.isDiamondReward()) {
            RewardHelper.startDiamondReward(
                    getOwnerActivity(),
                    "tp001",
                    rewardVo.getRewardNum(),
                    dialogListener
            );
        } else if (rewardVo.isActiveReward()) {
            RewardHelper.startActiveReward(
                    getOwnerActivity(),
                    "tp001",
                    rewardVo.getRewardNum(),
                    dialogListener
            );
        }
        AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
        dismiss();
    }
}
