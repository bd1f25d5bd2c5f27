package cn.brirelin.pubstar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Watch a video for gold from the Game tab's "+": the video's rewardNum is added to the local
 * gold, while a claim (here the sign-in) replaces it with the server's total.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnGoldDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test. */
    @Before
    public void noRookieGift() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
    }

    @Test
    public void videoGoldIsAddedWhileAClaimTakesTheServerTotal() {
        AppDriver d = AppDriver.launchToHome();
        standIn.server().addGold(500);
        d.tap("Games");
        assertTrue(d.tap("iv_gold_add"));
        assertTrue(d.dialog() instanceof EarnGoldDialog);
        d.tap("iv_operation");
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+50", ((TextView) d.find("tv_num")).getText().toString());
        d.tap("tv_operation");
        assertEquals(1050, AppDataManager.getInstance().getGold());

        d.tap("Me");
        d.tap("tv_sign_in");
        d.tap("iv_operation");
        d.tap("tv_operation");
        assertEquals(1600, AppDataManager.getInstance().getGold());
    }
}
