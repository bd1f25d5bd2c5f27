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
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * The wish draw tab (informationFlag on): a draw spends one ticket, plays the box opening and
 * shows the prize on the reward screen, whose closing asks for the interstitial cp022; with no
 * ticket left the draw first plays a video for one.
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
        assertTrue(app.top() instanceof RewardActivity);
        assertEquals("20 Gold", ((TextView) app.find("tv_name")).getText().toString());
        assertEquals(1020, AppDataManager.getInstance().getGold());
        int shown = interstitialsShown();

        app.tap("tv_operation");
        app.waitSeconds(2);
        assertEquals(shown + 1, interstitialsShown());
        assertEquals("Wish tickets: 2", count(app));
        assertEquals(2, account().get("tickets").getAsInt());
        assertEquals(1020, account().get("gold").getAsInt());
    }

    /** Interstitials shown (ad events of type 2, action 3), as the app reported them. */
    private int interstitialsShown() {
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        return counters.has("ad:2:3") ? counters.get("ad:2:3").getAsInt() : 0;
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
        app.tap("tv_operation");
        assertEquals("Wish tickets: 0", count(app));
    }
}
