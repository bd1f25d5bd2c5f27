package cn.lanlelin.quicklibrary.utils.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util2.ToastUtils;

/**
 * 剪贴板工具类.
 */
public class ClipboardUtil {

    /**
     * Copies the text and, when toastText is not empty, shows it.
     */
    public static void copyToClipboard(Context context, String text, String toastText) {
        copy(context, text);
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.showToast(toastText);
        }
    }

    public static void copyToClipboard(Context context, String text, boolean showToast) {
        copyToClipboard(context, text, showToast ? AppGlobals.getString2(R.string.copy_success) : null);
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Replaces the clipboard content with empty text.
     */
    public static void clear(Context context) {
        copy(context, "");
    }

    /**
     * Hands the clipboard text to onSuccess as a String, or calls onFailure when the clipboard
     * holds no text. The clipboard is read on the activity's UI thread.
     */
    public static void getText(Activity activity, AdCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = manager == null ? null : manager.getPrimaryClip();
                CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(activity);
                if (TextUtils.isEmpty(text)) {
                    ResponseBean responseBean = new ResponseBean();
                    responseBean.setErrorDesc("clipboard is empty");
                    callback.onFailure(responseBean);
                } else {
                    callback.onSuccess(text.toString());
                }
            }
        });
    }
}
