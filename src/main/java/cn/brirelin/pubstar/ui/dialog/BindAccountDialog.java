/*
 * Prompts the user to link a third-party account. The Google and Facebook icons each show a
 * message through AppActions, start the matching login activity from the owner activity, and
 * dismiss. The close icon only dismisses. Each handled click first plays the base click sound.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.FacebookLoginActivity;
import cn.brirelin.pubstar.ui.activity.GoogleLoginActivity;
import cn.brirelin.pubstar.util.AppActions;

/**
 * @description 第三方登录绑定提示弹窗
 */
public class BindAccountDialog extends BaseDialog {

    private ImageView googleIcon;
    private ImageView facebookIcon;

    public BindAccountDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        googleIcon = findViewById(R.id.iv_google);
        facebookIcon = findViewById(R.id.iv_facebook);
        googleIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // Clicks on any other view play the sound and leave the dialog open.
        if (vId == R.id.iv_close) {
            dismiss();
        } else if (vId == R.id.iv_google) {
            AppActions.showMessage("");
            GoogleLoginActivity.start(getOwnerActivity());
            dismiss();
        } else if (vId == R.id.iv_facebook) {
            AppActions.showMessage("Facebook登录");
            FacebookLoginActivity.start(getOwnerActivity());
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_account;
    }

    @Override
    protected void initData() {

    }

}
