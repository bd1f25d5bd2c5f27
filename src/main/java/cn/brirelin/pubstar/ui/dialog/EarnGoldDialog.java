/*
 * Shows a dialog with a close button and an operation button, and binds a template ad only when
 * the given id is non-empty. Tapping the operation button calls the listener's onAction before
 * dismissing; every other registered click just dismisses.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.brirelin.pubstar.R;

public class EarnGoldDialog extends BaseDialog {
    public EarnGoldDialog(Activity activity, String templateAdId) {
        super(activity);
        if (!TextUtils.isEmpty(templateAdId)) {
            bindTemplateAd(templateAdId);
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        // The listener is optional, so the null check lets the dialog be used without one.
        if (id == R.id.iv_operation) {
            if (listener != null) {
                listener.onAction();
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_earn_gold;
    }

    @Override
    protected void initData() {

    }
}
