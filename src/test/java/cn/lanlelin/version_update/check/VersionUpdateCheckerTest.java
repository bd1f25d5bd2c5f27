package cn.lanlelin.version_update.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.lanlelin.rookie.dialog.RookieGiftDialog;
import cn.lanlelin.version_update.dialog.VersionUpdateDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * A newer version in global info shows the update dialog at Home's start: an optional one says
 * Later and its confirm opens the market; a forced one says Exit, stays on Back, and either button
 * closes the app. Once the dialog closes, a new player is offered the rookie gift.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateCheckerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver homeWithVersion(int forceUpdate) {
        // The JSON is built by string concatenation, with forceUpdate spliced in as a bare number:
        // 0 gives the optional dialog and 1 the forced one.
        standIn.server().setGlobal("versionInfo",
                "{\"versionCode\":63,\"versionName\":\"3.7.0\",\"versionDesc\":\"Faster mall\",\"forceUpdate\":" + forceUpdate + "}");
        return AppDriver.launchToHome();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void anOptionalUpdateAtHomeStartOpensTheMarket() {
        AppDriver d = homeWithVersion(0);
        Dialog dialog = d.dialog();
        assertTrue(dialog instanceof VersionUpdateDialog);
        assertEquals("Faster mall", text(dialog, R.id.tv_version_update_content));
        assertEquals("Later", text(dialog, R.id.tv_version_update_cancel));

        d.tap("tv_version_update_confirm");

        // The confirm tap sent the most recent external intent, so the last entry in the list is
        // the one checked.
        assertEquals("market://details?id=cn.brirelin.pubstar",
                d.externalIntents().get(d.externalIntents().size() - 1).getDataString());
        assertFalse(d.dialog() instanceof VersionUpdateDialog);
        // After an optional update is confirmed, the app stays on MainActivity with the dialog
        // gone.
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void aForcedUpdateStaysOnBackAndDecliningItClosesTheApp() {
        AppDriver d = homeWithVersion(1);
        assertEquals("Exit", text(d.dialog(), R.id.tv_version_update_cancel));

        d.back();
        // Back does not dismiss the forced dialog.
        assertTrue(d.dialog() instanceof VersionUpdateDialog);

        d.tap("tv_version_update_cancel");
        assertNull(d.top());
    }

    @Test
    public void aForcedUpdateConfirmedOpensTheMarketAndClosesTheApp() {
        AppDriver d = homeWithVersion(1);
        d.tap("tv_version_update_confirm");
        assertEquals("market://details?id=cn.brirelin.pubstar",
                d.externalIntents().get(d.externalIntents().size() - 1).getDataString());
        assertNull(d.top());
    }

    @Test
    public void aReturningNewPlayerIsOfferedTheRookieGiftOnceAnUpdateIsPutOff() {
        standIn.server().presetRegistered();
        AppDriver d = homeWithVersion(0);
        d.tap("tv_version_update_cancel");
        // One second is allowed for the gift dialog to follow the closed update dialog.
        d.waitSeconds(1);
        assertTrue(d.dialog() instanceof RookieGiftDialog);
    }
}
