/*
 * Sends each daily task to the dialog, screen or ad flow that matches its type, and claims task
 * rewards from the server. A reward-video task plays an ad, reports the watch, posts an active
 * refresh event and then claims the reward. Claiming shows the reward, replaces the stored gold,
 * diamond and active totals with the server's values, and posts a task refresh event. One shared
 * instance is reached through getInstance and holds no other state.
 */
package cn.brirelin.pubstar.api;

import android.app.Activity;
import android.content.DialogInterface;

import cn.lanlelin.pool.activity.PrizePoolActivity;
import cn.lanlelin.puzzle.activity.PuzzleGameActivity;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.DailyTaskDto;
import cn.brirelin.pubstar.data.model.NewUserRewardDto;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.activity.SlotMachineActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.BindAccountDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskHandler {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DailyTaskHandler instance;
    private DailyTaskHandler(){

    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static DailyTaskHandler getInstance() {
        if (instance == null){
            synchronized (DailyTaskHandler.class){
                if (instance == null){
                    instance = new DailyTaskHandler();
                }
            }
        }

        return instance;
    }

    public void handleTask(Activity activity, DailyTaskDto task) {
        int taskType = task.getTaskType();
        // Only types 1, 2 and 5 to 8 have a case; 3, 4 and any other value do nothing. Type 7 only
        // shows the task remark here, and claimReward treats its reward differently from the
        // others.
        switch (taskType) {
            case 1:
                new BindAccountDialog(activity).show();
                break;

            case 2:
                runAdTask(activity, task);
                break;

            case 5:
                PuzzleGameActivity.start(activity);
                break;

            case 6:
                SlotMachineActivity.start(activity);
                break;

            case 7:
                ToastUtils.showInfoToast(task.getRemark());
                break;

            case 8:
                PrizePoolActivity.start(activity);
                break;
        }
    }

    /**
     * Chains three async steps: play the reward video, report the watch with code 9, then post the
     * active refresh and claim the task reward. A failure at either step ends the chain silently,
     * and no reward is claimed.
     */
    private void runAdTask(Activity activity, DailyTaskDto task) {
        AdManager.playRewardVideo(activity, "sp111", new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                PubstarApi.requestWatchVideo(activity, 9, new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        EventPoster.postRefreshActiveEvent();
                        claimReward(activity, task);
                    }

                    @Override
                    public void onFailure(ResponseBean response) {
                    }
                });
            }

            @Override
            public void onFailure(ResponseBean response) {

            }
        });
    }

    /**
     * Splits one reward response into one display item per entry of getRewards, copying the same
     * gold, diamond and active totals into every item, then queues the items for display. For
     * example, two reward entries give two items that carry identical totals.
     */
    private void showRewards(Activity activity, TaskRewardVo rewardVo) {
        List<TaskRewardVo> rewardVos = new ArrayList<>();
        List<NewUserRewardDto> rewards = rewardVo.getRewards();
        for (NewUserRewardDto reward : rewards) {
            TaskRewardVo model = new TaskRewardVo();
            model.setRewardType(reward.getRewardType());
            model.setRewardNum(reward.getRewardNum());
            model.setActive(rewardVo.getActive());
            model.setDiamond(rewardVo.getDiamond());
            model.setGold(rewardVo.getGold());
            rewardVos.add(model);
        }

        RewardHelper.startTaskRewardQueue(activity, null, rewardVos, false);
    }

    /**
     * Claims the reward for the task id. Type 7 shows the split reward queue with no interstitial;
     * any other type shows a single reward view and then an interstitial ad at once.
     */
    public void claimReward(Activity activity, DailyTaskDto task) {
        PubstarApi.receiveDailyTaskReward(activity, task.getId(), new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null response skips the reward display and the stored totals, but the task
                // refresh event below is still posted.
                if (object != null) {
                    AppResponseDto<TaskRewardVo> responseBean = (AppResponseDto<TaskRewardVo>) object;
                    TaskRewardVo rewardVo = responseBean.data;

                    if (task.getTaskType() == 7) {
                        showRewards(activity, rewardVo);
                    } else {
                        RewardHelper.startTaskReward(activity, null, rewardVo, null);
                        AdManager.showInterstitialAd(activity, "cp101");
                    }
                    AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
                }
                EventPoster.postTaskRefreshEvent();
            }

            @Override
            public void onFailure(ResponseBean response) {

            }
        });
    }

    /**
     * Works like claimReward but calls the new-user task endpoint. Here the interstitial waits
     * until the reward dialog is dismissed instead of showing right away.
     */
    public void claimExtraReward(Activity activity, DailyTaskDto task) {
        PubstarApi.receiveNewUserTaskReward(activity, task.getId(), new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AppResponseDto<TaskRewardVo> responseBean = (AppResponseDto<TaskRewardVo>) object;
                    TaskRewardVo rewardVo = responseBean.data;
                    RewardHelper.startTaskReward(activity, null, rewardVo, new BaseDialog.DialogListener() {
                        @Override
                        public void onDismissed(DialogInterface dialog) {
                            super.onDismissed(dialog);
                            AdManager.showInterstitialAd(activity, "cp017");
                        }
                    });
                    AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
                }
                EventPoster.postTaskRefreshEvent();
            }

            @Override
            public void onFailure(ResponseBean response) {
            }
        });
    }
}
