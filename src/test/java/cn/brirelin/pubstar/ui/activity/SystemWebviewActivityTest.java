package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.lanlelin.privacy.dialog.PrivacyDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The system web view for text links: the privacy dialog's policy and agreement links open there
 * (UrlLinkMovementMethod with the target AppApplication sets), and Back returns to the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemWebviewActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void thePrivacyDialogsLinksOpenHere() {
        AppDriver app = AppDriver.launch();
        app.tap("tv_user_agreement");
        assertTrue(app.top() instanceof SystemWebviewActivity);
        WebView page = app.top().findViewById(R.id.webview);
        assertEquals(app.app().getString(R.string.yhxy_url), shadowOf(page).getLastLoadedUrl());

        app.back();
        assertTrue(app.top() instanceof WelcomeActivity);
        assertTrue(app.dialog() instanceof PrivacyDialog);
    }
}
