/*
 * Asks the user to confirm leaving the app, and cannot be cancelled by back or an outside tap, so
 * one of its buttons must be used. The leave button is revealed by a task posted on the main
 * handler three seconds after construction, and that task is removed when the window detaches.
 * Close reports false, leave reports true, and continue starts a rewarded video instead of
 * notifying the listener.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.AppActions;

/**
 * Title：退出弹窗
 */
public class ExitAppDialog extends BaseDialog {
    public ExitAppDialog(Activity ownerActivity) {
        super(ownerActivity);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        bindTemplateAd("");
        AppGlobals.getMainHandler().postDelayed(hideLeaveTask, 3000);
    }

    TextView leaveView;
    /**
     * Makes the leave view visible, so leaving is offered only after the delay; it needs leaveView
     * to have been assigned by initViews.
     */
    Runnable hideLeaveTask = new Runnable() {
        @Override
        public void run() {
            leaveView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        leaveView = findViewById(R.id.tv_leave);
        leaveView.setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppGlobals.getMainHandler().removeCallbacks(hideLeaveTask);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onCallback(false);
            }
            dismiss();
        } else if (id == R.id.tv_leave) {
            if (listener != null) {
                listener.onCallback(true);
            }
            dismiss();
        } else if (id == R.id.tv_continue) {
            AppActions.watchVideoAndReward(getOwnerActivity(),"",15);
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    protected void initData() {

    }
}
