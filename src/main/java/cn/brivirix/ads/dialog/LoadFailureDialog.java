/*
 * A retry prompt that AdManager opens when a rewarded ad fails to show. The close button just
 * dismisses it. The other button first runs the listener's onAction, which AdManager uses to call
 * playRewardVideo again, and then dismisses.
 */
package cn.brivirix.ads.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

public class LoadFailureDialog extends BaseDialog {
    public LoadFailureDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad_load_failure;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // BaseDialog's own click handling runs before the button switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_operation:
                // The null check lets the dialog be shown without setListener. The button then
                // only dismisses it.
                if(listener != null){
                    listener.onAction();
                }
                dismiss();
                break;
        }
    }
}
