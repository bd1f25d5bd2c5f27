/*
 * A loading dialog showing an SVGA animation. It is package-private, and within this package only
 * LoadingDialogManager creates it. The window is sized to a fixed share of the screen width, and
 * the animation is stopped and cleared whenever the dialog is dismissed.
 */
package cn.brivirix.ads.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.opensource.svgaplayer.SVGAImageView;
import cn.lanlelin.quicklibrary.util.common.ScreenUtils;

import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import wendu.dsbridge.R;

class LoadingDialog extends BaseDialog {

    private SVGAImageView animView;

    public LoadingDialog(Activity activity) {
        super(activity);
        // These defaults are overwritten by LoadingDialogManager.show, which sets both flags on
        // every call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void applyWindowParams(Window window) {
        // The transparent color comes from the imported dsbridge R class, while the layout and
        // view id below come from pubstar's R, written out in full.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The width is 449/750 of the screen, multiplied before the integer divide. For example,
        // 1080 × 449 = 484920, and 484920 / 750 = 646 px.
        attrs.width = ScreenUtils.getScreenWidth() * 449 / 750;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }

    @Override
    protected int getLayoutId() {
        return cn.brirelin.pubstar.R.layout.dialog_ad_loading;
    }

    @Override
    protected void initViews() {
        animView = findViewById(cn.brirelin.pubstar.R.id.iv_anim);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // animView stays null if initViews never ran. Stopping and clearing the animation on
        // dismiss keeps it from running after the dialog closes.
        if (animView != null) {
            animView.stopAnimation(true);
            animView.clear();
        }
    }
}
