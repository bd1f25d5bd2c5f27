/*
 * Drives the app from launch through the Games tab into the activity-points conversion dialog,
 * then checks the screens reached and the account state afterwards. The rule's server is seeded
 * before launch. The taps move through the dialogs in order. The final asserts compare the server
 * snapshot with the value the app holds locally.
 */
package cn.lanlelin.convert.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Activity points to gold from the Games tab: a gear the points can't pay is refused; another is
 * confirmed, paid with a video and converted.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondConvertDialogTest {

    /**
     * Supplies the server whose snapshot the asserts read; the test seeds it before AppDriver
     * launches the app.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aGearIsConfirmedPaidWithAVideoAndConverted() {
        // Seeded before launch so the app reads it at start; the 800 gear must be more than the
        // points can pay, and the 100 gear must fit.
        standIn.server().addActive(40);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab3");
        app.tap("iv_convert_entrance");
        assertTrue(app.dialog() instanceof DiamondConvertDialog);

        // A refused gear leaves the conversion dialog showing rather than opening the confirm
        // step.
        app.tap("+800");
        assertTrue(app.dialog() instanceof DiamondConvertDialog);
        app.tap("+100");
        assertTrue(app.dialog() instanceof ConvertConfirmDialog);
        app.tap("tv_confirm");
        assertTrue(app.top() instanceof RewardActivity);
        assertEquals("+100", ((TextView) app.find("tv_num")).getText().toString());

        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        // Checking both the server and AppDataManager shows that the app stored the new balance
        // locally as well.
        assertEquals(30, account.get("active").getAsInt());
        assertEquals(1100, account.get("gold").getAsInt());
        // video:17 counts the single video watched to pay for the conversion.
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("counters").get("video:17").getAsInt());
        assertEquals(30, AppDataManager.getInstance().getActiveValue());
    }
}
