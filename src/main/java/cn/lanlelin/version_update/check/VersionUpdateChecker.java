package cn.lanlelin.version_update.check;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.version_update.dialog.VersionUpdateDialog;
import cn.lanlelin.version_update.model.VersionInfo;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppDataManager;

public class VersionUpdateChecker {
    /**
     * Same check as showUpdateIfAvailable; missing version info counts as no update.
     */
    public static boolean hasUpdate() {
        VersionInfo versionInfo = AppDataManager.getInstance().getVersionInfo();
        return versionInfo != null && !versionInfo.isNoVersion();
    }

    /**
     * Returns true only when a dialog was actually shown.
     */
    public static boolean showUpdateIfAvailable(final Activity activity) {
        VersionInfo versionInfo = AppDataManager.getInstance().getVersionInfo();
        if (versionInfo == null || versionInfo.isNoVersion()) {
            return false;
        }
        showUpdateDialog(activity, versionInfo);
        return true;
    }

    private static void showUpdateDialog(final Activity activity, VersionInfo versionInfo) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(activity);
        // A forced update makes the dialog impossible to dismiss by back key or outside touch.
        // Either button exits: declining at once, confirming after opening the market.
        final boolean forceUpdate = versionInfo.isNeedForceUpdate();
        dialog.setCancelable(!forceUpdate);
        dialog.setCanceledOnTouchOutside(!forceUpdate);
        dialog.setContent(versionInfo.getVersionDesc());
        dialog.setConfirmText(AppGlobals.getStringFromAppContext(R.string.version_update_confirm));
        // The decline button reads as exit when forced, because declining quits the app.
        dialog.setCancelText(AppGlobals.getStringFromAppContext(forceUpdate ? R.string.version_update_exit : R.string.version_update_cancel));
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
                // The dialog closes itself after this call, so a forced update also exits the app
                // behind the market page; the next start asks again.
                AppUtils.openAppMarket(activity);
                if (forceUpdate) {
                    AppUtils.exitApp(activity);
                }
            }

            // A forced update leaves the app when declined
            @Override
            public void onBack() {
                if (forceUpdate) {
                    AppUtils.exitApp(activity);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
