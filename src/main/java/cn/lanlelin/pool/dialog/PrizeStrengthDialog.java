/*
 * Dialog offered when strength runs out. showIncrease writes the amount a video grants into two
 * text views, and pressing the operation button calls onAction on the listener before closing,
 * while any other click just closes it. showIncrease uses views found in initViews, so it only
 * works once those lookups have run.
 */
package cn.lanlelin.pool.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

public class PrizeStrengthDialog extends BaseDialog {

    private TextView strengthText;
    private TextView increaseText;

    public PrizeStrengthDialog(Activity activity) {
        super(activity);
        bindTemplateAd("");
    }

    @Override
    protected void initViews() {
        strengthText = findViewById(R.id.tv_strength);
        increaseText = findViewById(R.id.tv_increase);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prize_pool_strength;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener runs before dismiss, so the increase flow starts while the dialog is still
        // showing.
        if (v.getId() == R.id.iv_operation) {
            if (listener != null) {
                listener.onAction();
            }
            dismiss();
            return;
        }

        dismiss();

    }

    public void showIncrease(int num) {
        // The same number fills a formatted description and a bare numeric label.
        strengthText.setText(AppGlobals.getFormattedString(R.string.prize_pool_strength_increase_desc_2, num));
        increaseText.setText(String.valueOf(num));
    }
}
