package cn.lanlelin.hidden.surprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lanlelin.hidden.dialog.HiddenBoxTriggerDialog;
import cn.lanlelin.hidden.dialog.SurpriseBoxDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The surprise box trigger: once today's videos reach the window (2 to 100 in the stand-in),
 * Back on Home, or idle time after a video (CheckVideoActionService), tells the server and
 * shows the news; its button opens the box grid. It fires once per account.
 */
@RunWith(RobolectricTestRunner.class)
public class SurpriseBoxManagerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Home of a returning player, with two videos watched (two wish tickets). */
    private AppDriver homeAfterTwoVideos() {
        standIn.server().presetRegistered();
        standIn.server().setPopupWindowFlag(0);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        standIn.server().setInformationFlag(1);
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        app.tap("iv_increase_count");
        app.tap("iv_increase_count");
        return app;
    }

    private JsonObject counters() {
        return standIn.server().snapshot().getAsJsonObject("counters");
    }

    @Test
    public void backOnHomeTriggersOnceAndHandsOnToTheGrid() {
        AppDriver app = homeAfterTwoVideos();
        app.back();
        assertTrue(app.dialog() instanceof HiddenBoxTriggerDialog);
        assertEquals(1, counters().get("surprise_trigger:2").getAsInt());

        app.tap("tv_operation");
        assertTrue(app.dialog() instanceof SurpriseBoxDialog);

        app.tap("iv_close");
        app.waitSeconds(3);
        app.tap("iv_close");
        app.back();
        assertFalse(app.dialog() instanceof HiddenBoxTriggerDialog);
        assertEquals(1, counters().get("surprise_trigger:2").getAsInt());
    }

    @Test
    public void idleAfterAVideoTriggers() {
        standIn.server().setGlobal("userNotOperationTime", "5");
        AppDriver app = homeAfterTwoVideos();
        app.waitSeconds(4);
        assertFalse(app.dialog() instanceof HiddenBoxTriggerDialog);
        app.waitSeconds(2);
        assertTrue(app.dialog() instanceof HiddenBoxTriggerDialog);
        assertEquals(1, counters().get("surprise_trigger:1").getAsInt());
    }
}
