/*
 * Describes one ad configuration entry: an ad key, a sort order, a new-user flag, a numeric ad
 * type and its display name. Each set...Info method fixes the type code together with the key, and
 * callers match entries by user type and ad type. printMsg builds a debug dump outside release
 * mode.
 */
package cn.ixritia.adlibrary.data;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util2.JsonUtils;
import cn.ixritia.adlibrary.core.AdHostDelegate;

public class CfgAdvertiseDto extends BaseModel {
    private String adKey;
    private int sort;
    private int isNewUser;
    private int adType;
    private String adTypeName;

    /**
     * Only ever sets the flag to 1. An entry whose flag is still the default 0 counts as an
     * existing-user entry.
     */
    public void setNewer() {
        this.isNewUser = 1;
    }

    /**
     * Any flag value other than 0 or 1 matches neither user type.
     */
    public boolean isSameUserType(boolean isNewerUser) {
        if (isNewerUser) {
            return isNewUser == 1;
        } else {
            return isNewUser == 0;
        }
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the key stored by the set...Info methods, which is null until one of them is called.
     */
    public String getAdId() {
        return adKey;
    }

    public int getSort() {
        return sort;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * True only for type 1, as set by setRewardInfo; type 6 from setInterstitialRewardInfo does
     * not count.
     */
    public boolean isRewardAd(){
        return adType == 1;
    }

    public boolean isSameAdType(int adType){
        return this.adType == adType;
    }

    /**
     * Each set...Info method overwrites the type, display name and key together, so the three
     * always describe the same ad kind.
     */
    public void setRewardInfo(String adKey) {
        this.adType = 1;
        adTypeName = "激励视频";
        this.adKey = adKey;
    }

    public void setInterstitialInfo(String adKey) {
        this.adType = 2;
        adTypeName = "插屏";
        this.adKey = adKey;
    }

    public void setBannerInfo(String adKey) {
        this.adType = 3;
        adTypeName = "Banner";
        this.adKey = adKey;
    }

    public void setSplashInfo(String adKey) {
        this.adType = 4;
        adTypeName = "开屏";
        this.adKey = adKey;
    }

    public void setNativeInfo(String adKey) {
        this.adType = 5;
        adTypeName = "原生信息流";
        this.adKey = adKey;
    }

    public void setInterstitialRewardInfo(String adKey) {
        this.adType = 6;
        adTypeName = "激励插屏";
        this.adKey = adKey;
    }

    /**
     * Returns an empty string in release mode. Otherwise it returns the JSON form
     * followed by two host values.
     */
    public String printMsg() {
        if (AppGlobals.isReleaseMode()) {
            return "";
        }

        String s = JsonUtils.toJson(this, CfgAdvertiseDto.class);
        s += "\nisNewerUserToday:" + AdHostDelegate.isNewerUserToday();
        s += "\nRegisterTime:" + AdHostDelegate.getRegisterTime();
        return s;
    }

}
