/*
 * Invitation screen with a back button, an entry to a friends dialog and an invite-share action,
 * all routed through the single onClick. A red dot is shown or hidden from
 * AppDataManager.isFriendRewarded, once in initView and again whenever a UserUIEvent arrives
 * through BaseEventActivity's onMessageEvent.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.InviteShare;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.UserUIEvent;
import cn.brirelin.pubstar.ui.activity.base.BaseEventActivity;
import cn.brirelin.pubstar.ui.dialog.MyFriendDialog;
import cn.brirelin.pubstar.util.AppDataManager;

public class InviteFriendActivity extends BaseEventActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        initView();
    }

    private void initView() {
        // A margin keeps the back button below the transparent status bar.
        StatusBarUtils.applyStatusBarMargin(findViewById(R.id.iv_back));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_friend_entrance).setOnClickListener(this);
        findViewById(R.id.iv_operation).setOnClickListener(this);

        // The dot is visible only while isFriendRewarded returns true.
        ViewUtils.setVisible(findViewById(R.id.view_red_dot), AppDataManager.getInstance().isFriendRewarded());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_friend_entrance:
                new MyFriendDialog(mActivity).show();
                break;
            case R.id.iv_operation:
                InviteShare.showInvite(mActivity);
                break;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Other event types are ignored. Each UserUIEvent reads the flag again, so the dot follows
        // changes made elsewhere.
        if (event instanceof UserUIEvent) {
            ViewUtils.setVisible(findViewById(R.id.view_red_dot), AppDataManager.getInstance().isFriendRewarded());
        }
    }

}
