package cn.lanlelin.rookie.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.rookie.dialog.RookieGiftDialog;
import cn.lanlelin.rookie.dialog.RookieRewardDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The rookie gift: a new player (new-user welfare on) is offered the gift at Home's start, must
 * pick a goods category, gets the gold, and the Mall turns to that category.
 */
@RunWith(RobolectricTestRunner.class)
public class RookieGiftLauncherTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aCategoryIsPickedTheGoldGivenAndTheMallTurnsToIt() {
        AppDriver app = AppDriver.launchToHome();
        // Four seconds pass before the gift dialog is expected.
        app.waitSeconds(4);
        assertTrue(app.dialog() instanceof RookieGiftDialog);

        // Confirming before any category is chosen leaves the gift dialog open.
        app.tap("iv_operation");
        assertTrue(app.dialog() instanceof RookieGiftDialog);
        app.tap("Gadgets");
        app.tap("iv_operation");
        assertTrue(app.dialog() instanceof RookieRewardDialog);
        assertEquals("300", ((TextView) app.find("tv_reward")).getText().toString());

        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        assertEquals("2", account.get("rookieLabel").getAsString());
        // 1300 is the 300 shown in tv_reward plus 1000.
        assertEquals(1300, account.get("gold").getAsInt());
        assertFalse(AppDataManager.getInstance().isNewUser());

        app.tap("iv_operation");
        // Tapping the reward dialog's button leads to page 1 of vpg_content.
        assertEquals(1, ((ViewPager) app.find("vpg_content")).getCurrentItem());
    }
}
