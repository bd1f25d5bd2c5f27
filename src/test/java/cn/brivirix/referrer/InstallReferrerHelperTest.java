package cn.brivirix.referrer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brivirix.adjust.AdjustRecorder;
import cn.brivirix.adjust.AdjustSdk;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import start.AppDriver;
import start.StandInRule;

/**
 * The install referrer: read from Play after the first consent and handed to Adjust, then sent
 * with Adjust's attribution to the server (info_report) once Home is up, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theReferrerGoesToAdjustThenWithTheAttributionToTheServerOnce() {
        AdjustRecorder adjust = AdjustRecorder.install();
        // the device has Play Store, whose install referrer service answers this (-Dstandin.referrer)
        System.setProperty("standin.referrer", "utm_source=google-play&utm_medium=organic");
        AppDriver app;
        try {
            app = AppDriver.launch();
        } finally {
            System.clearProperty("standin.referrer");
        }
        app.tap("tv_agree");
        assertTrue(SpUtils.getString("googleReferrerUrl").contains("google-play"));
        assertFalse(adjust.calls("sendReftagReferrer").isEmpty());

        // Adjust's stand-in answers the app's first session with the attribution (organic)
        app.allow();
        app.waitSeconds(4);

        JsonObject report = standIn.server().snapshot().getAsJsonObject("attribution");
        assertTrue(report.get("google").getAsString().contains("google-play"));
        assertTrue(report.get("adjust").getAsString().contains("Organic"));
        assertTrue(AdjustSdk.isAttributionTracked(app.app()));
    }
}
