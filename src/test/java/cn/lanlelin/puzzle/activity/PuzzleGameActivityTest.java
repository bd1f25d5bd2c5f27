package cn.lanlelin.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.puzzle.adapter.PuzzleDebrisAdapter;
import cn.lanlelin.puzzle.dialog.PassLevelDialog;
import cn.lanlelin.puzzle.dialog.StrengthDialog;
import cn.lanlelin.puzzle.model.PuzzleImageDebrisInfo;
import start.AppDriver;
import start.StandInRule;

/**
 * The puzzle from the Games tab: the level's picture cut into a shuffled board; swapping tiles
 * (each swap spends strength on the stand-in) until the picture is whole passes the level; a tile
 * in place can't be picked and a picked one is dropped by a second tap; without strength a video
 * restores it; once moves were made, switching puzzles asks first; leaving always asks.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGameActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void aNewProcessHasNoPuzzlesLoaded() {
        ReflectionHelpers.setStaticField(PuzzleManager.class, "instance", null);
    }

    private AppDriver home() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        return AppDriver.launchToHome();
    }

    private static void openPuzzle(AppDriver d) {
        d.tap("view_tab3");
        d.tap("iv_entrance_puzzle");
        // the level's picture is downloaded and saved off the main thread
        d.waitSeconds(1);
    }

    private static List<PuzzleImageDebrisInfo> board(AppDriver d) {
        RecyclerView grid = d.top().findViewById(R.id.rv_puzzle);
        return ((PuzzleDebrisAdapter) grid.getAdapter()).getDataHolder().getData();
    }

    private static void tapTile(AppDriver d, int place) {
        d.tap("iv_image#" + (place + 1));
    }

    /** The first place at or after from whose tile is out of place. */
    private static int wrongPlace(List<PuzzleImageDebrisInfo> tiles, int from) {
        while (tiles.get(from).isCorrectPosition(from)) {
            from++;
        }
        return from;
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private int health() {
        return standIn.server().snapshot().getAsJsonObject("account").get("puzzleHealth").getAsInt();
    }

    @Test
    public void swappingTilesUntilThePictureIsWholePassesTheLevel() {
        AppDriver d = home();
        openPuzzle(d);
        assertEquals("Level 1", text(d, "tv_level_number"));
        List<PuzzleImageDebrisInfo> tiles = board(d);
        assertEquals(12, tiles.size());

        int moves = 0;
        for (int place = 0; place < 12; place++) {
            if (tiles.get(place).isCorrectPosition(place)) {
                continue;
            }
            int from = place + 1;
            while (!tiles.get(from).isCorrectPosition(place)) {
                from++;
            }
            tapTile(d, place);
            tapTile(d, from);
            moves++;
            assertTrue(tiles.get(place).isCorrectPosition(place));
            if (moves == 1) {
                // a tile in its place can't be picked
                tapTile(d, place);
                assertNull(d.find("iv_checked"));
            }
        }
        // the last swap made the picture whole: the pass is reported
        assertTrue(d.dialog() instanceof PassLevelDialog);
        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        assertEquals(20 - moves, account.get("puzzleHealth").getAsInt());
        assertEquals(2, account.getAsJsonObject("puzzleLevels").get("1").getAsInt());
        assertEquals(1050, account.get("gold").getAsInt());

        d.waitSeconds(3);
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+50", text(d, "tv_num"));
        d.tap("tv_operation");
        assertTrue(d.top() instanceof PuzzleCompleteActivity);
    }

    @Test
    public void withoutStrengthAVideoRestoresItThenSwitchingAndLeavingAskFirst() {
        AppDriver d = home();
        standIn.server().addBalance("health", -20);
        openPuzzle(d);
        assertEquals("0", text(d, "tv_strength"));
        List<PuzzleImageDebrisInfo> tiles = board(d);
        int a = wrongPlace(tiles, 0);
        int b = wrongPlace(tiles, a + 1);
        PuzzleImageDebrisInfo tileA = tiles.get(a);

        tapTile(d, a);
        assertNotNull(d.find("iv_checked"));
        tapTile(d, a);
        assertNull(d.find("iv_checked"));

        tapTile(d, a);
        tapTile(d, b);
        assertTrue(d.dialog() instanceof StrengthDialog);
        assertSame(tileA, tiles.get(a));
        d.tap("tv_operation");
        assertEquals(5, health());
        assertEquals("5", text(d, "tv_strength"));
        // the pick was kept: the same tap now swaps
        tapTile(d, b);
        assertSame(tileA, tiles.get(b));
        assertEquals(4, health());

        d.tap("iv_right_arraw");
        assertTrue(d.dialog() instanceof CommonTipDialog);
        d.tap("iv_close");
        assertEquals("Mountains", text(d, "tv_title"));
        d.tap("iv_left");
        assertEquals("Seaside", text(d, "tv_title"));

        d.back();
        assertTrue(d.dialog() instanceof CommonTipDialog);
        d.tap("tv_confirm");
        assertTrue(d.top() instanceof PuzzleGameActivity);
        d.back();
        d.tap("iv_close");
        assertTrue(d.top() instanceof MainActivity);
    }
}
