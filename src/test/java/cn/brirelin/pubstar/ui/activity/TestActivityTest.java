package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.adjust.AdjustRecorder;
import cn.lanlelin.wish_draw.dialog.BigRewardDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The test screen, opened by its start method: its buttons (wired in the layout) run their
 * actions: the local audit switch, an Adjust test event, the Adjust event list
 * (AdjustEventTestActivity) with adjust/event_info's events, the review request and the big-reward
 * shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void itsButtonsRunTheirTestActions() {
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver app = AppDriver.launchToHome();
        TestActivity.start(app.top());
        app.settle(800);
        assertTrue(app.top() instanceof TestActivity);

        app.tap("btn_local_audit_switch");
        assertTrue(PrefsUtil.isAdIgnoreSwitch());
        assertNotNull(app.find("本地审核开关：开"));

        app.tap("btn_test1");
        assertEquals(1, adjust.events("sf5oyy").size());

        app.tap("tv_adjust_event");
        assertTrue(app.top() instanceof AdjustEventTestActivity);
        assertNotNull(app.find("videos_5"));
        app.back();

        // the real Play review SDK: no Play Store here, so the request fails and says so
        app.tap("btn_score");
        assertTrue(app.screen().contains("(toast) requestReviewFlow task failed"));

        app.tap("btn_big_reward");
        assertTrue(app.dialog() instanceof BigRewardDialog);
    }
}
