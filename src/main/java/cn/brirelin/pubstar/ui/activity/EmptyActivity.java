/*
 * Shows a placeholder screen with a transparent status bar and a title bar. The bar's back action
 * runs onBackPressed, and its right action does nothing.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;

public class EmptyActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, EmptyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_empty);
        initView();
    }

    private void initView() {
        TitleNavigationbar titlebar = findViewById(R.id.view_title);
        titlebar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                // Back from the title bar goes through onBackPressed, the same path as the system
                // back key, not straight to finish.
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
}
