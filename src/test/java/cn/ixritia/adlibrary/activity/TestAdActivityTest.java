package cn.ixritia.adlibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.TestActivity;
import cn.brivirix.ads.AdState;
import start.AppDriver;
import start.StandInRule;

/**
 * The ad test suite, opened from TestActivity: its buttons (wired in the layout to its onClick)
 * show a reward video and a native template ad through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TestAdActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void newProcess() {
        AdState.reset();
    }

    @Test
    public void itsButtonsShowTestAds() {
        AppDriver app = AppDriver.launchToHome();
        TestActivity.start(app.top());
        app.settle(800);
        app.tap("btn_reward_interstitial");
        assertTrue(app.top() instanceof TestAdActivity);

        app.tap("btn_reward_ad");
        app.waitSeconds(2);
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("counters").get("ad:1:3").getAsInt());

        app.tap("btn_native_ad");
        assertNotNull(app.find("Stand-in native ad"));
    }
}
