/*
 * Describes one resource-site entry, such as a banner with an image, a title, an optional time
 * window and a click target. isCurrentTime tells whether the entry is inside its window. onClick
 * first reports the click, then dispatches on openType: do nothing, open an in-app page, load
 * h5Url in a WebView, or hand h5Url to an outside browser. For in-app pages h5Url is parsed as a
 * number that selects the screen.
 */
package cn.brirelin.pubstar.data.model;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.puzzle.activity.PuzzleGameActivity;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.InviteFriendActivity;
import cn.brirelin.pubstar.ui.activity.SlotMachineActivity;
import cn.brirelin.pubstar.util.AppActions;
import cn.brivirix.web.WebHelper;

public class ResourceSiteListVo extends BaseModel {
    private String id;
    private int adSiteId; //广告位id
    private String pic;//图片Url
    private int openType;//打开方式 0 -图片不可跳转 ，1-应用内页面跳转  2-webView打开 3-三方浏览器打开
    private String h5Url;//打开方式的跳转地址
    private String startTime;
    private String endTime;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAdSiteId() {
        return adSiteId;
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The report call runs before the switch, so it fires for every openType, including 0 and
     * unknown values.
     */
    public void onClick(Activity activity) {
        AppActions.reportEscalationOnce(activity, 8);
        switch (openType) {
            case 0:
                break;
            case 1:
                openTargetActivity(activity);
                break;
            case 2:
                // For types 2 and 3 h5Url is used as a web address; it is passed through without
                // being checked.
                WebHelper.openInWebView(activity, h5Url);
                break;
            case 3:
                AppUtils.openUrl(activity, h5Url);
                break;
            default:
                // Any openType other than 0 to 3 only shows a toast and opens nothing.
                ToastUtils.showToast(activity.getString(R.string.not_supported_version));
                break;
        }
    }

    /**
     * When both times are empty the entry counts as always current. Otherwise both are parsed to
     * millis and the clock time must lie between them, inclusive at both ends: a current time
     * equal to end still returns true.
     */
    public boolean isCurrentTime(){
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
            return true;
        }
        long start = DateUtils.parseDateTimeToMillis(startTime);
        long end = DateUtils.parseDateTimeToMillis(endTime);
        long current = Clock.getInstance().currentTimeMillis();
        return current >= start && current <= end;
    }

    // h5Url holds the number of the in-app page to open
    private void openTargetActivity(Activity activity) {
        // An empty or null target returns quietly, with no toast.
        if (TextUtils.isEmpty(h5Url)){
            return;
        }
        try {
            // A non-numeric h5Url throws NumberFormatException here, which the catch below only
            // prints, so nothing opens and no toast appears.
            int type = Integer.parseInt(h5Url);
            switch (type){

                case 1:
                    SlotMachineActivity.start(activity);
                    break;

                case 2:
                    InviteFriendActivity.start(activity);
                    break;

                case 3:
                    PuzzleGameActivity.start(activity);
                    break;

                // Type 4 is accepted but opens nothing.
                case 4:
                    break;

                // Any other number, such as 5, shows the default resource-site toast instead of
                // opening a page.
                default:
                    ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.resource_site_default_toast));
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
