/*
 * Drives the real application start through AppDriver and then reads the server snapshot from
 * StandInRule to see which requests arrived. The first test checks two things before consent:
 * launch alone sets AppGlobals and the activity stack, and lastStartup is still null. Tapping
 * agree then sends the launch requests and caches the global info. The second test keeps the home
 * screen and account token. It makes the server reject one endpoint as an expired session and
 * fires that request with a tab tap, so the test can watch the whole re-login path.
 */
package cn.brirelin.pubstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.quicklibrary.custom.app.ActivityStack;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import start.AppDriver;
import start.StandInRule;

/**
 * The process start: AppGlobals and the activity stack are set up at once; the launch-time
 * requests (global info, the startup record) wait for privacy consent. The login-expired callback
 * it registers sends the user back through the welcome screen, which logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * Every test seeds the server and reads its snapshot through this rule.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void globalInfoAndTheStartupRecordWaitForConsent() {
        // The global is given as a JSON literal, so the value carries its own quotes; the cached
        // email read back after consent has none.
        standIn.server().setGlobal("email", "\"bootstrap@example.org\"");
        AppDriver d = AppDriver.launch();
        assertSame(d.app(), AppGlobals.getAppContext());
        assertSame(d.top(), ActivityStack.getInstance().getTopActivity());
        // A JSON null here shows that launching alone did not send the startup record.
        assertTrue(standIn.server().snapshot().get("lastStartup").isJsonNull());

        d.tap("tv_agree");
        assertTrue(standIn.server().snapshot().get("lastStartup").isJsonObject());
        assertEquals("bootstrap@example.org", AppDataManager.getInstance().getAppGlobalInfo().getEmail());
    }

    @Test
    public void anExpiredLoginGoesBackThroughTheWelcomeScreenAndLogsInAgain() {
        AppDriver d = AppDriver.launchToHome();
        Activity home = d.top();
        String token = standIn.server().snapshot().getAsJsonObject("account").get("token").getAsString();
        // Only this page-view endpoint answers with an expired session, so a tap that reports a
        // page view is what sets off the login-expired callback.
        standIn.server().expireSessionOn("/mapi/common/interface_show");

        d.tap("view_tab3");
        assertTrue(home.isDestroyed());
        assertTrue(d.top() instanceof MainActivity);
        assertNotSame(home, d.top());
        // A changed token proves that a new login ran, not that the old session was reused.
        assertNotEquals(token, standIn.server().snapshot().getAsJsonObject("account").get("token").getAsString());
    }
}
