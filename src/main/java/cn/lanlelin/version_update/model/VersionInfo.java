/*
 * Holds the server's latest version data and compares its version code with a built-in current
 * code. From that it decides whether an update exists and whether it is forced.
 */
package cn.lanlelin.version_update.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * 版本更新信息：服务端最新的版本，与当前版本号比较
 */
public class VersionInfo extends BaseModel {

    /**
     * 当前版本号，与请求头 app_version_code 相同
     */
    private static final int CURRENT_VERSION_CODE = 62;

    private int versionCode; //最新版本号
    private String versionName; //最新版本名
    private String versionDesc; //更新说明
    private int forceUpdate; //是否强制更新 1是 0否

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * 没有比当前版本更新的版本
     */
    public boolean isNoVersion() {
        // With the current code 62, a server code of 62 or lower means no update, while 63 means
        // there is one.
        return versionCode <= CURRENT_VERSION_CODE;
    }

    public boolean isNeedForceUpdate() {
        // Any value other than 1 counts as not forced.
        return forceUpdate == 1;
    }

    /**
     * 有新版本且必须更新
     */
    public boolean isVersionForceUpdate() {
        // The forced flag alone is not enough: a server code of 60 with forceUpdate 1 still gives
        // false.
        return !isNoVersion() && isNeedForceUpdate();
    }
}
