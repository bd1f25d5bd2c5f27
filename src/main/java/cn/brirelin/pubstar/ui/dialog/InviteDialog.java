/*
 * Invite-friends dialog built on BaseDialog: the share and close buttons both dismiss it, and only
 * share tells the listener.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.R;

/**
 * @Description: 邀请好友弹窗，点击分享时回调 listener.onBack()
 */
public class InviteDialog extends BaseDialog {

    public InviteDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, before this dialog's own branches run.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_share) {
            // A listener is optional; with none set, share just closes the dialog.
            if (listener != null) {
                listener.onBack();
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite;
    }

    @Override
    protected void initData() {

    }
}
