/*
 * Generic tip dialog with a title, a content text and a confirm button, and a template ad filled
 * from the ad id given at construction. The close icon calls the listener's onBack and the confirm
 * button calls onAction; both then dismiss. The setters change views found in initViews during the
 * base constructor, so they work right after construction. showDialog bundles the usual
 * construction, setup and show steps.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;

/**
 * @Description: 通用的提示弹窗
 */
public class CommonTipDialog extends BaseDialog {

    private TextView contentText;
    private TextView confirmButton;
    private TextView titleText;

    public CommonTipDialog(Activity activity, String adId) {
        super(activity);
        bindTemplateAd(adId);
    }

    @Override
    protected void initViews() {
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        titleText = findViewById(R.id.tv_title);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // With no listener set, both buttons simply dismiss.
        if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onBack();
            }
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onAction();
            }
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    protected void initData() {

    }

    /**
     * Takes a string resource id, while the overload below takes ready text.
     */
    public void setContent(int resId) {
        contentText.setText(resId);
    }


    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    /**
     * Size in scaled pixels, which follow the user's font scale; the Dp variant below ignores it.
     */
    public void setContentTextSize(int size) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSizeDp(int size) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setCancelText(CharSequence cancelText) {

    }

    public void setConfirmText(CharSequence confirmText) {
        ViewUtils.setText(confirmButton, confirmText);
    }

    /**
     * Resolves the resource through the application context, then applies it like plain text.
     */
    public void setConfirmTextRes(int confirmTextId) {
        setConfirmText(AppGlobals.getStringFromAppContext(confirmTextId));
    }

    public void setTitleText(CharSequence title) {
        // Setting a title also forces the title view visible.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds, fills and shows the dialog in one call, with the listener attached before show so it
     * receives onShown.
     */
    public static void showDialog(Activity activity, String adId, CharSequence content, CharSequence confirmText, CharSequence cancelText, DialogListener listener) {
        CommonTipDialog dialog = new CommonTipDialog(activity, adId);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setListener(listener);
        dialog.show();
    }

}
