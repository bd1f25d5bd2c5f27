/*
 * Offers a gift box: tapping open starts a rewarded video through AppActions for the owner
 * activity and then dismisses, while close only dismisses.
 */
package cn.brirelin.pubstar.ui.dialog;

import android.app.Activity;
import android.view.View;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.AppActions;

/**
 * Title：礼盒弹窗
 */
public class GiftBoxDialog extends BaseDialog {
    public GiftBoxDialog(Activity ownerActivity) {
        super(ownerActivity);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_open) {
            openBox();
            dismiss();
        }
    }

    /**
     * Passes an empty string and the value 2 to watchVideoAndReward. The dismiss in onClick
     * follows this call directly rather than waiting on any result.
     */
    private void openBox(){
        AppActions.watchVideoAndReward(getOwnerActivity(), "",2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift_box;
    }

    @Override
    protected void initData() {

    }
}
