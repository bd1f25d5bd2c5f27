/*
 * Shows one image ad taken from a ResourceSiteListVo in a cancelable dialog. showAd builds the
 * dialog, binds the data and shows it. Tapping the image hands the owner activity to the
 * resource's own onClick and dismisses, while the close icon only dismisses. The window is sized
 * here rather than by the base full-screen default.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.util.common.ScreenUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.util.ImageLoader;

/**
 * @description 广告弹窗
 */
public class AdDialog extends BaseDialog {

    ImageView contentImage;
    ResourceSiteListVo resourceSite;

    public AdDialog(Activity activity) {
        super(activity, R.style.dialog_20);
        setCancelable(true);
    }

    /**
     * 调整dialog高宽
     *
     * @param window 窗口对象
     */
    @Override
    protected void applyWindowParams(Window window) {
        // This override does not call the base version. It sets a transparent, centered window of
        // content height whose width is 70% of the screen, so a 1080 px wide screen gives 756 px.
        // getOwnerActivity is already set by the base init at this point.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(getOwnerActivity()) * 0.7);
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initViews() {
        contentImage = findViewById(R.id.iv_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        contentImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_content) {
            // Without bound data, a tap on the image only dismisses.
            if (resourceSite != null) {
                resourceSite.onClick(getOwnerActivity());
            }
            dismiss();
        }
    }

    /**
     * The dialog is built, and its views found, before bindData runs, so contentImage is ready to
     * receive the image.
     */
    public static void showAd(Activity activity, ResourceSiteListVo resourceSite) {
        AdDialog adDialog = new AdDialog(activity);
        adDialog.bindData(resourceSite);
        adDialog.show();
    }

    /**
     * resourceSite must be non-null, because its picture is read here right away.
     */
    private void bindData(ResourceSiteListVo resourceSite) {
        this.resourceSite = resourceSite;
        ImageLoader.loadImage(context, resourceSite.getPic(), contentImage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad;
    }

    @Override
    protected void initData() {

    }

}
