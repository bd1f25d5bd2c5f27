/*
 * Shows the account deletion confirmation. The title bar's back action finishes the screen, and a
 * tap on the cancellation entry asks AppActions to delete the account for this activity. onClick
 * passes every click to the base class first, then checks for that entry.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brirelin.pubstar.util.AppActions;

public class CancellationConfirmActivity extends BaseActivity {
    TitleNavigationbar titlebar;

    public static void start(Context context) {
        Intent starter = new Intent(context, CancellationConfirmActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_confirm);
        initView();
    }

    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        // Only the back action has an effect of its own; close and right clicks just run the
        // listener's default methods.
        titlebar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
            }
        });
        findViewById(R.id.tv_cancellation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs for every view first, so the deletion check adds to it rather than
        // replacing it.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancellation) {
            AppActions.deleteAccount(mActivity);
        }
    }
}
