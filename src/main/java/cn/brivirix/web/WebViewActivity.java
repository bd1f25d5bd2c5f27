/*
 * Hosts one web page in a DWebView that is built at runtime with the application context. JsApi is
 * wired in as the bridge object, and the clients handle navigation, resource requests, titles and
 * image picking. The start URL arrives in the "weburl" extra and is loaded only after the views
 * are set up. The web client records each page start in pageUrl, and isPageFromOpenedOrigin
 * compares it with the opened URL so JsApi can refuse sensitive calls. Back steps through the
 * history before finishing, and onDestroy unhooks the clients, bridge and view before releasing
 * them.
 */
package cn.brivirix.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.AppUtils;
import cn.lanlelin.quicklibrary.util2.FileUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.widget.TitleNavigationbar;
import cn.brivirix.ads.AdRewardHelper;
import cn.brivirix.web.interceptor.RequestInterceptor;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {

    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * Static, so it outlives the Activity. The four-argument start sets it, and onDestroy clears
     * it only when finishing. The two-argument start leaves any earlier listener in place.
     */
    static RightClickListener delegate;

    /**
     * Both start variants pass data only through extras, which parseIntent reads back.
     */
    public static void start(Context ctx, String weburl) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("weburl", weburl);
        ctx.startActivity(intent);
    }

    public static void start(Context ctx, String weburl, String rightText, RightClickListener clickListener) {
        delegate = clickListener;
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("weburl", weburl);
        intent.putExtra("rightText", rightText);
        ctx.startActivity(intent);
    }

    //兼容旧版本 file choose
    private ValueCallback<Uri> filePathCallbackNormal;
    /**
     * Pending callback from onShowFileChooser. It must be answered with a value, null when
     * cancelled or replaced, or the page's file input keeps waiting.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Request codes that let onActivityResult tell which pending callback a picker result belongs
     * to.
     */
    private final static int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private final static int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;

    TitleNavigationbar titlebar;
    FrameLayout webViewParent;
    TextView tv_debug;
    DWebView dwebView;
    private JsApi mJsApi;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /**
     * url is the opened URL from the intent and stays fixed. pageUrl changes with each navigation.
     */
    String url;
    String rightText;
    // The page shown now, set as its load starts; JsApi reads it on the bridge's thread.
    volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // parseIntent must come first, because initView reads rightText and initData loads url.
        parseIntent();
        initView();
        initData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("weburl");
        rightText = intent.getStringExtra("rightText");
        Logger.logWebView("url: " + url);
    }

    private void initView() {
        titlebar = (TitleNavigationbar) findViewById(R.id.titlebar);
        titlebar.setTitleText("");
        titlebar.setRightText(rightText);
        titlebar.setDelegate(new TitleNavigationbar.OnNavigationListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                if (delegate != null) {
                    delegate.onRightClick();
                }
            }
        });
        webViewParent = (FrameLayout) findViewById(R.id.webViewParent);
        tv_debug = (TextView) findViewById(R.id.tv_debug);
        initWebView();
    }

    private void initData() {
        dwebView.loadUrl(url);
    }

    private void initWebView() {
        // Built with the application context, so the view does not reference this Activity. It is
        // added to the layout here rather than inflated, so onDestroy must remove and destroy it
        // by hand.
        dwebView = new DWebView(mContext.getApplicationContext(), null);
        webViewParent.addView(dwebView, new FrameLayout.LayoutParams(-1, -1));
        mJsApi = new JsApi(mActivity);
        // Registered under the null namespace, the same one WebHelper.destroyWebView removes.
        dwebView.addJavascriptObject(mJsApi, null);
        webViewClient = getWebClient();
        dwebView.setWebViewClient(webViewClient);
        webChromeClient = getWebChromeClient();
        dwebView.setWebChromeClient(webChromeClient);
        WebSettings settings = dwebView.getSettings();
        // Extends rather than replaces the default user agent, so pages still see the browser
        // string with the tag after it.
        String userAgent = settings.getUserAgentString();
        String pubstarTag = " Pubstar/3.6.2";
        String newUserAgent = userAgent + pubstarTag;
        settings.setUserAgentString(newUserAgent);
        // Remote debugging of web contents needs KitKat or later and is switched on only outside
        // release mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppGlobals.isReleaseMode()) {
                DWebView.setWebContentsDebuggingEnabled(false);
            } else {
                DWebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * True while the page shown comes from the origin (scheme, host and port) of the URL that this
     * screen was opened with.
     */
    boolean isPageFromOpenedOrigin() {
        // Before the first onPageStarted, pageUrl is null, so every gated bridge call is refused.
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri opened = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(opened.getScheme(), page.getScheme()) && TextUtils.equals(opened.getAuthority(), page.getAuthority());
    }

    private WebViewClient getWebClient() {
        // Keyed by URL and used only for the load-time log. A URL loaded twice keeps its latest
        // start time.
        final Map<String, Long> pageStartTimes = new HashMap<>();
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebHelper.handleSchemeUrl(mContext, url)) {
                    return true;
                }
                // Tests the end of the URL; e.g. .../a.apk downloads, while .../a.apk?v=2 falls
                // through to the http branch.
                if (url.endsWith(".apk")) {
                    FileUtils.downloadApk(mContext, url);
                    return true;
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    // Loading through loadUrl still raises onPageStarted for the new page, which
                    // updates pageUrl.
                    view.loadUrl(url);
                    return true;
                } else {
                    AppUtils.openUrl(mContext, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 开始加载网页
                pageStartTimes.put(url, System.currentTimeMillis());
                // Updated on every page start, so origin checks follow the page now loading.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页加载结束
                if (pageStartTimes.containsKey(url)) {
                    Logger.logWebView(url + " ,onPageFinished Times: " + (System.currentTimeMillis() - pageStartTimes.get(url)));
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // RequestInterceptor may supply the response; null falls back to the default load.
                // The two overloads cover the older URL callback and the request-based one added
                // in Lollipop.
                WebResourceResponse response = RequestInterceptor.getInstance().intercept(mActivity.getApplicationContext(), view, url);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = RequestInterceptor.getInstance().intercept(mActivity.getApplicationContext(), view, request);
                if (response != null) {
                    return response;
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
        return client;
    }

    private WebChromeClient getWebChromeClient() {
        WebChromeClient client = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
                // The page's title replaces the empty title set in initView.
                titlebar.setTitleText(title);
                String userAgentString = view.getSettings().getUserAgentString();
                Logger.logWebView("UserAgent: " + userAgentString);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A picker that is still pending is answered with null first, so no callback is
                // dropped unanswered when a new one is kept.
                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }
                filePathCallbackLollipop = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images are offered, whatever accept types the page asked for in
                // fileChooserParams.
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_LOLLIPOP_REQ_CODE);
                return true;
            }
        };
        return client;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
            if (filePathCallbackNormal == null) {
                return;
            }
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            filePathCallbackNormal.onReceiveValue(result);
            filePathCallbackNormal = null;
        } else if (requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE) {
            if (filePathCallbackLollipop == null) {
                return;
            }
            // parseResult turns the picker result into a Uri array, or null when the pick is
            // cancelled.
            filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbackLollipop = null;
        }
    }

    private void backClick() {
        // Back walks the web history first and closes the screen only from its first page.
        if (dwebView.canGoBack()) {
            dwebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the hardware back key and the title bar's back end in backClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // The listener survives recreation without finishing and is dropped only when the screen
        // really closes.
        if (isFinishing() && delegate != null) {
            delegate = null;
        }
        // JsApi's Activity reference is cleared before the view is torn down.
        if (mJsApi != null) {
            mJsApi.destroy();
            mJsApi = null;
        }
        if (webViewParent != null) {
            webViewParent.removeView(dwebView);
            webViewParent.removeAllViews();
        }
        if (webViewClient != null) {
            dwebView.setWebViewClient(null);
            webViewClient = null;
        }
        if (webChromeClient != null) {
            dwebView.setWebChromeClient(null);
            webChromeClient = null;

        }
        // The clients are already detached above. destroyWebView finishes the teardown and also
        // tolerates a null view.
        WebHelper.destroyWebView(dwebView);
        dwebView = null;
        // Runs on every destroy and passes the opened url, not the page last shown.
        AdRewardHelper.onLoginCallback(url);
        super.onDestroy();
    }

}
