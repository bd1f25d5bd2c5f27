/*
 * Drives the new-user gift flow across two server calls. show returns early unless the user is new
 * and the welfare is open. It then fetches reward info and opens the label-choice dialog with the
 * stored labels plus one extra option appended. Once the dialog reports it is shown, hideGift is
 * called. When the user confirms a label, an event is posted and the server is asked to grant the
 * reward for that label id. On a non-empty grant result, the reward dialog shows the first entry's
 * number, the stored gold, diamond and active values are updated, and the user is marked as no
 * longer new.
 */
package cn.lanlelin.rookie.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.rookie.dialog.RookieGiftDialog;
import cn.lanlelin.rookie.dialog.RookieRewardDialog;
import cn.brirelin.pubstar.data.model.NewUserRewardDto;
import cn.lanlelin.rookie.reward.NewUserRewardApi;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.LabelDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;

import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class RookieGiftLauncher {
    /**
     * Shows the rookie gift dialog when the new-user welfare is available.
     * @param activity -
     */
    public static void show(Activity activity) {
        if (!AppDataManager.getInstance().isNewUser()) {
            return;
        }
        if (!AppDataManager.getInstance().isNewWelfareOpen()) {
            return;
        }
        NewUserRewardApi.fetchNewUserRewards(activity, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                // The response is cast to AppResponseDto and its data to a list of reward entries;
                // failures in either call are dropped by the empty onFailure handlers.
                List<NewUserRewardDto> newUserRewardDtoList = (List<NewUserRewardDto>) ((AppResponseDto) response).data;
                List<LabelDto> labelList = AppDataManager.getInstance().getLabels();
                LabelDto labelDto = LabelDto.createRookieGiftOtherOption();
                // The extra option goes into the list returned by getLabels, after the labels
                // already in it.
                labelList.add(labelDto);
                RookieGiftDialog rookieGiftDialog = new RookieGiftDialog(activity);
                rookieGiftDialog.setLabels(labelList);
                rookieGiftDialog.setRewardInfo(newUserRewardDtoList);
                rookieGiftDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onShown(DialogInterface dialog) {
                        hideGift(activity);
                    }

                    @Override
                    public void onResult(Object... objects) {
                        // The dialog passes the chosen label as the first argument; its id drives
                        // both the reward request and the category event.
                        LabelDto labelDto = (LabelDto) objects[0];
                        showTaskReward(activity, labelDto.getId());
                        EventPoster.postRookieCategoryEvent(labelDto.getId());
                    }
                });
                rookieGiftDialog.show();
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    public static void showTaskReward(Activity activity, String labelId) {
        NewUserRewardApi.receiveReward(activity, labelId, new AdCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    return;
                }
                List<TaskRewardVo> taskRewardVoList = (List<TaskRewardVo>) ((AppResponseDto) response).data;
                if (CollectionUtils.isEmpty(taskRewardVoList)) {
                    return;
                }
                TaskRewardVo taskRewardVo = taskRewardVoList.get(0);
                RookieRewardDialog rookieRewardDialog = new RookieRewardDialog(activity);
                rookieRewardDialog.setRewardNum(taskRewardVo.getRewardNum());
                rookieRewardDialog.show();
                // Marking the user as not new here means a later show call returns at its first
                // check.
                AppDataManager.getInstance().setGoldDiamondActive(taskRewardVo.getGold(), taskRewardVo.getDiamond(),
                        taskRewardVo.getActive());
                AppDataManager.getInstance().setNewUser(false);
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    public static void hideGift(Context context) {
        NewUserRewardApi.exitNewUserReward(context);
    }
}
