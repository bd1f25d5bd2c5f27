/*
 * Shows rule text supplied through setContent in a scrollable TextView. Every handled click
 * dismisses the dialog.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.brirelin.pubstar.R;

public class RuleDialog extends BaseDialog {
    public RuleDialog(Activity ownerActivity) {
        super(ownerActivity);
        bindTemplateAd("");
    }

    private TextView titleView,contentView;

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets long rule text scroll inside the TextView without a
        // surrounding ScrollView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else {
            dismiss();
        }
    }

    /**
     * 设置规则
     */
    public void setContent(CharSequence content){

        // contentView is assigned in initViews, so this must be called after the views are set up.
        contentView.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rule;
    }

    @Override
    protected void initData() {
    }
}
