/*
 * Shows the reset notice layout with a template ad bound by key. The close icon and the operation
 * button both dismiss the dialog after the base click handling, so a caller learns of either tap
 * only through its dismissal listener.
 */
package cn.lanlelin.hidden.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

public class ResetDialog extends BaseDialog {

    public ResetDialog(Activity activity) {
        super(activity, wendu.dsbridge.R.style.dialog_40);

        bindTemplateAd("tp103");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hidden_box_reset;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        dismiss();
    }
}
