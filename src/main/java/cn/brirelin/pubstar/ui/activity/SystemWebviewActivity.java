/*
 * Shows one web page in a WebView and keeps the title bar in step with the page title. start puts
 * the address in the Intent under "weburl". onCreate reads it, sets up the title bar and WebView,
 * and then loads it. JavaScript and DOM storage are on; file access, content access and password
 * saving are off.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;

public class SystemWebviewActivity extends BaseActivity {

    String url;
    WebView webView;
    TitleNavigationbar titlebar;

    public static void start(Context mContext, String url) {
        Intent intent = new Intent(mContext, SystemWebviewActivity.class);
        intent.putExtra("weburl", url);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sysrem_webview);

        parseIntent(getIntent());
        initView();
        initData();
    }

    /**
     * The address is null if the activity was started without the "weburl" extra. It is logged
     * either way.
     */
    protected void parseIntent(Intent intent) {
        url = intent.getStringExtra("weburl");
        Logger.logWebView("url: " + url);
    }

    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();

            }

            @Override
            public void onCloseClick() {
                super.onCloseClick();

            }
        });

        webView = (WebView) findViewById(R.id.webview);
        // The title bar shows whatever title the page reports and changes whenever that title
        // changes.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titlebar.setTitleText(title);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Together with overview mode, this lays the page out at the width of its viewport and
        // zooms it out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSavePassword(false);
    }

    protected void initData() {
        // Runs only after initView has created and configured webView, so the settings apply to
        // the first load.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }
}
