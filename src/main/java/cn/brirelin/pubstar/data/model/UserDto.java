/*
 * Holds the user's account profile and balances together with many server-sent switches, mostly
 * stored as int codes where 1 means yes. Plain getters and setters expose the raw values. A set of
 * boolean helpers turns the common codes into checks, so callers don't compare numbers themselves.
 * Field declarations sit between the accessors; their placement changes nothing, so new fields can
 * go anywhere. The only helper that reads outside state is isNewerUserToday, which compares
 * registerTime with today's date from DateUtils.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util2.DateUtils;

public class UserDto extends BaseModel {

    private int totalVideoNum; // (int): 观看视频总数,
    private int isBindingFacebook; // (int): 是否绑定Facebook, 1绑定0未绑定,
    private int isReceive; // (int): 是否领取每日福利
    private int isWelfareRed; //是否有福利
    private int preloadFlag; //是否可以预加载广告 0不可以 1可以
    private int loadFlag; //是否可以加载广告 0不可以 1可以
    private int commentFlag; //是否给打分  0不可以 1可以
    /**
     * ifSurpriseBox and ifQuestionnaire have no boolean helper, so callers read their codes
     * directly through the getters.
     */
    private int ifSurpriseBox;
    private int ifQuestionnaire;
    private int level;//等级
    /**
     * Read by isAdjustActivate, where only the code 1 counts as true.
     */
    private int isActivate;
    private int scorePopupFlag; //是否进行好评 1:是,0:否

    private int diamondExchangeActiveFlag; //钻石是否兑换活跃度

    private int activeGesturesFlag; //手势滑动方式 0滑动 1点击

    /**
     * Starts at 1, so an object made with new and never given this value reports
     * isRookieGiftAvailable as false and keeps the home gift hidden.
     */
    private int newUserGiftFlag = 1; // 0出现首页礼包，1不出现首页礼包

    public int getFriendReward() {
        return friendReward;
    }

    public void setFriendReward(int friendReward) {
        this.friendReward = friendReward;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public int getGoodInviteNum() {
        return goodInviteNum;
    }

    public void setGoodInviteNum(int goodInviteNum) {
        this.goodInviteNum = goodInviteNum;
    }

    private int friendReward; // 是否可领取好友邀请

    private int signIn; // 是否签到
    private int videoNum; // 是否可完成看视频任务
    private int inviteNum; // 是否可完成邀请好友任务
    private int goodInviteNum; // 是否可完成邀请大R
    private int defaultPuzzleId;
    private String randomId;

    public int getDefaultPuzzleId() {
        return defaultPuzzleId;
    }

    public void setDefaultPuzzleId(int defaultPuzzleId) {
        this.defaultPuzzleId = defaultPuzzleId;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public int getIsLogout() {
        return isLogout;
    }

    public void setIsLogout(int isLogout) {
        this.isLogout = isLogout;
    }

    public int getIsOnceLogout() {
        return isOnceLogout;
    }

    public void setIsOnceLogout(int isOnceLogout) {
        this.isOnceLogout = isOnceLogout;
    }

    private int isLogout; // 0账号正常 1账号注销
    private int isOnceLogout; // 0账号未注销过 1账号注销过

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getActive() {
        return active;
    }

    public void setActive(long active) {
        this.active = active;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    private int gold; // 金币数量
    /**
     * active is a long while gold and diamond are int, so its getter and setter take and return
     * long; code that copies it into an int needs a cast.
     */
    private long active; // 活跃度数量
    private int diamond; // 钻石数量

    public int getIsWelfareRed() {
        return isWelfareRed;
    }

    public void setIsWelfareRed(int isWelfareRed) {
        this.isWelfareRed = isWelfareRed;
    }

    public int getVipProbability() {
        return vipProbability;
    }

    public void setVipProbability(int vipProbability) {
        this.vipProbability = vipProbability;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public String getLastCardPackageId() {
        return lastCardPackageId;
    }

    public void setLastCardPackageId(String lastCardPackageId) {
        this.lastCardPackageId = lastCardPackageId;
    }

    private int vipProbability; //VIP提高中奖率
    private int cardNum; //卡包数量
    private String lastCardPackageId; //最新卡包ID

    public int getWishVoucherNum() {
        return wishVoucherNum;
    }

    public void setWishVoucherNum(int wishVoucherNum) {
        this.wishVoucherNum = wishVoucherNum;
    }

    public int getWishCoin() {
        return wishCoin;
    }

    public void setWishCoin(int wishCoin) {
        this.wishCoin = wishCoin;
    }

    public int getStarDust() {
        return starDust;
    }

    public void setStarDust(int starDust) {
        this.starDust = starDust;
    }

    public int getIsSignToday() {
        return isSignToday;
    }

    public void setIsSignToday(int isSignToday) {
        this.isSignToday = isSignToday;
    }

    private int wishVoucherNum; // 许愿活动优惠券
    private int wishCoin; // 许愿币
    private int starDust; //星尘数量

    private int isSignToday; // 今天是否已签到

    /**
     * Kept as raw text. Its only use here is the substring match in isNewerUserToday, so its
     * format has to agree with what DateUtils returns.
     */
    private String registerTime;

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    private String accountId;
    /**
     * isRegister, isBindingTelephone and isBindingWechatAccount are 0/1 codes read by
     * isRegister(), hasBindPhone() and hasBindWeChat(); only 1 makes those checks true.
     */
    private int isRegister;
    private String token;
    private String oauthId;
    private String accountCode;
    private String telephone;
    private String nickname;
    private String headAvatar;
    private String accessChannelCode;

    public String getExclusiveInviteCode() {
        return exclusiveInviteCode;
    }

    public void setExclusiveInviteCode(String exclusiveInviteCode) {
        this.exclusiveInviteCode = exclusiveInviteCode;
    }

    private String exclusiveInviteCode;
    private String inviterAccountId;
    private int isBindingTelephone;
    private int isBindingWechatAccount;


    /**
     * Declared long like active, unlike the other counters, which are int.
     */
    private long ticketNum;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadAvatar() {
        return headAvatar;
    }

    public void setHeadAvatar(String headAvatar) {
        this.headAvatar = headAvatar;
    }

    public long getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(long ticketNum) {
        this.ticketNum = ticketNum;
    }


    public String getAccessChannelCode() {
        return accessChannelCode;
    }

    public void setAccessChannelCode(String accessChannelCode) {
        this.accessChannelCode = accessChannelCode;
    }

    public String getInviterAccountId() {
        return inviterAccountId;
    }

    public void setInviterAccountId(String inviterAccountId) {
        this.inviterAccountId = inviterAccountId;
    }

    public int getIsBindingTelephone() {
        return isBindingTelephone;
    }

    public void setIsBindingTelephone(int isBindingTelephone) {
        this.isBindingTelephone = isBindingTelephone;
    }

    public int getIsBindingWechatAccount() {
        return isBindingWechatAccount;
    }

    public void setIsBindingWechatAccount(int isBindingWechatAccount) {
        this.isBindingWechatAccount = isBindingWechatAccount;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public String getOauthId() {
        return oauthId;
    }

    /**
     * This setter sits apart from getIsReceive further down; both touch the field that
     * isReceiveDailyWelfare checks.
     */
    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public boolean isAdjustActivate() {
        return getIsActivate() == 1;
    }

    public boolean hasBindPhone() {
        return isBindingTelephone == 1;
    }

    /**
     * Third-party binding here means the Facebook flag alone; no other provider field is read.
     */
    public boolean hasBindThird() {
        return isBindingFacebook == 1;
    }

    public boolean hasBindWeChat() {
        return isBindingWechatAccount == 1;
    }

    /**
     * The method shares its name with the int field isRegister, which Java allows. getIsRegister
     * returns the raw code and this method returns the check.
     */
    public boolean isRegister() {
        return isRegister == 1;
    }

    public boolean hasSignInToday() {
        return getIsSignToday() == 1;
    }

    public boolean showVipWelfareTip() {
        return getIsWelfareRed() == 1;
    }

    /**
     * 账号是否需要进行注销
     */
    public boolean isAccountCancellation() {
        // True only for an account that was logged out at some time and has no WeChat binding.
        // With WeChat bound it returns false even when isOnceLogout is 1.
        return isOnceLogout == 1 && !hasBindWeChat();
    }

    public boolean isLogout() {
        // Same name sharing as isRegister: this reads the int field isLogout, which marks a
        // current cancellation. isOnceLogout, by contrast, records any past one.
        return isLogout == 1;
    }

    public boolean isRookieGiftAvailable() {
        // The code runs the other way from the other flags: 0, not 1, makes this true.
        return getNewUserGiftFlag() == 0;
    }

    public boolean isReceiveDailyWelfare() {
        return isReceive == 1;
    }

    public boolean isPreloadAd() {
        // preloadFlag and loadFlag are separate switches read by separate checks, so one can be on
        // while the other is off.
        return preloadFlag == 1;
    }

    public boolean isLoadAd() {
        return loadFlag == 1;
    }

    public boolean isNewerUserToday() {
        // Plain substring test. registerTime must be set, and it must contain the date in the same
        // text form that DateUtils.getTodayDate returns.
        return registerTime.contains(DateUtils.getTodayDate());
    }


    public int getIsBindingFacebook() {
        return isBindingFacebook;
    }

    public void setIsBindingFacebook(int isBindingFacebook) {
        this.isBindingFacebook = isBindingFacebook;
    }

    public int getIfSurpriseBox() {
        return ifSurpriseBox;
    }

    public void setIfSurpriseBox(int ifSurpriseBox) {
        this.ifSurpriseBox = ifSurpriseBox;
    }

    public int getIfQuestionnaire() {
        return ifQuestionnaire;
    }

    public void setIfQuestionnaire(int ifQuestionnaire) {
        this.ifQuestionnaire = ifQuestionnaire;
    }

    public int getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(int isActivate) {
        this.isActivate = isActivate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getLoadFlag() {
        return loadFlag;
    }

    public void setLoadFlag(int loadFlag) {
        this.loadFlag = loadFlag;
    }

    public int getPreloadFlag() {
        return preloadFlag;
    }

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public int getTotalVideoNum() {
        return totalVideoNum;
    }

    public void setTotalVideoNum(int totalVideoNum) {
        this.totalVideoNum = totalVideoNum;
    }

    public int getScorePopupFlag() {
        return scorePopupFlag;
    }

    public void setScorePopupFlag(int scorePopupFlag) {
        this.scorePopupFlag = scorePopupFlag;
    }

    public int getDiamondExchangeActiveFlag() {
        return diamondExchangeActiveFlag;
    }

    public void setDiamondExchangeActiveFlag(int diamondExchangeActiveFlag) {
        this.diamondExchangeActiveFlag = diamondExchangeActiveFlag;
    }

    public int getActiveGesturesFlag() {
        return activeGesturesFlag;
    }

    public void setActiveGesturesFlag(int activeGesturesFlag) {
        this.activeGesturesFlag = activeGesturesFlag;
    }

    public int getNewUserGiftFlag() {
        return newUserGiftFlag;
    }

    public void setNewUserGiftFlag(int newUserGiftFlag) {
        this.newUserGiftFlag = newUserGiftFlag;
    }
}
