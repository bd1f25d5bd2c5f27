/*
 * Shows a dialog with the tp103 template ad and two clickable views. A click on either one is
 * handled by BaseDialog first and then always dismisses the dialog.
 */
package cn.lanlelin.hidden.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import wendu.dsbridge.R;

public class OpenEmptyBoxDialog extends BaseDialog {

    public OpenEmptyBoxDialog(Activity activity) {
        super(activity, R.style.dialog_40);
        bindTemplateAd("tp103");
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_open_empty_box;
    }

    @Override
    protected void initViews() {
        findViewById(cn.brirelin.pubstar.R.id.iv_close).setOnClickListener(this);
        findViewById(cn.brirelin.pubstar.R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // BaseDialog handles the click first, so any listener it calls runs before the dismiss.
        super.onClick(v);
        dismiss();
    }
}
