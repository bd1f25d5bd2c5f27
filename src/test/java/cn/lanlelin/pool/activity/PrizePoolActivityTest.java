/*
 * Exercises the prize pool screen end to end. Each test launches to Home, opens the pool from the
 * Games tab, and compares what the screen shows with the account in the rule's server snapshot.
 * Helpers read views through AppDriver by id string, and markedPrize finds which of the ten cells
 * shows its marker.
 */
package cn.lanlelin.pool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.lanlelin.pool.dialog.PrizeStrengthDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The prize pool from the Games tab: a roll spends energy, the marker walks to the prize the
 * stand-in drew and the reward screen shows it; with too little energy a video gives more instead;
 * leaving asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizePoolActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver home() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        return AppDriver.launchToHome();
    }

    private static void openPool(AppDriver d) {
        d.tap("view_tab3");
        d.tap("iv_entrance_prize_pool");
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The name in the cell whose marker shows. */
    private static String markedPrize(AppDriver d) {
        // Cells are numbered 1 to 10; the first cell with an iv_checked view wins, and null means
        // no cell shows a marker.
        for (int n = 1; n <= 10; n++) {
            if (d.find("iv_checked_" + n) != null) {
                View cell = d.find("view_prize_item_" + n);
                return ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aRollSpendsEnergyAndPaysThePrizeTheMarkerStopsOn() {
        AppDriver d = home();
        openPool(d);
        // The energy text is padded with a space on each side; 20 is what the account starts with,
        // and the marker starts on the 20 Gold cell.
        assertEquals(" 20 ", text(d, "tv_strength_now"));
        assertEquals("20 Gold", markedPrize(d));

        d.tap("tv_draw_once");
        // Five seconds cover the marker's walk before the reward screen opens.
        d.waitSeconds(5);
        assertTrue(d.top() instanceof RewardActivity);
        String prize = text(d, "tv_name");
        // the roll costs 5; the stand-in's dice may land on its "5 Energy" prize, which pays them back
        int strength = "5 Energy".equals(prize) ? 20 : 15;
        // Worked example: 20 - 5 = 15, or back to 20 when the prize drawn was 5 Energy.
        assertEquals(strength, account().get("jackpotStrength").getAsInt());
        assertEquals(1, account().get("jackpotJoins").getAsInt());

        d.tap("tv_operation");
        // Back on the pool, the energy and the marker must show the same result the server holds.
        assertEquals(" " + strength + " ", text(d, "tv_strength_now"));
        assertEquals(prize, markedPrize(d));
    }

    @Test
    public void aSecondTapWhileTheMarkerWalksRollsNoMore() {
        AppDriver d = home();
        openPool(d);
        d.tap("tv_draw_once");
        // The second tap lands while the first roll's marker still walks; only one join may reach
        // the server.
        d.tap("tv_draw_once");
        d.waitSeconds(8);
        assertEquals(1, account().get("jackpotJoins").getAsInt());
        assertTrue(d.top() instanceof RewardActivity);
        d.tap("tv_operation");
        assertTrue(d.top() instanceof PrizePoolActivity);
    }

    @Test
    public void withTooLittleEnergyTheRollOffersAVideoForMore() {
        AppDriver d = home();
        // Taking 18 leaves 2 of the starting 20, below the 5 a roll costs.
        standIn.server().addBalance("jackpot_point", -18);
        openPool(d);
        assertEquals(" 2 ", text(d, "tv_strength_now"));

        d.tap("tv_draw_once");
        assertTrue(d.dialog() instanceof PrizeStrengthDialog);
        assertEquals("10", text(d, "tv_increase"));
        // The video adds the 10 shown in tv_increase, so 2 + 10 = 12, and no roll is joined.
        d.tap("iv_operation");
        assertEquals(12, account().get("jackpotStrength").getAsInt());
        assertEquals(0, account().get("jackpotJoins").getAsInt());
        assertEquals(" 12 ", text(d, "tv_strength_now"));

        // Leaving asks first with a CommonTipDialog; its close button goes on to Home.
        d.back();
        assertTrue(d.dialog() instanceof CommonTipDialog);
        d.tap("iv_close");
        assertTrue(d.top() instanceof MainActivity);
    }
}
