/*
 * Static helpers for app-wide actions: tab styling, manifest meta-data lookups, global-info
 * loading, saving a downloaded file, clipboard invite handling, logout and account deletion,
 * refreshing user balances, and rewarded-video payouts. Network calls go through PubstarApi with
 * AdCallback pairs. Global info and refreshed user counts are written into the AppDataManager
 * singleton, and user changes are saved and announced with EventPoster events. The rewarded flow
 * chains three async steps: the ad plays, the server is told the video was watched, and a reward
 * dialog appears whose dismissal picks an interstitial placement. Most failure callbacks do
 * nothing, so cached state stays as it was.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brivirix.ads.dialog.LoadingDialogManager;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.utils.common.MetaDataUtils;
import cn.lanlelin.quicklibrary.util2.PathUtils;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.quicklibrary.utils.system.ClipboardUtil;
import cn.ixritia.adlibrary.core.AdConfigCache;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.api.TaskListLoader;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.CtmAccountExtDto;
import cn.brirelin.pubstar.data.model.PageBean;
import cn.brirelin.pubstar.data.model.ParameterDto;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.data.model.WatchVideoResultDto;
import cn.brirelin.pubstar.ui.activity.WelcomeActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.EarnGoldDialog;
import cn.brivirix.ads.AdManager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppActions {

    public static void setupTabStyle(Context context, TabLayout tabLayout) {
        // Uses the text_white color resource for the selected tab's text.
        setupTabStyleWithColor(context, tabLayout, R.color.text_white);
    }

    public static void setupTabStyleWithColor(final Context context, TabLayout tabLayout, final int color) {
        // Selection puts a new TextView on the tab and unselection removes it, so the styled look
        // follows the current selection; reselecting keeps the view already there.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabSelect = new TextView(context);
                // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the text
                // size ends up as 17 sp whatever the screen density.
                tabSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,17f,
                                context.getResources().getDisplayMetrics()));
                // color is a color resource id, not an ARGB value, and it is resolved again on
                // every selection.
                tabSelect.setTextColor(context.getResources().getColor(color));
                tabSelect.setText(tab.getText());
                tab.setCustomView(tabSelect);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    public static String getUmengChannel(Context context){
        // A missing meta-data entry gives an empty string rather than null; any other value is
        // turned into text with toString.
        Object object = MetaDataUtils.getMetaData(context, "UMENG_CHANNEL");
        if (object == null){
            return "";

        }
        return object.toString();
    }

    /**
     * Each call builds a new request at page 1 with 10 items, so a caller can advance its own page
     * without affecting other queries.
     */
    public static ParameterDto newPageQuery() {
        ParameterDto parameter = new ParameterDto();
        parameter.pageQueryReq = new PageBean();
        parameter.pageQueryReq.page = 1;
        parameter.pageQueryReq.pageSize = 10;
        return parameter;
    }

    public static void loadAppGlobalInfo(Context context){
        // Failure does nothing, so the cached global info and ad configs keep their previous
        // values.
        PubstarApi.getGlobalInfo(context, new AdCallback() {
            @Override
            public void onFailure(ResponseBean bean) {

            }

            @Override
            public void onSuccess(Object o) {
                if(o == null){
                    return;
                }
                AppResponseDto result = (AppResponseDto) o;
                if (result != null){
                    // The global info is replaced even when result.data is null, but the ad config
                    // cache below changes only when data is present.
                    AppDataManager.getInstance().setAppGlobalInfo((AppGlobalInfoDto) result.data);
                    // 存储广告配置数据
                    if(result.data != null){
                        AdConfigCache.getInstance().setAdConfigs(((AppGlobalInfoDto) result.data).getAdvertiseDtos());
                    }
                }
                // Evaluated after the store above; when it holds, the task list is loaded with a
                // null argument.
                if (AppDataManager.getInstance().isInformationDisabled()){
                    TaskListLoader.loadTasks(null);
                }
            }
        });
    }

    /**
     * Copies the stream to <files dir>/Downloads/<userId>.<extension of srcFileName> and saves
     * that path under a key scoped to userId; for example, userId 42 with a source whose extension
     * is pdf gives 42.pdf. The input stream is closed here, and any exception is only logged, so
     * callers get no sign of failure.
     */
    public static void saveDownloadedFile(Context context,String userId,String srcFileName,InputStream in){
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[2048];
            int count;
            final String fileDirPath = PathUtils.getFilesDirPath(context, "Downloads");
            final String fileName = userId + "." + FileUtils.getFileExtension(srcFileName);
            final String address = fileDirPath + File.separator + fileName;
            Logger.logTest("fileName: " + fileName +",address: " + address);
            File file = new File(address);
            // Data goes to a .tmp sibling and gets the final name only after the whole stream has
            // been copied.
            File tmpFile = new File(address + ".tmp");
            out = new FileOutputStream(tmpFile);
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            out.close();
            // A failed rename becomes an IOException, so the catch below runs and the path is not
            // saved to preferences.
            if (!tmpFile.renameTo(file)) {
                throw new IOException("rename failed: " + address);
            }
            PrefsUtil.saveUserScopedValue(context, userId,address);
        } catch (Exception ex) {
            Logger.logTest("saveDownloadedFile failed: " + ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Reads the APP_SCHEME_KEY meta-data; when it is absent the result is an empty string, and
     * handleDeepLink then tests for the bare prefix "://".
     */
    public static String getAppScheme(Context context){
        Object object = MetaDataUtils.getMetaData(context, "APP_SCHEME_KEY");
        if (object == null){
            return "";

        }
        return object.toString();
    }

    /**
     * Acts on clipboard text in two forms. Text that starts with <scheme>:// is only cleared from
     * the clipboard. For text that contains #register| and ends with #, the code between them is
     * sent, together with the full text, to the invite API. Any other text returns early and the
     * clipboard is left alone.
     */
    public static void handleDeepLink(Activity activity, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.startsWith(getAppScheme(activity)+"://")) {

        } else if (tag.contains("#register|") && tag.endsWith("#")) {
            // Takes everything after the first #register| up to the final #; for example,
            // abc#register|X7K2# yields X7K2.
            String code = tag.substring(tag.indexOf("#register|") + "#register|".length(), tag.length() - 1);
            PubstarApi.sendInviteClipboardMsg(activity, code, tag);

        } else {
            return;
        }
        // Reached only for the two recognised forms; clearing means a later clipboard read will
        // not see the same text again.
        ClipboardUtil.clear(activity);
    }


    public static void showMessage(String message) {
        // The toast appears only in debug or dev builds, while the log line is written in every
        // build.
        if (AppGlobals.isDebugOrDev()) {
            ToastUtils.showToast(AppGlobals.getAppContext(), message);
        }
        Logger.logTest(message);
    }

    /**
     * Resets login state on the device only, with no server call. It turns off the logged-in flag,
     * clears the account code and finishes all tracked activities. It then sets the logout flag
     * and starts the welcome screen from the given activity.
     */
    public static void logoutToWelcome(final Activity activity) {
        PrefsUtil.setLogined(activity, false);
        PrefsUtil.setAccountCode(activity, null);
        ActivityStack.getInstance().finishAll();
        PrefsUtil.setLogoutOrCancellation(activity, true);
        WelcomeActivity.start(activity);
    }

    public static void logout(final Activity activity) {
        // The loading dialog is dismissed on both outcomes, but only success clears local login
        // state, so a failed request leaves the user signed in.
        LoadingDialogManager.getInstance().show(activity, false);
        PubstarApi.logout(activity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean bean) {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object o) {
                LoadingDialogManager.getInstance().dismiss();
                logoutToWelcome(activity);
            }
        });
    }

    /**
     * Same flow as logout but calls PubstarApi.logoutAccount; local state is reset only after the
     * server call succeeds.
     */
    public static void deleteAccount(final Activity activity) {
        LoadingDialogManager.getInstance().show(activity, false);
        PubstarApi.logoutAccount(activity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean bean) {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object o) {
                LoadingDialogManager.getInstance().dismiss();
                logoutToWelcome(activity);
            }
        });
    }

    public static void showInterstitialCoolTime(Activity activity) {
        // Fills the string resource with the remaining interstitial cool-down seconds; because it
        // goes through showMessage, users see it only in debug or dev builds.
        AppActions.showMessage(String.format(activity.getString(R.string.ad_interstitial_cool_time),
                PrefsUtil.getInterstitialAdRemainingSeconds(activity)));
    }

    public static void showRewardCoolTime(Activity activity) {
        // Same as above for the reward-ad cool-down seconds.
        AppActions.showMessage(String.format(activity.getString(R.string.ad_reward_cool_time),
                PrefsUtil.getRewardAdRemainingSeconds(activity)));
    }

    public static void refreshUserInfo(Activity activity) {
        // On success, copies the gold, diamond, active, video, invite and good-invite counts from
        // the share info onto the cached user, then saves the user and posts a UI event.
        PubstarApi.getShareInfo(activity, new AdCallback() {
            @Override
            public void onFailure(ResponseBean bean) {

            }

            @Override
            public void onSuccess(Object o) {
                // Posted before any check, so listeners get it even when the response is null or
                // no user is cached.
                EventPoster.postRefreshActiveEvent();
                if (o == null) {
                    return;
                }
                // With no cached user there is nothing to update, so the response is dropped.
                if (AppDataManager.getInstance().getUser() == null) {
                    return;
                }
                CtmAccountExtDto result = (CtmAccountExtDto) ((AppResponseDto) o).data;

                UserDto user = AppDataManager.getInstance().getUser();
                user.setGold(result.getGold());
                user.setDiamond(result.getDiamond());
                user.setActive(result.getActive());
                user.setVideoNum(result.getVideoNum());
                user.setInviteNum(result.getInviteNum());
                user.setGoodInviteNum(result.getGoodInviteNum());
                // The save comes before postUserUIEvent, so the event follows the stored update.
                AppDataManager.getInstance().saveUser(AppGlobals.getAppContext(), user);
                EventPoster.postUserUIEvent();
            }
        });
    }

    public static void vibrate() {
        // 获得一个震动器
        Vibrator vibrator = (Vibrator) AppGlobals.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern values alternate off and on durations in milliseconds: wait 100, vibrate 200,
        // wait 100, vibrate 200; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 200, 100, 200}, -1);
    }

    public static void watchRewardVideo(final Activity activity, String placementId) {
        // Sends request type 2; with placement sp101 the later dismissal shows interstitial cp014.
        watchVideoAndReward(activity, placementId, 2);
    }

    public static void showDefaultDialog(Activity activity) {
        showDialog(activity, null);
    }

    /**
     * Tapping a balance: the earn-gold dialog with the given template ad.
     */
    public static void showBalance(final Activity activity, String placementId) {
        showDialog(activity, placementId);
    }

    /**
     * Opens the earn-gold dialog with an optional placement, which is null when called from
     * showDefaultDialog. Its action always plays the sp101 reward video whatever placement was
     * given, so the payout that follows ends with interstitial cp014.
     */
    public static void showDialog(final Activity activity, String placementId) {
        EarnGoldDialog goldDialog = new EarnGoldDialog(activity, placementId);
        goldDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                watchRewardVideo(activity, "sp101");
            }
        });
        goldDialog.show();
    }

    /**
     * Chains ad playback, server confirmation and payout; nothing happens if the ad fails, the
     * server call fails, or the server returns no data. type is sent to the server and also picks
     * the follow-up interstitial. Type 15 shows cp012 whatever the placement. Otherwise sp121
     * gives cp013, sp101 gives cp014, and any other placement shows none.
     */
    public static void watchVideoAndReward(final Activity activity, final String placementId, final int type) {
        AdManager.playRewardVideo(activity, placementId, new AdCallback() {
            @Override
            public void onFailure(ResponseBean bean) {

            }

            @Override
            public void onSuccess(Object adResult) {
                PubstarApi.requestWatchVideo(activity, type, new AdCallback() {

                    @Override
                    public void onFailure(ResponseBean bean) {

                    }

                    @Override
                    public void onSuccess(Object dto) {
                        if (dto == null || ((AppResponseDto) dto).data == null) {
                            return;
                        }
                        final WatchVideoResultDto result = (WatchVideoResultDto) ((AppResponseDto) dto).data;

                        // The reward dialog uses tp013 and the server's reward count, and the
                        // interstitial waits until that dialog is dismissed.
                        RewardHelper.startGoldReward(activity, "tp013", result.getRewardNum(), new BaseDialog.DialogListener() {
                            @Override
                            public void onDismissed(DialogInterface dialog) {
                                super.onDismissed(dialog);
                                if (type == 15) {
                                    AdManager.showInterstitialAd(activity, "cp012");
                                } else if("sp121".equals(placementId)){
                                    AdManager.showInterstitialAd(activity, "cp013");
                                }else if("sp101".equals(placementId)){
                                    AdManager.showInterstitialAd(activity, "cp014");
                                }
                            }
                        });
                        // Runs right after the dialog is started, not on dismissal: the reward is
                        // added to local gold, so 120 held plus 30 rewarded stores 150.
                        int coin = AppDataManager.getInstance().getGold() + result.getRewardNum();
                        AppDataManager.getInstance().setGold(coin);
                    }
                });
            }
        });
    }

    /**
     * An explicit sound-effect setting wins; if that key has never been written, the
     * background-music setting is used instead.
     */
    public static boolean isSoundEffectEnabled(){
        if (!SpUtils.contains(AppGlobals.getAppContext(), "isSoundEffect_Key")){
            return AppDataManager.getInstance().isBgmOpen();
        }
        return PrefsUtil.isSoundEffectEnabled(AppGlobals.getAppContext());
    }

    public static void playSoundEffectIfEnabled(){
        // Posts only while the background music is not playing.
        if (!AppDataManager.bgmPlaying && isSoundEffectEnabled()){
            EventPoster.postBgmEvent("play");
        }
    }

    /*每个adStage每天只上报一次*/
    public static void reportEscalationOnce(Context context,int adStage){
        String keyPrefix = "escalation_key_prefix";
        // Stores one timestamp per stage; for example, adStage 3 uses the key
        // escalation_key_prefix3.
        String key = keyPrefix + adStage;
        long now = System.currentTimeMillis();
        long last = SpUtils.getLong(AppGlobals.getAppContext(), key);
        boolean isTheSameDay = DateUtils.isSameDay(last, now);
        if (isTheSameDay) {
            return;
        }
        PubstarApi.reportInterfaceShow(context, adStage);
        // The timestamp is stored right after the report call without waiting for its outcome, so
        // a failed report is not retried until another day.
        SpUtils.putLong(AppGlobals.getAppContext(), key, now);
    }
}
