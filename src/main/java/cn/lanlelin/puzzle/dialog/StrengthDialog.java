/*
 * Offers extra strength to the player, showing the amount from AppDataManager through a formatted
 * string. It binds template ad "tp113" at construction. Only the tv_operation button reports to
 * the inherited listener through onAction. Every click on a registered view closes the dialog.
 */
package cn.lanlelin.puzzle.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppDataManager;

/**
 * 精力对话框
 */
public class StrengthDialog extends BaseDialog {

    private TextView strengthText;

    public StrengthDialog(Activity context){
        super(context);
        // Bound in the constructor, before initViews or initData run.
        bindTemplateAd("tp113");
    }

    @Override
    protected void initViews() {
        strengthText = findViewById(R.id.tv_strength);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_operation).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The increase amount is read each time initData runs, so the text follows
        // AppDataManager's current value.
        strengthText.setText(AppGlobals.getFormattedString(R.string.puzzle_level_reward, AppDataManager.getInstance().getPuzzleIncreaseStrength()));

    }

    @Override
    public void onClick(View v) {
        // BaseDialog's click handling runs first, before this dialog chooses whether to notify.
        super.onClick(v);
        // Only tv_operation notifies the listener. The close icon and any other view dismiss
        // without calling onAction.
        if (v.getId() == R.id.tv_operation){
            // onAction runs before dismiss. Without a listener the dialog still closes.
            if (listener != null) listener.onAction();
            dismiss();//接收事件后关闭视图
        }else {
            dismiss();//关闭视图
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_puzzle_strength;
    }
}
