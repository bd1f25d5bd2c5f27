/*
 * Builds an invite link from the stored invite URL and the user's exclusive invite code, then
 * shows an invite dialog. When the dialog's back action fires, the link is shared as plain text to
 * WhatsApp and a user info refresh is requested.
 */
package cn.brirelin.pubstar.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.InviteDialog;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;

public class InviteShare {

    public interface ShareCallback{

    }
    public static void showInvite(Activity activity) {
        showInvite(activity, null);
    }

    /**
     * With no invite URL, a toast is shown and nothing else happens. Otherwise the link takes the
     * form url?inviteCode=code; the code is not URL-encoded, and String.format writes a null code
     * as the text "null".
     */
    public static void showInvite(Activity activity, ShareCallback callback) {
        String inviteUrl = AppDataManager.getInstance().getInviteUrl();
        if (TextUtils.isEmpty(inviteUrl)) {
            ToastUtils.showToast(activity.getString(R.string.config_not_invite_url));
            return;
        }

        String inviteCode = AppDataManager.getInstance().getExclusiveInviteCode();
        String sharedContent = String.format("%s?inviteCode=%s", inviteUrl, inviteCode);
        showInviteDialog(activity, sharedContent, callback);
    }

    private static void showInviteDialog(Activity activity, String url, ShareCallback callback) {
        InviteDialog inviteDialog = new InviteDialog(activity);
        // The share runs from onBack, not onAction, and onAction is empty, so the dialog's action
        // button triggers nothing here.
        inviteDialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onAction() {
            }

            @Override
            public void onBack() {
                shareToWhatsapp(activity, url);
            }
        });
        inviteDialog.show();
    }

    /**
     * Checks that the WhatsApp package is installed first; if it is not, only a toast is shown.
     * The user info refresh runs right after the share intent is started, not when the share
     * finishes.
     */
    public static void shareToWhatsapp(Activity activity, String shareContent) {
        boolean installable = AppUtils.isAppInstalled(activity, "com.whatsapp");
        if (installable) {
            shareText(activity, shareContent, activity.getString(R.string.text_share_app), "com.whatsapp");
            AppActions.refreshUserInfo(activity);
        } else {
            ToastUtils.showToast(activity.getString(R.string.not_install_whatsapp));
        }
    }

    /**
     * Sends a text/plain ACTION_SEND intent limited to whichPackage, started for a result with
     * request code 837. Any exception while starting it, such as no matching activity, is
     * swallowed, so the caller gets no sign of failure.
     */
    public static void shareText(Activity activity, String content, String subject, String whichPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");// 纯文本
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setPackage(whichPackage);
            activity.startActivityForResult(intent, 837);

        } catch (Exception e) {
        }
    }


}
