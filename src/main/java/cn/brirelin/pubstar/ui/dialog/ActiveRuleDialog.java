/*
 * Shows the active-rule layout with a template ad slot filled on construction. Tapping the
 * operation button plays the base click sound and then dismisses the dialog.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.R;

public class ActiveRuleDialog extends BaseDialog {

    public ActiveRuleDialog(Activity context) {
        super(context);
        bindTemplateAd("");
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_active_rule;
    }

    @Override
    protected void initData() {

    }
}
