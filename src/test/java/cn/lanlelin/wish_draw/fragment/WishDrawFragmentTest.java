package cn.lanlelin.wish_draw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lanlelin.wish_draw.activity.WishDrawOpenAnimActivity;
import cn.lanlelin.wish_draw.activity.WishDrawRewardActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * The wish draw tab (informationFlag on): a draw spends one ticket, plays the box opening and
 * shows the prize; with no ticket left the draw first plays a video for one.
 */
@RunWith(RobolectricTestRunner.class)
public class WishDrawFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver wishTab() {
        standIn.server().setInformationFlag(1);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        return app;
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    private static String count(AppDriver app) {
        return ((TextView) app.find("tv_count")).getText().toString();
    }

    @Test
    public void aDrawSpendsATicketAndShowsThePrize() {
        AppDriver app = wishTab();
        assertEquals("Wish tickets: 3", count(app));

        app.tap("iv_card_draw");
        assertTrue(app.top() instanceof WishDrawOpenAnimActivity);
        app.waitSeconds(2);
        assertTrue(app.top() instanceof WishDrawRewardActivity);
        assertEquals("20 Gold", ((TextView) app.find("tv_name")).getText().toString());

        app.tap("iv_receive");
        assertEquals("Wish tickets: 2", count(app));
        assertEquals(2, account().get("tickets").getAsInt());
        assertEquals(1020, account().get("gold").getAsInt());
    }

    @Test
    public void withNoTicketTheDrawWaitsForAVideoTicket() {
        standIn.server().setTickets(0);
        AppDriver app = wishTab();
        assertEquals("Wish tickets: 0", count(app));

        app.tap("iv_card_draw");
        // the video's ticket (watch_video 16) is spent at once by the draw that waited for it
        assertTrue(app.top() instanceof WishDrawOpenAnimActivity);
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        assertEquals(1, counters.get("video:16").getAsInt());
        assertEquals(0, account().get("tickets").getAsInt());
        app.waitSeconds(2);
        app.tap("iv_receive");
        assertEquals("Wish tickets: 0", count(app));
    }
}
