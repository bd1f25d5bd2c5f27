package cn.lanlelin.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.lanlelin.puzzle.account.PuzzleManager;
import cn.lanlelin.quicklibrary.util2.PathUtils;
import start.AppDriver;
import start.StandInRule;

/**
 * A level skipped by video from the puzzle, then its finished picture: saved behind a video
 * (once), written to the app's photo folder and reported; the next level follows, and the
 * completion screen is gone once that is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleCompleteActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void aNewProcessHasNoPuzzlesLoaded() {
        ReflectionHelpers.setStaticField(PuzzleManager.class, "instance", null);
    }

    private int counter(String key) {
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        return counters.has(key) ? counters.get(key).getAsInt() : 0;
    }

    @Test
    public void theSkippedLevelsPictureIsSavedOnceBehindAVideoThenTheNextLevel() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver d = AppDriver.launchToHome();
        d.tap("view_tab3");
        d.tap("iv_entrance_puzzle");
        d.waitSeconds(1);
        d.tap("tv_operation");
        assertEquals(1, counter("video:6"));
        assertEquals(2, standIn.server().snapshot().getAsJsonObject("account").getAsJsonObject("puzzleLevels").get("1").getAsInt());
        // the pass animation, then the reward
        d.waitSeconds(3);
        assertTrue(d.top() instanceof RewardActivity);
        d.tap("tv_operation");

        assertTrue(d.top() instanceof PuzzleCompleteActivity);
        assertNotNull(((ImageView) d.top().findViewById(R.id.iv_image)).getDrawable());
        d.tap("view_save_image");
        assertEquals(1, counter("video:5"));
        assertEquals(1, counter("puzzle_save_picture"));
        assertEquals(1, new File(PathUtils.getAppCacheDirPath2(), "photo").listFiles().length);
        d.tap("view_save_image");
        assertEquals(1, counter("video:5"));

        d.tap("view_next_level");
        assertTrue(d.top() instanceof PuzzleGameActivity);
        assertEquals("Level 2", ((TextView) d.find("tv_level_number")).getText().toString());
        // one completion screen only: leaving the next level goes back Home
        d.back();
        d.tap("iv_close");
        assertTrue(d.top() instanceof MainActivity);
    }
}
