/*
 * Shows a dialog that cannot be cancelled with a template ad bound as tp103, whose description
 * highlights a reward label in a configured color. When views are set up it posts itself to the
 * main handler, and run makes the close icon visible 3000 ms later. onDismiss removes that pending
 * run. The close icon dismisses the dialog. The operation button only forwards to the listener
 * held by BaseDialog, if one is set.
 */
package cn.lanlelin.hidden.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import wendu.dsbridge.R;

public class HiddenBoxTriggerDialog extends BaseDialog implements Runnable {

    public HiddenBoxTriggerDialog(Activity activity) {
        super(activity, R.style.dialog_40);
        // Back press and outside touches are both blocked, so the close icon or the listener's
        // action are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindTemplateAd("tp103");
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_hidden_box_trigger;
    }

    @Override
    protected void initViews() {
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setOnClickListener(this);
        findViewById(cn.brirelin.pubstar.R.id.tv_operation).setOnClickListener(this);
        // The dialog itself is the Runnable; run shows the close icon after a three-second delay.
        AppGlobals.getMainHandler().postDelayed(this, 3000L);

        // 高亮显示描述文字中的奖励关键词
        String label = AppGlobals.getStringFromAppContext(cn.brirelin.pubstar.R.string.hidden_box_reward_label);
        String desc = AppGlobals.getFormattedString(cn.brirelin.pubstar.R.string.hidden_box_trigger_dialog_desc, label);
        // The span covers the first occurrence of the label in the formatted text; for example, a
        // label of length 4 found at index 6 gives the span 6 to 10, with end exclusive.
        int start = desc.indexOf(label);
        int end = start + label.length();
        int color = AppGlobals.getColorById(cn.brirelin.pubstar.R.color.color_hidden_box_trigger_reward_highlight);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString ss = new SpannableString(desc);
        ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(cn.brirelin.pubstar.R.id.tv_desc)).setText(ss);
        ss.removeSpan(span);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.brirelin.pubstar.R.id.iv_close) {
            dismiss();
        } else if (id == cn.brirelin.pubstar.R.id.tv_operation) {
            if (listener != null) {
                listener.onAction();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the delayed run so it cannot touch the views after the dialog has gone.
        AppGlobals.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setVisibility(View.VISIBLE);
    }
}
