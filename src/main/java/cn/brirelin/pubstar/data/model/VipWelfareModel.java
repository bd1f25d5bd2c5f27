/*
 * Holds the user's VIP welfare status: progress counters toward levels, whether today's reward was
 * claimed, a countdown value and the list of VIP levels. The helpers only format or test these
 * stored values and never change them.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;
import java.util.Locale;

public class VipWelfareModel extends BaseModel {

    private int level;
    private int loginDayNum; // 连续登录天数
    private int watchVideoNum; // 观看视频数量
    private int active; // 活跃度
    private int inviteNum; // 邀请好友数量
    private int isReceiveDayReward; // 是否领取了今天的奖励,0:没领取,1已领取
    private long nextReceiveTime; // 当天领取时间倒计时

    /**
     * Each entry's equals and hashCode depend only on its id, so contains, indexOf or remove on
     * this list match entries by id.
     */
    private List<VipLevelModel> welfareListVos;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLoginDayNum() {
        return loginDayNum;
    }

    public void setLoginDayNum(int loginDayNum) {
        this.loginDayNum = loginDayNum;
    }

    public int getWatchVideoNum() {
        return watchVideoNum;
    }

    public void setWatchVideoNum(int watchVideoNum) {
        this.watchVideoNum = watchVideoNum;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getIsReceiveDayReward() {
        return isReceiveDayReward;
    }

    public void setIsReceiveDayReward(int isReceiveDayReward) {
        this.isReceiveDayReward = isReceiveDayReward;
    }

    public long getNextReceiveTime() {
        return nextReceiveTime;
    }

    public void setNextReceiveTime(long nextReceiveTime) {
        this.nextReceiveTime = nextReceiveTime;
    }

    public List<VipLevelModel> getWelfareListVos() {
        return welfareListVos;
    }

    public void setWelfareListVos(List<VipLevelModel> welfareListVos) {
        this.welfareListVos = welfareListVos;
    }


    /**
     * Same thousands format as VipLevelModel.getNeedActiveNum, so the user's value and a level's
     * requirement display alike. For example, 2000 gives 2.0K and 950 stays 950, with the
     * separator taken from the default locale.
     */
    public String getUserActiveNum() {
        int activeNum = getActive();
        if (activeNum >= 1000) {
            return String.format(Locale.getDefault(), "%.1fK", activeNum * 1.0f / 1000);
        } else {
            return String.valueOf(activeNum);
        }
    }


    public boolean hasReceiveDailyReward() {
        // Reads isReceiveDayReward; 1 is claimed, and 0 or any other value is not.
        return getIsReceiveDayReward() == 1;
    }
}
