package cn.brirelin.pubstar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.RewardActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * C5 watch a video for gold from the Game tab's "+": the video's rewardNum is added to the gold
 * shown, while a claim (here the sign-in) replaces it with the server's total.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnGoldDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void videoGoldIsAddedWhileAClaimTakesTheServerTotal() {
        AppDriver d = AppDriver.launchToHome();
        standIn.server().addGold(500);
        d.tap("Games");
        assertTrue(d.tap("iv_gold_add"));
        assertTrue(d.dialog() instanceof EarnGoldDialog);
        d.tap("iv_operation");
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+50", gold(d, "tv_num"));
        d.tap("tv_operation");
        assertEquals("1050", gold(d, "tv_gold"));

        d.tap("Me");
        d.tap("tv_sign_in");
        d.tap("iv_operation");
        d.tap("tv_operation");
        assertEquals("1600", gold(d, "tv_gold"));
    }

    private static String gold(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }
}
