/*
 * Holds the account's draw state: its ticket count and its list of won pool items. The ticket
 * helpers read and adjust the count. getEarliestEndTime scans the list for the soonest deadline
 * that is still in the future, and uses the end of today as the deadline for entity rewards.
 */
package cn.lanlelin.wish_draw.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.device.Clock;

import com.misano.library.utils.CollectionUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 账户抽奖记录
 */
public class AccountWishInfoVo extends BaseModel {
    private int ticketNum;//拥有的抽奖券数量

    private List<DrawPoolInfo> drawPoolInfoList;//抽奖配置列表

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public List<DrawPoolInfo> getDrawPoolInfoList() {
        return drawPoolInfoList;
    }

    public void setDrawPoolInfoList(List<DrawPoolInfo> drawPoolInfoList) {
        this.drawPoolInfoList = drawPoolInfoList;
    }


    /**
     * 是否有抽奖券
     */
    public boolean hasDrawTicket() {
        return getTicketNum() > 0;
    }

    /**
     * 是否有中奖信息
     */
    public boolean hasRewardInfo() {
        return !CollectionUtils.isEmpty(getDrawPoolInfoList());
    }

    /**
     * 加减抽奖券
     */
    public void increaseTicketNum(int num) {
        // A negative num subtracts tickets. Nothing stops the count from going below zero, and
        // hasDrawTicket is false once it does.
        this.ticketNum += num;
    }

    /**
     * 获取当前最早失效的卡片截至时间
     *
     * @return 单位毫秒，返回0则无过期卡片
     */
    public long getEarliestEndTime() {
        if (!hasRewardInfo()) {
            return 0;
        }

        long nowSeconds = Clock.getInstance().currentTimeMillis() / 1000; //单位秒
        long earliestTime = 0;
        for (DrawPoolInfo drawPoolInfo : getDrawPoolInfoList()) {
            long thisEndTime = drawPoolInfo.getValidTime();
            if (drawPoolInfo.isEntityReward()) {
                thisEndTime = getEndOfDaySeconds();
            }
            if (thisEndTime <= nowSeconds) {//已过期，跳过
                continue;
            }
            // 0 serves as the "nothing found yet" marker. This is safe because any deadline of 0
            // or less is already skipped as expired.
            if (earliestTime == 0 || earliestTime > thisEndTime) {//更新最早失效时间
                earliestTime = thisEndTime;
            }
        }

        return earliestTime * 1000;
    }

    /**
     * 今天结束（次日零点）的时间，单位秒
     */
    private long getEndOfDaySeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

}
