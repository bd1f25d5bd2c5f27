/*
 * A generic prompt dialog with a content text, cancel and confirm buttons, and a close icon; the
 * caller chooses the ad position. Cancel reports onBack and confirm reports onAction to the
 * listener before dismissing, while the close icon only dismisses. The setters dereference views
 * found in initViews, so they must not be called before initViews has run.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;

/**
 * @desc : 提示框
 */
public class TipDialog extends BaseDialog {
    private TextView contentText;
    private TextView cancelButton;
    private TextView confirmButton;

    public TipDialog(Activity activity, String templateAdPos) {
        super(activity);
        // The caller's ad position string is passed to the base class unchanged.
        bindTemplateAd(templateAdPos);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onBack();
                }
                dismiss();
                break;

            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onAction();
                }
                dismiss();
                break;

            // Unlike cancel, close dismisses without notifying the listener.
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    public void setCancelText(CharSequence text) {
        // The cancel text goes through ViewUtils.setText, while the content and confirm texts are
        // set directly on their views.
        ViewUtils.setText(cancelButton, text);
    }

    // 用字符串资源设置确认按钮文字
    public void setContentResId(int contentResId) {
        setConfirmText(AppGlobals.getStringFromAppContext(contentResId));
    }

    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }
}
