/*
 * Shows a gift prompt with a banner template ad, and reports a tap on its try button through its
 * own Callback2 interface rather than the base listener. Any click dismisses the dialog first. The
 * confirm callback then fires only for the try button, and only when a callback has been set.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.brirelin.pubstar.R;

public class GiftDialog extends BaseDialog {

    public GiftDialog(Activity activity) {
        super(activity);
        this.bindTemplateAd("banner_default_ad");
    }

    private TextView contentView;

    @Override
    protected void initViews() {

        contentView = (TextView) this.findViewById(R.id.tv_content);
        this.findViewById(R.id.tv_try).setOnClickListener(this);
        this.findViewById(R.id.iv_close).setOnClickListener(this);

    }

    public interface Callback2 {
        void onConfirm();
    }

    private Callback2 callback;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        this.dismiss();
        if (R.id.tv_try == v.getId() && null != callback) {
            callback.onConfirm();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift;
    }

    @Override
    protected void initData() {

    }

    public void setListener(Callback2 listener) {
        this.callback = listener;
    }

    /**
     * Builds, wires and shows the dialog in one call. The listener may be null, in which case try
     * only dismisses.
     */
    public static void show(Activity activity, Callback2 listener) {
        GiftDialog askDialog = new GiftDialog(activity);
        askDialog.setListener(listener);
        askDialog.show();
    }
}
