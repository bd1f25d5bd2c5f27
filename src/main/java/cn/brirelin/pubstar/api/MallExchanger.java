/*
 * Drives redeeming a mall item with gold or diamonds. exchangeGoods checks, in order, the account
 * limit, the stock and the balance, then shows a confirm dialog. Confirming checks active time and
 * level, then either collects contact details or opens the item's link. redeemGoods sends the
 * exchange and deducts the price from the locally stored balance. When gold runs short, the user
 * can watch a reward video to earn more. loadGoods stores the welfare labels in AppDataManager and
 * then hands the response to an optional callback.
 */
package cn.brirelin.pubstar.api;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.enums.RewardKey;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.data.model.WatchVideoResultDto;
import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.CommitInfoDialog;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.brirelin.pubstar.ui.dialog.ExchangeConfirmDialog;
import cn.brirelin.pubstar.ui.dialog.InsufficientActiveDialog;
import cn.brirelin.pubstar.ui.dialog.LimitedVipDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.RewardHelper;
import cn.brivirix.ads.AdManager;
import cn.brivirix.web.WebHelper;

import java.util.List;

public class MallExchanger {

    /**
     * Stores the label list before calling the callback, so a callback that reads AppDataManager
     * sees the new labels. A null response skips the store but still reaches onSuccess, and
     * callback may be null on both paths.
     */
    public static void loadGoods(AdCallback callback){
        PubstarApi.getWelfareLabels(AppGlobals.getAppContext(), new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AppResponseDto responseDto = (AppResponseDto) object;
                    List labels = (List) responseDto.data;
                    AppDataManager.getInstance().setLabels(labels);
                }

                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onFailure(responseBean);
                }
            }
        });
    }

    /**
     * An equal balance counts as enough: gold 100 against a price of 100 returns true.
     */
    public static boolean hasEnoughGold(GoodsInfoModel goods) {
        int price = goods.getPrice();
        int gold = AppDataManager.getInstance().getGold();
        return gold >= price;
    }

    public static void exchangeGoods(Activity activity, GoodsInfoModel goods) {
        if (goods == null) {
            return;
        }

        // An account-limited item stops here, before the click is reported.
        if (goods.isOpenLimited()){
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.mall_exchange_account_limited));
            return;
        }

        // The click is reported for every item that passes the limit check, even one that then
        // turns out to be out of stock or unaffordable.
        PubstarApi.clickWelfare(activity, goods.getId());

        if (!goods.hasStock()) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.mall_goods_no_stock));
            return;
        }

        int price = goods.getPrice();
        // When diamonds are short, only a toast is shown. When gold is short, a dialog offers a
        // reward video instead.
        if (goods.isCostDiamond()) {
            int diamond = AppDataManager.getInstance().getDiamond();
            if (diamond < price) {
                ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.mall_diamond_not_enough));
                return;
            }
        } else {
            if (!hasEnoughGold(goods)) {
                CommonTipDialog tipDialog = new CommonTipDialog(activity, "tp003");

                String goldNotEnoughTip = AppDataManager.getInstance().getGoldNotEnoughTip();
                // If the server supplied a tip, the not-enough text becomes the title and the tip
                // the body, in a smaller size. Otherwise the not-enough text is the body.
                if (!TextUtils.isEmpty(goldNotEnoughTip)) {
                    tipDialog.setTitleText(activity.getString(R.string.mall_gold_not_enough));
                    tipDialog.setContent(goldNotEnoughTip);
                    tipDialog.setContentTextSize(12);
                } else {
                    tipDialog.setContent(R.string.mall_gold_not_enough);
                }
                tipDialog.setCancelText(activity.getString(R.string.text_ok));
                tipDialog.setConfirmTextRes(R.string.mall_currency_get);

                tipDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onAction() {
                        // Only the confirm action starts the video flow; the cancel button just
                        // closes the dialog.
                        rewardFromVideo(activity);
                    }
                });

                tipDialog.show();
                return;
            }
        }

        ExchangeConfirmDialog confirmDialog = new ExchangeConfirmDialog(activity);
        confirmDialog.setExchangeInfo(goods.getPicture(), goods.getName(), goods.getPrice());
        confirmDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                // Active-time and level limits are checked only after the user confirms. Each
                // shows its own dialog and ends the flow when it blocks.
                if (checkActivityLimit(activity, goods)) {
                    return;
                }

                if (checkLevelLimit(activity, goods)) {
                    return;
                }

                // Types 2 and 3 open the link and send the exchange at once, without waiting for
                // the page. Any type other than 1 to 3 does nothing after confirmation.
                int jumpType = goods.getJumpType();
                switch (jumpType) {
                    case 1:// 需要联系信息
                        showRedeemDialog(activity, goods);
                        break;

                    case 2:// 内部链接
                        WebHelper.openInWebView(activity, goods.getLinkUrl());
                        redeemGoods(activity, goods, null, null);
                        break;

                    case 3:// 外部链接
                        AppUtils.openUrl(activity, goods.getLinkUrl());
                        redeemGoods(activity, goods, null, null);
                        break;

                    default:
                        break;
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Returns true, after showing a dialog whose action jumps to the game page, when the required
     * active time exceeds the stored value. For example, a need of 30 with 20 stored blocks, while
     * 30 with 30 stored passes. Items that need no active time always pass.
     */
    private static boolean checkActivityLimit(Activity activity, GoodsInfoModel goods) {
        if (!goods.isNeedActive()) {
            return false;
        }

        int needActivity = goods.getActive();
        long activeTime = AppDataManager.getInstance().getActiveTime();
        if (needActivity > activeTime) {
            InsufficientActiveDialog insufficientDialog = new InsufficientActiveDialog(activity);
            insufficientDialog.setInfo(needActivity, activeTime);
            insufficientDialog.setListener(new BaseDialog.DialogListener() {
                @Override
                public void onAction() {
                    super.onAction();
                    MainActivity.startPageGame(activity);
                }
            });
            insufficientDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Blocks only when the required level is strictly greater than the stored level; an equal
     * level passes.
     */
    private static boolean checkLevelLimit(Activity activity, GoodsInfoModel goods) {
        int needLevel = goods.getNeedLevelNum();
        if (needLevel > AppDataManager.getInstance().getLevel()) {
            LimitedVipDialog vipDialog = new LimitedVipDialog(activity);
            vipDialog.setVipLevel(needLevel);
            vipDialog.show();
            return true;
        }
        return false;
    }

    private static void showRedeemDialog(Activity activity, GoodsInfoModel goods) {
        CommitInfoDialog dialog = new CommitInfoDialog(activity);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onResult(Object... results) {
                // A null result ends the flow quietly. Otherwise results[0] is read as the contact
                // text.
                if (results == null) {
                    return;
                }

                String accountInfo = (String) results[0];
                redeemGoods(activity, goods, accountInfo, new AdCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success view appears only after the server accepts the exchange; on
                        // failure the dialog is left as it is.
                        dialog.showSuccess();
                    }

                    @Override
                    public void onFailure(ResponseBean response) {

                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Deducts locally instead of refetching: the price comes off diamonds or gold, depending on
     * the item's currency, and the other balance is kept. For example, gold 500 and a gold item
     * priced 120 leave gold at 380 with diamonds unchanged. The item then records one exchange, a
     * mall refresh event carries it to listeners, and the optional callback runs last. A null
     * response does none of this.
     */
    private static void redeemGoods(Activity activity, GoodsInfoModel goods, String contact, AdCallback callback) {
        PubstarApi.exchangeWelfare(activity, goods.getId(), contact, new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    return;
                }

                int gold, diamond;
                int price = goods.getPrice();
                if (goods.isCostDiamond()) {
                    diamond = AppDataManager.getInstance().getDiamond() - price;
                    gold = AppDataManager.getInstance().getGold();
                } else {
                    diamond = AppDataManager.getInstance().getDiamond();
                    gold = AppDataManager.getInstance().getGold() - price;
                }
                AppDataManager.getInstance().setGoldAndDiamond(gold, diamond);

                goods.processExchangeOnce();
                EventPoster.postRefreshMallEvent(goods);

                if (callback != null){
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(ResponseBean response) {
            }
        });
    }

    /**
     * Plays a reward video and reports the watch with code 2. It then shows a gold reward using
     * the number from the response and adds that number to the stored gold; for example, 50 stored
     * plus a reward of 30 gives 80. The reward view starts before the stored gold is updated. A
     * null response or null data ends the flow quietly.
     */
    private static void rewardFromVideo(Activity activity) {
        AdManager.playRewardVideo(activity, "sp101", new AdCallback() {
            @Override
            public void onSuccess(Object object) {
                PubstarApi.requestWatchVideo(activity, 2, new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object == null || ((AppResponseDto) object).data == null) {
                            return;
                        }

                        AppResponseDto<WatchVideoResultDto> responseDto = (AppResponseDto<WatchVideoResultDto>) object;
                        WatchVideoResultDto data = responseDto.data;

                        RewardVo rewardVo = new RewardVo();
                        rewardVo.setRewardKey(RewardKey.GOLD.getKey());
                        rewardVo.setRewardNum(data.getRewardNum());
                        rewardVo.setRewardName(RewardKey.GOLD.getName());

                        RewardHelper.startRewardActivity(activity, "tp013", rewardVo, null);

                        int gold = AppDataManager.getInstance().getGold();
                        gold += data.getRewardNum();
                        AppDataManager.getInstance().setGold(gold);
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
}
