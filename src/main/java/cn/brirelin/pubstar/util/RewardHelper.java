/*
 * Credits rewards to the player's balances and opens RewardActivity to show them. grantRewardList
 * totals the gold and ticket entries of a list and credits each total once. The start methods wrap
 * a single amount in a RewardVo and open RewardActivity with a dismissal listener.
 * startTaskRewardQueue uses that listener to show queued task rewards one after another: each
 * dismissal launches the next item until the list is empty. startCommonRewardActivity credits the
 * list first and then shows the same list.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.content.DialogInterface;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.wish_draw.state.WishDrawAccountState;
import cn.brirelin.pubstar.data.enums.RewardKey;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.data.model.TaskRewardVo;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.misano.library.utils.CollectionUtils;

import java.util.List;

public class RewardHelper {

    public static void grantRewardList(List<RewardVo> rewardVos) {
        if (CollectionUtils.isEmpty(rewardVos)) {
            return;
        }
        int gold = 0;
        int ticket = 0;
        for (RewardVo vo : rewardVos) {
            // Only GOLD and TICKET entries are added up. Other reward types fall out of the switch
            // and are not credited here. For example, GOLD 10, TICKET 2 and GOLD 5 give gold = 15
            // and ticket = 2.
            RewardKey type = RewardKey.getRewardTypeByKey(vo.getRewardKey());

            switch (type) {
                case GOLD:
                    gold += vo.getRewardNum();
                    break;
                case TICKET:
                    ticket += vo.getRewardNum();
                    break;
            }
        }
        // 发放奖励
        if (gold > 0) {
            int myGold = AppDataManager.getInstance().getGold();
            // Gold is credited by reading the current balance and writing back the balance plus
            // the summed total.
            AppDataManager.getInstance().setGold(myGold + gold);
        }
        if (ticket > 0) {
            WishDrawAccountState.getInstance().addTicket(ticket);
        }
        // For any non-empty list this message is shown and logged, even when both totals are 0.
        AppActions.showMessage(("券增加了: " + ticket) + (",魔晶增加了" + gold));
        Logger.logWebView(("券增加了: " + ticket) + (",魔晶增加了" + gold));

    }

    public static void grantCommonRewards(CommonRewardVo rewardVo) {
        if (rewardVo == null) {
            return;
        }
        // A null reward object or an empty list credits nothing.
        if (CollectionUtils.isEmpty(rewardVo.getRewardVos())) {
            return;
        }
        grantRewardList(rewardVo.getRewardVos());

    }

    public static void startGoldReward(Activity activity, String sourceName, int goldNum, BaseDialog.DialogListener listener) {
        startGoldRewardWithFlag(activity, sourceName, goldNum, false, listener);
    }

    /**
     * Only builds a gold RewardVo and opens the display screen. No balance is changed on this
     * path.
     */
    public static void startGoldRewardWithFlag(Activity activity, String sourceName, int goldNum, boolean needClear, BaseDialog.DialogListener listener) {
        RewardVo rewardVo = new RewardVo();
        rewardVo.setRewardKey(RewardKey.GOLD.getKey());
        rewardVo.setRewardNum(goldNum);
        rewardVo.setRewardName(RewardKey.GOLD.getName());
        RewardActivity.start(activity, rewardVo, listener);
    }

    public static void startDiamondReward(Activity activity, String sourceName, int diamondNum, BaseDialog.DialogListener listener) {
        RewardVo rewardVo = new RewardVo();
        rewardVo.setRewardKey(RewardKey.DIAMOND.getKey());
        rewardVo.setRewardNum(diamondNum);
        rewardVo.setRewardName(RewardKey.DIAMOND.getName());
        RewardActivity.start(activity, rewardVo, listener);
    }

    public static void startActiveReward(Activity activity, String sourceName, int activeNum, BaseDialog.DialogListener listener) {
        RewardVo rewardVo = new RewardVo();
        rewardVo.setRewardKey(RewardKey.ACTIVE.getKey());
        rewardVo.setRewardNum(activeNum);
        rewardVo.setRewardName(RewardKey.ACTIVE.getName());
        RewardActivity.start(activity, rewardVo, listener);
    }

    public static void startTaskReward(Activity activity, String sourceName, TaskRewardVo rewardVo, BaseDialog.DialogListener listener) {
        if (rewardVo == null) {
            return;
        }

        // The first matching type wins. If none matches, no screen opens and the listener never
        // fires, so a queue that is being chained stops at this item.
        if (rewardVo.isGoldReward()) {
            // 任务完成，播放金币弹窗
            startGoldRewardWithFlag(activity, sourceName, rewardVo.getRewardNum(), false, listener);
        } else if (rewardVo.isDiamondReward()) {
            // 任务完成，播放钻石弹窗
            startDiamondReward(activity, sourceName, rewardVo.getRewardNum(), listener);
        } else if (rewardVo.isActiveReward()) {
            // 任务完成，播放活跃度弹窗
            startActiveReward(activity, sourceName, rewardVo.getRewardNum(), listener);
        }
    }

    public static void startTaskRewardQueue(Activity activity, String sourceName, List<TaskRewardVo> rewardQueue, boolean flag) {
        if (CollectionUtils.isEmpty(rewardQueue)) {
            return;
        }
        // On each dismissal the listener starts the same method again with the same list, so the
        // next item is shown only after the current screen closes.
        BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                if (CollectionUtils.isEmpty(rewardQueue)) {
                    return;
                }

                startTaskRewardQueue(activity, sourceName, rewardQueue, flag);
            }
        };

        // Removes the head of the caller's list, so the list must be mutable and is used up as
        // screens are shown.
        TaskRewardVo rewardVo = rewardQueue.remove(0);

        startTaskReward(activity, sourceName, rewardVo, listener);
        // After the screen is launched, the gold, diamond and active values carried by this task
        // reward are written to AppDataManager.
        AppDataManager.getInstance().setGoldDiamondActive(rewardVo.getGold(), rewardVo.getDiamond(), rewardVo.getActive());
    }


    public static void startRewardActivity(Activity activity, String sourceName, RewardVo rewardVo, BaseDialog.DialogListener listener) {
        RewardActivity.start(activity, rewardVo, listener);
    }

    public static void startCommonRewardActivity(Activity activity, String sourceName, CommonRewardVo rewardVo, BaseDialog.DialogListener listener) {
        grantCommonRewards(rewardVo);
        // The rewards are credited before the screen opens, so the balances already include them
        // while the screen is showing.
        RewardActivity.start(activity, rewardVo.getRewardVos(), listener);
    }

}
