package cn.brivirix.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.AdjustConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.WelcomeActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * Adjust from the start: the SDK set up with the app's token (production in a release build), the
 * activities' resume and pause handed on as sessions, and a launch intent's deep link handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustSdkTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theStartSetsUpAdjustAndHandsOnSessionsAndTheDeepLink() {
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver app = AppDriver.launch();

        assertEquals(app.app().getString(R.string.adjust_token), adjust.config().appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, adjust.config().environment);
        assertFalse(adjust.calls("onResume").isEmpty());

        Uri link = Uri.parse("pubstar://open?adjust_reftag=c1a2m3");
        app.start(new Intent(Intent.ACTION_VIEW, link).setClassName(app.app(), WelcomeActivity.class.getName()));
        assertFalse(adjust.calls("onPause").isEmpty());
        assertEquals(link, adjust.calls("readOpenUrl").get(0)[0]);
    }
}
