/*
 * Shows a confirmation dialog whose content, cancel and confirm texts are set by the caller. It
 * reports the choice through the inherited listener: cancel calls onBack, confirm calls onAction,
 * and the close icon dismisses without notifying anyone. The setters write into text views found
 * in initViews, so they work only after those lookups have run.
 */
package cn.lanlelin.wish_draw.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import wendu.dsbridge.R;

/**
 * 放弃奖励提示弹框
 */
public class GiveUpRewardDialog extends BaseDialog {

    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public GiveUpRewardDialog(Activity context, String bindActionId) {
        super(context);
        // The given action id is passed straight to the base class's template ad binding.
        bindTemplateAd(bindActionId);
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_give_up_reward;
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        // Lets long content scroll inside the text view instead of growing the dialog.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The close id comes from the app's R class while the other ids come from the library's R
        // class; both sets must exist in the inflated layout.
        final int id = v.getId();
        if (id == cn.brirelin.pubstar.R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_cancel) {
            // The listener may be null; the dialog is dismissed either way.
            if (listener != null) listener.onBack();
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (listener != null) listener.onAction();
            dismiss();
        }
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }
}
