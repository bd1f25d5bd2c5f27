/*
 * Plays the pass animation from dialog_puzzle_pass and registers itself as the SVGACallback, so
 * the player's events drive the dialog. When onFinished fires, the dialog waits one second on the
 * main handler and then dismisses itself. Dismissal stops and clears the animation before
 * BaseDialog's own handling.
 */
package cn.lanlelin.puzzle.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 挑战成功视图
 */
public class PassLevelDialog extends BaseDialog implements SVGACallback {

    /**
     * Assigned in initViews. It stays null until then, which is why onDismiss checks it.
     */
    private SVGAImageView animView;

    /**
     * Back presses and outside touches can't close this dialog. Within this class, only the
     * delayed dismiss in onFinished closes it.
     */
    public PassLevelDialog(Activity context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initViews() {
        animView = findViewById(R.id.iv_anim);
        // Without this registration onFinished never runs, and the dialog, which cannot be
        // cancelled, would stay open.
        animView.setCallback(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (animView != null) {
            // The null check covers a dismiss that happens before initViews assigned the view.
            animView.stopAnimation(true);
            animView.clear();
        }
        super.onDismiss(dialog);
    }

    /**
     * The animation's pause is the dialog's own pause (BaseDialog.pauseAd).
     */
    @Override
    public void onPause() {
        pauseAd();
    }

    @Override
    public void onFinished() {
        //动画回调后1秒再关闭视图
        AppGlobals.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no owner activity was set, the dialog is not dismissed here. Skipping a
                // finishing activity avoids a dismiss on a window that is going away.
                Activity context = PassLevelDialog.this.getOwnerActivity();
                if (context != null && !context.isFinishing()) {
                    dismiss();
                }
            }
        },1000);
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_puzzle_pass;
    }
}
