/*
 * Launches the app with AdjustRecorder wrapping the SDK handler and counts the recorded events by
 * token. The first test checks that the activation event and the server's isActivate flag are set
 * once, then moves the user's register time back so the retention events come due. The second test
 * feeds eCPM values one at a time and checks that each event_info threshold sends its event only
 * once. AdState.reset clears the event store and the other singletons before each test.
 */
package cn.brivirix.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.activity.AboutActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.ads.AdState;
import cn.lanlelin.quicklibrary.device.Clock;
import start.AppDriver;
import start.StandInRule;

/**
 * Adjust events: activation once (and the server told), the day-change and 24-hour retention
 * events by the register time, and the eCPM / video-count events of adjust/event_info, each sent
 * once when its threshold is met.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustReporterTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void newProcess() {
        // Without this the AdjustEventStore and AppDataManager singletons would keep the reported
        // flags set by the previous test.
        AdState.reset();
    }

    @Test
    public void activationIsSentOnceAndRetentionADayAfterRegistering() {
        // Installed before launch so that every Adjust call made during start-up is recorded.
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver app = AppDriver.launchToHome();
        assertEquals(1, adjust.events("mmn6vk").size());
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("user").get("isActivate").getAsInt());
        // Fetching the user info again must not send mmn6vk a second time.
        PubstarApi.getUserInfo(app.app());
        app.settle(800);
        assertEquals(1, adjust.events("mmn6vk").size());

        assertEquals(0, adjust.events("41k9gi").size());

        // back at Home five seconds before a day has passed since registering
        long registered = Clock.getInstance().currentTimeMillis() - 24 * 3600 * 1000L + 5000;
        AppDataManager.getInstance().getUser().setRegisterTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(registered)));
        // Going to About and back brings Home to the front again, which is where the 24-hour check
        // is scheduled.
        app.start(new Intent(app.app(), AboutActivity.class));
        app.back();
        assertEquals(0, adjust.events("yg6bg8").size());
        // Six seconds covers the five-second margin, so the full day has now passed.
        app.waitSeconds(6);
        assertEquals(1, adjust.events("yg6bg8").size());
        // The orderId is the token, "_release_" and the account code.
        assertEquals("yg6bg8_release_" + PrefsUtil.getAccountCode(app.app()), adjust.events("yg6bg8").get(0).orderId);

        // A register date years back is on an earlier day, so calling reportDayChange directly
        // sends 41k9gi.
        AppDataManager.getInstance().getUser().setRegisterTime("2020-01-01 10:00:00");
        AdjustReporter.reportDayChange();
        assertEquals(1, adjust.events("41k9gi").size());
    }

    @Test
    public void eventInfoThresholdsAreReportedOnceEach() {
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver.launchToHome();
        // Three events came from the server's event_info at start-up.
        assertEquals(3, AdjustEventStore.getInstance().getEvents().size());

        // Each call adds 10000: evecpm fires on the third call, ev5vid on the fifth, and neither
        // fires again up to the eighth, while evltv1 never fires.
        for (int i = 1; i <= 8; i++) {
            AdjustReporter.reportEcpmEvents(10000L);
            assertEquals(i >= 3 ? 1 : 0, adjust.events("evecpm").size());
            assertEquals(i >= 5 ? 1 : 0, adjust.events("ev5vid").size());
        }
        assertEquals(0, adjust.events("evltv1").size());
        assertTrue(AdjustEventStore.getInstance().getOrCreateModel("evecpm").isReported());
    }
}
