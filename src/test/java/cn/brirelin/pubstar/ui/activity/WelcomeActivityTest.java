package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.PrefsUtil;
import start.AppDriver;
import start.StandInRule;

/**
 * The start screen: automatic register to Home (a logged-in user skips it), a denied permission
 * that does not stop the start, and the register / login buttons of a cancelled or logged-out
 * account, whose tap logs in and opens Home; after a failed register, the login button sends it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void registersTheDeviceAndOpensHomeAndALoggedInUserSkipsRegister() {
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.top() instanceof MainActivity);
        // The snapshot is read once, before the second launch, so the token kept from it is the
        // one the first launch's register produced.
        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        // A non-empty androidId shows that the register call reached the server carrying the
        // device's id.
        assertFalse(account.get("androidId").getAsString().isEmpty());
        assertEquals(standIn.server().snapshot().getAsJsonObject("user").get("nickname").getAsString(),
                AppDataManager.getInstance().getUser().getNickname());
        // The stored login flag is what lets the second launch skip register.
        assertTrue(PrefsUtil.isLogined(d.app()));

        String token = account.get("token").getAsString();
        // A second launch in the same process, with the flag already set, must go straight to
        // Main; an unchanged token shows that no second register ran.
        AppDriver next = AppDriver.launch();
        assertTrue(next.top() instanceof MainActivity);
        assertEquals(token, standIn.server().snapshot().getAsJsonObject("account").get("token").getAsString());
    }

    @Test
    public void aDeniedPermissionStillGoesOnToHome() {
        AppDriver d = AppDriver.launch();
        d.tap("tv_agree");
        // The privacy dialog is agreed to first, so the permission prompt appears; denying it must
        // still end on Main.
        assertTrue(d.deny());
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void aFailedRegisterShowsTheButtonWhoseTapRegistersAgain() {
        // Points the app at an address where the register call fails, so the start screen stays up
        // and offers the login button as the way to retry.
        System.setProperty("pubstar.server", "http://127.0.0.1:1");
        AppDriver d = AppDriver.launch();
        d.tap("tv_agree");
        d.allow();
        assertTrue(d.top() instanceof WelcomeActivity);
        assertEquals(View.VISIBLE, d.top().findViewById(cn.brirelin.pubstar.R.id.ll_login).getVisibility());

        System.setProperty("pubstar.server", standIn.server().baseUrl());
        d.tap("ll_login");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void aLoggedOutAccountLogsInFromTheLoginButton() {
        standIn.server().presetLoggedOut();
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.top() instanceof WelcomeActivity);
        assertEquals(View.VISIBLE, d.top().findViewById(cn.brirelin.pubstar.R.id.ll_login).getVisibility());
        // A logged-out account is offered login only; the register button stays hidden.
        assertEquals(View.GONE, d.top().findViewById(cn.brirelin.pubstar.R.id.ll_register).getVisibility());

        d.tap("ll_login");
        assertTrue(d.top() instanceof MainActivity);
        // The status is back to "active" on the server, so the tap logged in through the backend
        // and did not just open Home.
        assertEquals("active", standIn.server().snapshot().getAsJsonObject("account").get("status").getAsString());
    }

    @Test
    public void aCancelledAccountShowsRegisterWhoseTapStartsANewAccount() {
        standIn.server().presetCancelled();
        // The code is read before launching so it can be compared with the account the register
        // tap creates.
        String oldCode = standIn.server().snapshot().getAsJsonObject("user").get("accountCode").getAsString();
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.top() instanceof WelcomeActivity);
        // find gives null here, so a cancelled account is not offered login at all.
        assertNull(d.find("ll_login"));

        assertTrue(d.tap("ll_register"));
        assertTrue(d.top() instanceof MainActivity);
        // A different accountCode shows that a new account was made rather than the cancelled one
        // being restored.
        assertNotEquals(oldCode, standIn.server().snapshot().getAsJsonObject("user").get("accountCode").getAsString());
    }
}
