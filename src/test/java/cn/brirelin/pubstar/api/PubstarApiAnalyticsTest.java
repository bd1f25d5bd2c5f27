package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * Server analytics from the start: the startup time after consent, each tab's page view once a
 * day (interface_show), and a goods click (welfare/click).
 */
@RunWith(RobolectricTestRunner.class)
public class PubstarApiAnalyticsTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void startupPageViewsAndGoodsClicksReachTheServer() {
        AppDriver app = AppDriver.launchToHome();
        assertTrue(standIn.server().snapshot().get("lastStartup").isJsonObject());

        app.tap("view_tab4");
        app.tap("view_tab1");
        app.tap("view_tab4");
        app.tap("view_tab1");
        app.tap("Game voucher");

        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        assertEquals(1, counters.get("interface_show:4").getAsInt());
        assertEquals(1, counters.get("click:3").getAsInt());
    }
}
