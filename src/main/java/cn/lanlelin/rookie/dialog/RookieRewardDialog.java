/*
 * Shows the reward a user has just received and closes on either registered click. initViews looks
 * up the two text views and hooks the close and operation buttons to onClick, which dismisses the
 * dialog after the base handling.
 */
package cn.lanlelin.rookie.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.misano.library.view.XMStrokeTextView;

public class RookieRewardDialog extends BaseDialog {
    private XMStrokeTextView numText;
    private TextView rewardText;

    public RookieRewardDialog(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rookie_gift_reward;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        numText = findViewById(R.id.tv_num);
        rewardText = findViewById(R.id.tv_reward);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        dismiss();
    }

    /**
     * The number is shown twice: once inside a formatted string padded with a space on each side,
     * and once as a bare number. initViews must have run first so that both views exist.
     */
    public void setRewardNum(int num) {
        String numStr = " " + AppGlobals.getFormattedString(R.string.text_reward_num, num) + " ";
        numText.setText(numStr);
        rewardText.setText(String.valueOf(num));
    }
}
