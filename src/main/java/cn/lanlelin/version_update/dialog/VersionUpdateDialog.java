/*
 * Shows the version update prompt: a scrolling description, a cancel button, a confirm button and
 * a close icon over a translucent black window. The setters write to views bound in initViews, so
 * they only work once that has run; before then the fields are null. Clicks go through the shared
 * listener: cancel and close both report onBack, confirm reports onAction, and the dialog
 * dismisses itself after either.
 */
package cn.lanlelin.version_update.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import wendu.dsbridge.R;

public class VersionUpdateDialog extends BaseDialog {

    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public VersionUpdateDialog(Activity activity) {
        super(activity, R.style.dialog_40);
    }

    @Override
    protected void applyWindowParams(Window window) {
        super.applyWindowParams(window);
        // This runs after the base setup so the translucent background overrides whatever the base
        // applied.
        window.setBackgroundDrawableResource(R.color.translucent_60_black);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_version_update;
    }

    @Override
    protected void initViews() {
        contentView = findViewById(cn.brirelin.pubstar.R.id.tv_version_update_content);
        cancelView = findViewById(cn.brirelin.pubstar.R.id.tv_version_update_cancel);
        confirmView = findViewById(cn.brirelin.pubstar.R.id.tv_version_update_confirm);
        // Lets a description longer than the view scroll instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the ids below are mapped to listener calls.
        super.onClick(v);
        switch (v.getId()) {
            case cn.brirelin.pubstar.R.id.tv_version_update_cancel:
            case cn.brirelin.pubstar.R.id.iv_close:
                // The listener is optional; with none set, the dialog still dismisses.
                if (listener != null) listener.onBack();
                dismiss();
                break;
            case cn.brirelin.pubstar.R.id.tv_version_update_confirm:
                if (listener != null) listener.onAction();
                dismiss();
                break;
        }
    }

    public void setContent(CharSequence text) {
        contentView.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }
}
