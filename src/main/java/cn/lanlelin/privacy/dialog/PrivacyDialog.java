/*
 * Shows a privacy-policy dialog that cannot be cancelled, with two linked texts, and reports the
 * user's choice through an AdCallback. show builds the dialog, stores the callback, turns both
 * texts into links and then displays it. Agreeing stores a flag in shared preferences, which
 * isAgreed reads back on later starts. Disagreeing closes the owning activity, and both branches
 * pass null to the callback.
 */
package cn.lanlelin.privacy.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.UrlLinkMovementMethod;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

/**
 * 隐私政策弹窗
 * 同意后记录下来，之后启动不再弹出；不同意则退出当前页面。
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * This preference key is shared by isAgreed and the agree branch. Changing it would make users
     * who already agreed see the dialog again.
     */
    private static final String KEY_AGREE_PRIVACY = "isAgreePrivacy";

    private AdCallback callback;

    public PrivacyDialog(Activity activity) {
        super(activity);
    }

    /**
     * 用户是否已同意隐私政策
     */
    public static boolean isAgreed(Context context) {
        return SpUtils.getBoolean(context, KEY_AGREE_PRIVACY);
    }

    /**
     * 弹出隐私政策弹窗，同意时回调 onSuccess，不同意时回调 onFailure
     *
     * @param privacyUrl       隐私政策链接
     * @param userAgreementUrl 用户协议链接
     */
    public static void show(Context context, String privacyUrl, String userAgreementUrl, AdCallback callback) {
        // The context is cast to Activity, so passing any other kind of context throws
        // ClassCastException here.
        PrivacyDialog dialog = new PrivacyDialog((Activity) context);
        dialog.callback = callback;
        dialog.showLink(R.id.tv_privacy_policy, privacyUrl);
        dialog.showLink(R.id.tv_user_agreement, userAgreementUrl);
        dialog.show();
    }

    /**
     * 链接文字：点击由 UrlLinkMovementMethod 打开 webViewActivityName 指定的网页
     */
    private void showLink(int viewId, String url) {
        TextView view = findViewById(viewId);
        SpannableString text = new SpannableString(view.getText());
        // The span covers the label's whole text, so tapping anywhere on it opens the url.
        text.setSpan(new URLSpan(url), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(new UrlLinkMovementMethod(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void initViews() {
        // 必须选择同意或不同意
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        findViewById(R.id.tv_disagree).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_agree) {
            // The flag is written before the dialog is dismissed, so isAgreed already returns true
            // by the time onSuccess runs.
            SpUtils.putBoolean(context, KEY_AGREE_PRIVACY, true);
            dismiss();
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (id == R.id.tv_disagree) {
            dismiss();
            if (callback != null) {
                callback.onFailure(null);
            }
            // onFailure has already run by the time the owning activity is asked to finish.
            getOwnerActivity().finish();
        }
    }
}
