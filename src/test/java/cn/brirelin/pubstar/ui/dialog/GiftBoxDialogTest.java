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
import start.AppDriver;
import start.StandInRule;

/**
 * Gift box: the Mall's floating box opens the gift box, and opening it by a video pays gold.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftBoxDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test. */
    @Before
    public void noRookieGift() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
    }

    @Test
    public void theMallsBoxOpensByVideoForGold() {
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.tap("iv_ad_float"));
        assertTrue(d.dialog() instanceof GiftBoxDialog);
        d.tap("tv_open");
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+50", ((TextView) d.find("tv_num")).getText().toString());
        d.tap("tv_operation");
        assertEquals("1050", ((TextView) d.find("tv_coin_remainder")).getText().toString());
        assertEquals(1050, standIn.server().snapshot().getAsJsonObject("account").get("gold").getAsInt());
    }
}
