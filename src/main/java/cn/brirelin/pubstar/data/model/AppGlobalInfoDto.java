/*
 * Holds the app-wide settings read from a JSON payload: cooling times, feature switches, contact
 * and invite strings, version-update info, resource-site entries, ad-slot lists and a list of
 * generic CfgGlobalDto entries. Most values are plain ints and strings reached through getters and
 * setters. A few is* methods turn the 0/1 switch ints into booleans by testing for exactly 1.
 * isAudit also folds in the version number, which has no accessor of its own. Any key missing from
 * the JSON leaves its field at the Java default: 0 for ints and null for strings and lists. For
 * the switches that default reads as off.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.version_update.model.VersionInfo;
import cn.ixritia.adlibrary.data.CfgAdvertiseDto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppGlobalInfoDto extends BaseModel {
    private int advertCoolingTime;
    private int incentiveVideoCoolingTime;
    private int backgroundCuttingTime;
    private int wishDrawingSwitch;
    private int surpriseBox;
    private int videoNumEnd;
    private int videoNumStart;
    private int bindingPlatformGoldReward;
    private int userNotOperationTime;
    private int leftoverBoxReset;
    private int openBoxMax;
    private int slotMachineFreeTime;
    private int slotMachineFreeJoinNum;
    private int slotMachineSpeedStart;
    private int slotMachineSpeedEnd;

    private String description;// 关于我们
    private int informationFlag;//信息展示开关
    private String inviteH5Url;//邀请好友链接
    private String invitePictureUrl;//邀请海报素材
    private String dustDescription;//草稿板注意事项
    private List<CfgGlobalDto> cfgGlobalDtoList;
    private int popupWindowFlag;//社群活动窗口开关
    private int defaultPuzzleId;//默认拼图皮肤
    private String qq;
    private String qqGroup;
    private int defaultPage;//默认启动页

    private int backgroundSoundSwitch;//背景音乐开关0 关闭 1 开启
    /**
     * The JSON key is wishVideoIcon, not the field name. Renaming the field leaves deserialization
     * intact, but changing the annotation value changes which key fills it.
     */
    @SerializedName(value = "wishVideoIcon")
    private int wishVideoIconSwitch;//许愿池视频广告icon显示开关 1 开启
    private int newWelfareSwitch;//福利页功能开关 1 开启

    /**
     * Has no getter or setter; the only place it is read is isAudit, so it acts only as part of
     * that check.
     */
    private int versionNumber;//版本号（查询审批模式）
    private int auditStatus;//广告主审批状态（0-不是审批模式 1-是审批模式）
    private String email;//反馈邮箱
    /**
     * Public with no accessors, unlike the other fields, so callers read and write it directly.
     */
    public String glodMoneyNotEnoughTipWord;//金币不足提示语

    private VersionInfo versionInfo;   //版本更新信息
    private int perGoodsAppearAdvert;//出现新奖品单个出现广告
    private List<ResourceSiteListVo> resourceSiteListVoList;//资源位

    /**
     * Only a getter exists, so the list is filled only by deserialization or reflection and is
     * null when the key is absent.
     */
    private List<CfgAdvertiseDto> advertiseDtos; //各个板块广告位

    public String getAdvertTypeRate() {
        return advertTypeRate;
    }

    public void setAdvertTypeRate(String advertTypeRate) {
        this.advertTypeRate = advertTypeRate;
    }

    /**
     * Declared after its accessors; Java field order does not affect access or JSON mapping.
     */
    private String advertTypeRate;//广告类型占比

    public int getPerGoodsAppearAdvert() {
        return perGoodsAppearAdvert;
    }

    public void setPerGoodsAppearAdvert(int perGoodsAppearAdvert) {
        this.perGoodsAppearAdvert = perGoodsAppearAdvert;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getNewWelfareSwitch() {
        return newWelfareSwitch;
    }

    public int getBackgroundSoundSwitch() {
        return backgroundSoundSwitch;
    }

    public int getWishVideoIconSwitch() {
        return wishVideoIconSwitch;
    }

    public List<ResourceSiteListVo> getResourceSiteListVoList() {
        return resourceSiteListVoList;
    }

    public void setResourceSiteListVoList(List<ResourceSiteListVo> resourceSiteListVoList) {
        this.resourceSiteListVoList = resourceSiteListVoList;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }


    public int getIncentiveVideoCoolingTime() {
        return incentiveVideoCoolingTime;
    }

    public void setIncentiveVideoCoolingTime(int incentiveVideoCoolingTime) {
        this.incentiveVideoCoolingTime = incentiveVideoCoolingTime;
    }

    public int getAdvertCoolingTime() {
        return advertCoolingTime;
    }

    public void setAdvertCoolingTime(int advertCoolingTime) {
        this.advertCoolingTime = advertCoolingTime;
    }

    public int getBackgroundCuttingTime() {
        return backgroundCuttingTime;
    }

    public void setBackgroundCuttingTime(int backgroundCuttingTime) {
        this.backgroundCuttingTime = backgroundCuttingTime;
    }

    public int getWishDrawingSwitch() {
        return wishDrawingSwitch;
    }

    public void setWishDrawingSwitch(int wishDrawingSwitch) {
        this.wishDrawingSwitch = wishDrawingSwitch;
    }

    public int getBindingPlatformGoldReward() {
        return bindingPlatformGoldReward;
    }

    public void setBindingPlatformGoldReward(int bindingPlatformGoldReward) {
        this.bindingPlatformGoldReward = bindingPlatformGoldReward;
    }

    public int getLeftoverBoxReset() {
        return leftoverBoxReset;
    }

    public void setLeftoverBoxReset(int leftoverBoxReset) {
        this.leftoverBoxReset = leftoverBoxReset;
    }

    public int getOpenBoxMax() {
        return openBoxMax;
    }

    public void setOpenBoxMax(int openBoxMax) {
        this.openBoxMax = openBoxMax;
    }

    public int getVideoNumStart() {
        return videoNumStart;
    }

    public void setVideoNumStart(int videoNumStart) {
        this.videoNumStart = videoNumStart;
    }

    public int getVideoNumEnd() {
        return videoNumEnd;
    }

    public void setVideoNumEnd(int videoNumEnd) {
        this.videoNumEnd = videoNumEnd;
    }

    public int getUserNotOperationTime() {
        return userNotOperationTime;
    }

    public void setUserNotOperationTime(int userNotOperationTime) {
        this.userNotOperationTime = userNotOperationTime;
    }

    public int getSurpriseBox() {
        return surpriseBox;
    }

    public void setSurpriseBox(int surpriseBox) {
        this.surpriseBox = surpriseBox;
    }

    public int getSlotMachineFreeTime() {
        return slotMachineFreeTime;
    }

    public void setSlotMachineFreeTime(int slotMachineFreeTime) {
        this.slotMachineFreeTime = slotMachineFreeTime;
    }

    public int getSlotMachineFreeJoinNum() {
        return slotMachineFreeJoinNum;
    }

    public void setSlotMachineFreeJoinNum(int slotMachineFreeJoinNum) {
        this.slotMachineFreeJoinNum = slotMachineFreeJoinNum;
    }

    public int getSlotMachineSpeedStart() {
        return slotMachineSpeedStart;
    }

    public void setSlotMachineSpeedStart(int slotMachineSpeedStart) {
        this.slotMachineSpeedStart = slotMachineSpeedStart;
    }

    public int getSlotMachineSpeedEnd() {
        return slotMachineSpeedEnd;
    }

    public void setSlotMachineSpeedEnd(int slotMachineSpeedEnd) {
        this.slotMachineSpeedEnd = slotMachineSpeedEnd;
    }

    public List<PlaqueAdvertisingVo> getPlaqueAdvertisingList() {
        return plaqueAdvertisingList;
    }

    public void setPlaqueAdvertisingList(List<PlaqueAdvertisingVo> plaqueAdvertisingList) {
        this.plaqueAdvertisingList = plaqueAdvertisingList;
    }

    /**
     * Declared after its accessors like advertTypeRate; it is null until set or deserialized.
     */
    private List<PlaqueAdvertisingVo> plaqueAdvertisingList;

    public int getPopupWindowFlag() {
        return popupWindowFlag;
    }

    public void setPopupWindowFlag(int popupWindowFlag) {
        this.popupWindowFlag = popupWindowFlag;
    }

    public int getInformationFlag() {
        return informationFlag;
    }

    public void setInformationFlag(int informationFlag) {
        this.informationFlag = informationFlag;
    }

    public String getInviteH5Url() {
        return inviteH5Url;
    }

    public void setInviteH5Url(String inviteH5Url) {
        this.inviteH5Url = inviteH5Url;
    }

    public String getInvitePictureUrl() {
        return invitePictureUrl;
    }

    public void setInvitePictureUrl(String invitePictureUrl) {
        this.invitePictureUrl = invitePictureUrl;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDustDescription() {
        return dustDescription;
    }

    public void setDustDescription(String dustDescription) {
        this.dustDescription = dustDescription;
    }

    public List<CfgGlobalDto> getCfgGlobalDtoList() {
        return cfgGlobalDtoList;
    }

    public void setCfgGlobalDtoList(List<CfgGlobalDto> cfgGlobalDtoList) {
        this.cfgGlobalDtoList = cfgGlobalDtoList;
    }

    public int getDefaultPuzzleId() {
        return defaultPuzzleId;
    }

    public void setDefaultPuzzleId(int defaultPuzzleId) {
        this.defaultPuzzleId = defaultPuzzleId;
    }

    public void setNewWelfareSwitch(int newWelfareSwitch) {
        this.newWelfareSwitch = newWelfareSwitch;
    }

    public void setWishVideoIconSwitch(int wishVideoIconSwitch) {
        this.wishVideoIconSwitch = wishVideoIconSwitch;
    }

    public void setBackgroundSoundSwitch(int backgroundSoundSwitch) {
        this.backgroundSoundSwitch = backgroundSoundSwitch;
    }

    /**
     * True only for the exact value 1; 0, the default, and any other number such as 2 give false.
     */
    public boolean isDrawSwitch() {
        return wishDrawingSwitch == 1;
    }

    /**
     * Same exact-1 test on newWelfareSwitch, so an absent key leaves the welfare page reported as
     * off.
     */
    public boolean isOpenNewWelfare() {
        return newWelfareSwitch == 1;
    }

    /**
     * Reads wishVideoIconSwitch, which is filled from the wishVideoIcon key; true only when it is
     * 1.
     */
    public boolean isOpenWishVideoIcon() {
        return wishVideoIconSwitch == 1;
    }

    /**
     * True only when backgroundSoundSwitch is 1, matching the field note that 0 is off and 1 is
     * on.
     */
    public boolean isOpenBgm() {
        return backgroundSoundSwitch == 1;
    }

    /**
     * Both conditions must hold. With auditStatus 1 and versionNumber 62 it is true, and with
     * versionNumber 63 it is false. With auditStatus 0 it is false whatever the version. The 62
     * threshold is fixed in code rather than taken from the payload.
     */
    public boolean isAudit() {
        return auditStatus == 1 && versionNumber <= 62;
    }

    /**
     * Returns the stored list reference as is, so it is null when the payload had no such key.
     */
    public List<CfgAdvertiseDto> getAdvertiseDtos() {
        return advertiseDtos;
    }
}
