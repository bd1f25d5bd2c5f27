/*
 * Shows the customer-service email inside a formatted contact string. The operation button copies
 * that email to the clipboard and dismisses, the close icon only dismisses, and clicks on other
 * views leave the dialog open.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.utils.system.ClipboardUtil;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.AppDataManager;

public class CustomServiceDialog extends BaseDialog {

    public CustomServiceDialog(Activity context) {
        super(context);
        bindTemplateAd("");
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TextView content = findViewById(R.id.tv_content);
        // The email is read from AppDataManager when the dialog is built, and again at copy time.
        String contactUsContent = AppGlobals.getFormattedString(R.string.contact_us_at_email, AppDataManager.getInstance().getCustomServiceEmail());
        content.setText(contactUsContent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // A copy falls through to the shared dismiss below. iv_close skips the return and
        // dismisses too, and any other id returns early.
        if (id == R.id.tv_operation) {
            ClipboardUtil.copyToClipboard(getOwnerActivity(), AppDataManager.getInstance().getCustomServiceEmail(), true);
        } else if (id != R.id.iv_close) {
            return;
        }
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_custom_service;
    }
}
