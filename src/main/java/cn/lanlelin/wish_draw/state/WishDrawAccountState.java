/*
 * Holds the wish-pool account for the whole process as a lazily created singleton: the last
 * AccountWishInfoVo from the server plus the interstitial config. Ticket and pool edits change
 * that object in place and post a WishDrawAccountEvent so subscribed screens redraw, while
 * setAccountInfo replaces it without posting. shouldPushAd combines the watched-video count with a
 * random draw to decide on an interstitial.
 */
package cn.lanlelin.wish_draw.state;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.tools.math.RandomUtil;
import cn.lanlelin.wish_draw.event.WishDrawAccountEvent;
import cn.lanlelin.wish_draw.model.AccountWishInfoVo;
import cn.lanlelin.wish_draw.model.DrawPoolInfo;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;

/**
 * Tips 抽卡账户状态
 */
public class WishDrawAccountState {
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile WishDrawAccountState instance;
    private AccountWishInfoVo accountInfo;

    private int needAdNum;     // 已看广告数达到该值时才可能显示插屏
    private int pushProbability; // 在满足上面的条件时,尝试触发的概率

    private WishDrawAccountState() {
    }

    public static WishDrawAccountState getInstance() {
        if (instance == null) {
            synchronized (WishDrawAccountState.class) {
                if (instance == null) {
                    instance = new WishDrawAccountState();
                }
            }
        }
        return instance;
    }

    public void setAccountInfo(AccountWishInfoVo info) {
        accountInfo = info;
    }

    public AccountWishInfoVo getAccountInfo() {
        return accountInfo;
    }

    public int getTicketCount() {
        AccountWishInfoVo info = getAccountInfo();
        return info != null ? info.getTicketNum() : 0;
    }

    public void consumeTicket(int num) {
        // Before any account info has loaded, ticket changes are dropped and no refresh event is
        // posted.
        if (accountInfo == null) {
            return;
        }
        accountInfo.increaseTicketNum(-num);
        WishDrawAccountEvent.notifyRefreshWishDrawAccount();
    }

    public void addTicket(int num) {
        if (accountInfo == null) {
            return;
        }
        accountInfo.increaseTicketNum(num);
        WishDrawAccountEvent.notifyRefreshWishDrawAccount();
    }

    public void removeDrawPool(DrawPoolInfo info) {
        if (accountInfo == null) {
            return;
        }
        // Removes the pool by equality from the live list held by the account object.
        accountInfo.getDrawPoolInfoList().remove(info);
        WishDrawAccountEvent.notifyRefreshWishDrawAccount();
    }

    public void setPushConfig(int needAdNum, int probability) {
        this.needAdNum = needAdNum;
        this.pushProbability = probability;
    }

    // 判断是否开启插屏广告
    public boolean shouldPushAd() {
        int adNum = AppDataManager.getInstance().getVideoNum();
        // Both rules must hold: enough videos watched, and a random draw at or below
        // pushProbability on a scale up to 10000. E.g. with needAdNum 3, 5 videos watched and
        // probability 2500, a draw of 1800 shows the ad and 3000 does not.
        int randomNum = RandomUtil.randomInt(1, 10000);
        boolean show = adNum >= needAdNum && randomNum <= pushProbability;
        String msg = String.format("概率插屏显示：%s，需要广告数：%s，已看广告数：%s，概率：%s，随机数：%s",
                show, needAdNum, adNum, pushProbability, randomNum);
        // The decision and its inputs are logged and also passed to AppActions.showMessage.
        Logger.logTest(msg);
        AppActions.showMessage(msg);
        return show;
    }
}
