/*
 * Opens the bridge page by tapping "Game voucher" in the Mall and confirming, then uses
 * AppDriver.page to call JS API methods and read what the page ran in reply. The second test first
 * moves the web view to a page on another origin and checks that user info and push are then
 * refused. The third test calls the WebViewClient and WebChromeClient directly to see where
 * same-origin links, APK links, other schemes and file inputs are sent.
 */
package cn.brivirix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.util.PrefsUtil;
import start.AppDriver;
import start.StandInRule;

/**
 * The in-app web view: the Mall's link goods (jump type 2) open the stand-in's bridge page, whose
 * calls of the JS API reach JsApi through the DSBridge replacement and are answered in the page;
 * a page from another origin gets no user data and opens no page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Shared by all three tests, it fails at once if the tap does not open a WebViewActivity.
     */
    private AppDriver openBridgePage() {
        AppDriver app = AppDriver.launchToHome();
        app.tap("Game voucher");
        app.tap("tv_confirm");
        assertTrue(app.top() instanceof WebViewActivity);
        return app;
    }

    @Test
    public void thePageCallsTheAppAndGetsItsAnswers() {
        AppDriver app = openBridgePage();
        // The url field holds the bridge page under the server's base URL.
        assertEquals(standIn.server().baseUrl() + "/web/bridge.html", ((WebViewActivity) app.top()).url);

        String user = app.page("getUserInfo", "{}");
        // The user data includes an ssid equal to the account code; the assertion message shows
        // the full reply.
        assertTrue(user, user.contains("\"ssid\":\"" + PrefsUtil.getAccountCode(app.app()) + "\""));
        // The synchronous call echoes its argument with a suffix inside the same reply.
        assertTrue(app.page("testSyn", "\"hi\"").contains("\"data\":\"hi［syn call］\""));
        // The asynchronous answer reaches the page as a dscb callback with code 0.
        assertTrue(app.page("testAsyn", "\"hi\"").contains("the page ran dscb2({\"code\":0,\"data\":\"hi [ asyn call]\"}.data)"));

        // A reward video requested from the page is answered with code 0 through a page callback.
        String video = app.page("watchAdVideo", "{\"adKey\":\"reward_video_default_ad\"}");
        assertTrue(video, video.contains("the page ran dscb") && video.contains("{\"code\":0}"));

        // A push to a same-origin URL opens a new web view on top; back closes it, and pop then
        // closes the bridge page, leaving MainActivity.
        app.page("push", "{\"url\":\"" + standIn.server().baseUrl() + "/terms.html\"}");
        assertEquals(standIn.server().baseUrl() + "/terms.html", ((WebViewActivity) app.top()).url);
        app.back();
        app.page("pop", "{}");
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void aPageFromAnotherOriginGetsNoUserDataNorOpensPages() {
        AppDriver app = openBridgePage();
        WebViewActivity web = (WebViewActivity) app.top();
        // Moving the view to another origin marks the current page as foreign for the JS API.
        shadowOf(web.dwebView).getWebViewClient().shouldOverrideUrlLoading(web.dwebView, "https://pages.other.example/offer.html");

        String user = app.page("getUserInfo", "{}");
        // The reply is code -1 with no ssid field.
        assertTrue(user, user.contains("{\"code\":-1"));
        assertFalse(user, user.contains("ssid"));
        app.page("push", "{\"url\":\"https://pages.other.example/offer.html\"}");
        // The same activity stays on top, so no page was opened.
        assertSame(web, app.top());
    }

    @Test
    public void linksApksOtherSchemesAndFileInputsGoWhereTheCodeSendsThem() {
        AppDriver app = openBridgePage();
        WebViewActivity web = (WebViewActivity) app.top();
        ShadowWebView shadow = shadowOf(web.dwebView);
        WebViewClient client = shadow.getWebViewClient();

        // A same-origin link is handled in this view and becomes its last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web.dwebView, standIn.server().baseUrl() + "/terms.html"));
        assertEquals(standIn.server().baseUrl() + "/terms.html", shadow.getLastLoadedUrl());

        // A link ending in .apk queues one download request instead of loading.
        client.shouldOverrideUrlLoading(web.dwebView, standIn.server().baseUrl() + "/files/pubstar.apk");
        DownloadManager downloads = (DownloadManager) app.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // A market: link starts an outside activity with that URI as its data.
        client.shouldOverrideUrlLoading(web.dwebView, "market://details?id=cn.example");
        Intent other = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=cn.example"), other.getData());

        // Called with a null callback and null params, the file input still opens a chooser for a
        // result, wrapping a GET_CONTENT intent for images.
        shadow.getWebChromeClient().onShowFileChooser(web.dwebView, null, null);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
