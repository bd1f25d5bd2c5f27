package cn.lanlelin.hidden.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * The surprise box grid from the Mall's box entrance: a chosen box opens after a video, plays the
 * opening and shows what it held; an open box stays open; once only the reset threshold is left
 * closed the reset starts a new round.
 */
@RunWith(RobolectricTestRunner.class)
public class SurpriseBoxDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver grid() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver app = AppDriver.launchToHome();
        app.tap("iv_hidden_box_entrance");
        assertTrue(app.dialog() instanceof SurpriseBoxDialog);
        // the preview shows where the prize is, then the boxes shuffle
        app.waitSeconds(3);
        return app;
    }

    private static void open(AppDriver app, int box) {
        assertTrue(app.tap("view_blind_box_" + box));
        app.tap("tv_operation");
        assertTrue(app.dialog() instanceof OpenAnimDialog);
        app.waitSeconds(2);
        assertTrue(app.dialog() instanceof OpenEmptyBoxDialog);
        app.tap("tv_operation");
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    @Test
    public void aBoxOpensAfterAVideoAndStaysOpen() {
        AppDriver app = grid();
        open(app, 4);
        assertTrue(app.dialog() instanceof SurpriseBoxDialog);
        assertNull(app.find("view_blind_box_4"));
        assertEquals("[4]", account().get("openedBoxes").toString());
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("counters").get("video:22").getAsInt());

        app.tap("iv_close");
        app.tap("iv_hidden_box_entrance");
        assertNull(app.find("view_blind_box_4"));
        assertTrue(app.find("view_blind_box_5").isEnabled());
    }

    @Test
    public void theLastBoxesOfARoundOfferTheReset() {
        standIn.server().setGlobal("leftoverBoxReset", "7");
        AppDriver app = grid();
        open(app, 1);
        assertTrue(app.dialog() instanceof SurpriseBoxDialog);
        open(app, 2);
        assertTrue(app.dialog() instanceof ResetDialog);

        app.tap("tv_operation");
        assertTrue(app.dialog() instanceof SurpriseBoxDialog);
        assertTrue(app.find("view_blind_box_1").isShown());
        assertTrue(app.find("view_blind_box_2").isShown());
        assertEquals("[]", account().get("openedBoxes").toString());
    }
}
