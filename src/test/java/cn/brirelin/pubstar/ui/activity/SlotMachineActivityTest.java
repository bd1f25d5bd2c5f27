package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.EarnGoldDialog;
import cn.brirelin.pubstar.ui.dialog.SlotMachineProbabilityDialog;
import cn.brirelin.pubstar.ui.dialog.SlotMachineRewardDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The slot machine from the Games tab: the odds on entry, a spin that stops the reels on what the
 * stand-in drew and pays it, the day's free spins and then spins unlocked by a video, the video
 * that plays by itself at a configured spin count, the gold chest that opens only once the bar is
 * full, and gold added by a video.
 */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver openSlotMachine() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver d = AppDriver.launchToHome();
        d.tap("view_tab3");
        d.tap("iv_entrance_slot_machine");
        return d;
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    private int counter(String key) {
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        return counters.has(key) ? counters.get(key).getAsInt() : 0;
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The symbol a reel shows when it stands still: the reel is one symbol high. */
    private static int shownSymbol(AppDriver d, int reelId) {
        RecyclerView reel = d.top().findViewById(reelId);
        return ((LinearLayoutManager) reel.getLayoutManager()).findFirstCompletelyVisibleItemPosition() % 6;
    }

    /** Spins, waits for the reels to stop and the result, and collects it. */
    private void spin(AppDriver d) {
        d.tap("iv_operation");
        d.waitSeconds(8);
        assertTrue(d.dialog() instanceof SlotMachineRewardDialog);
        d.tap("tv_receive");
    }

    @Test
    public void aSpinStopsTheReelsOnTheDrawAndPaysIt() {
        AppDriver d = openSlotMachine();
        assertTrue(d.dialog() instanceof SlotMachineProbabilityDialog);
        assertEquals("+10", text(d, "tv_reward"));
        d.tap("iv_close");
        d.waitSeconds(1);
        assertNull(d.dialog());

        d.tap("iv_operation");
        d.waitSeconds(8);
        assertTrue(d.dialog() instanceof SlotMachineRewardDialog);
        int paid = account().get("gold").getAsInt() - 1000;
        assertEquals(" +" + paid + " ", text(d, "tv_num"));
        assertEquals(1, account().get("slotSpinsToday").getAsInt());
        int first = shownSymbol(d, R.id.rv_scroll_first);
        boolean threeInARow = first == shownSymbol(d, R.id.rv_scroll_second) && first == shownSymbol(d, R.id.rv_scroll_third);
        assertEquals(paid > 0, threeInARow);

        d.tap("tv_receive");
        assertEquals(" " + (1000 + paid) + " ", text(d, "tv_gold"));
        assertEquals(" 1 / 5 ", text(d, "tv_progress"));

        d.tap("iv_gold_add");
        assertTrue(d.dialog() instanceof EarnGoldDialog);
        d.tap("iv_operation");
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals(1050 + paid, account().get("gold").getAsInt());
    }

    @Test
    public void threeFreeSpinsThenVideoSpinsAndTheChestOpensOnceTheBarIsFull() {
        AppDriver d = openSlotMachine();
        d.tap("iv_close");
        d.waitSeconds(1);
        for (int i = 0; i < 3; i++) {
            spin(d);
        }
        assertEquals(0, counter("video:19"));
        // the third spin is a configured one: a video plays by itself
        assertEquals(1, counter("video:14"));

        spin(d);
        assertEquals(1, counter("video:19"));
        assertEquals(4, account().get("slotSpinsToday").getAsInt());

        // four of five spins: the chest stays shut
        d.tap("iv_progress_gold");
        assertTrue(d.top() instanceof SlotMachineActivity);
        assertEquals(0, counter("video:20"));

        spin(d);
        assertEquals(" 5 / 5 ", text(d, "tv_progress"));
        int gold = account().get("gold").getAsInt();
        d.tap("iv_progress_gold");
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+100", text(d, "tv_num"));
        assertEquals(gold + 100, account().get("gold").getAsInt());
        assertEquals(1, account().get("slotChestsClaimedToday").getAsInt());
    }
}
