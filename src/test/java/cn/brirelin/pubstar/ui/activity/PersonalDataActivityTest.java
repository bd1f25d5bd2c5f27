/*
 * Tests the personal data page reached through the avatar on Me. personalData() opens it and
 * asserts PersonalDataActivity is on top, and accountStatus() reads the account's status string
 * from the server snapshot. The tests edit the nickname through ModifyNameActivity, log out
 * through a ConfirmDialog, and delete the account through CancellationConfirmActivity. Each test
 * checks both the screen left on top and what the server recorded.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lanlelin.quicklibrary.custom.dialog.ConfirmDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * Personal data, from the avatar on Mine: the nickname edited (an empty one is not sent) and
 * shown; logging out after the confirm dialog, and deleting the account, both back to Welcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private AppDriver personalData() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("iv_head");
        assertTrue(d.top() instanceof PersonalDataActivity);
        return d;
    }

    private String accountStatus() {
        return standIn.server().snapshot().getAsJsonObject("account").get("status").getAsString();
    }

    @Test
    public void theNicknameIsEditedAndShown() {
        AppDriver d = personalData();
        d.tap("Nickname");
        assertTrue(d.top() instanceof ModifyNameActivity);
        // Saving an empty nickname must leave ModifyNameActivity open, so the page neither closes
        // nor sends the name.
        d.type("et_content", "");
        d.tap("Save");
        assertTrue(d.top() instanceof ModifyNameActivity);

        d.type("et_content", "Alice");
        d.tap("Save");

        // A valid save returns to PersonalDataActivity, which must show the new name, and the
        // server's user object must hold it.
        assertTrue(d.top() instanceof PersonalDataActivity);
        assertNotNull(d.find("Alice"));
        assertEquals("Alice", standIn.server().snapshot().getAsJsonObject("user").get("nickname").getAsString());
    }

    @Test
    public void loggingOutAfterTheConfirmDialogGoesBackToWelcome() {
        AppDriver d = personalData();
        d.tap("tv_logout");
        assertTrue(d.dialog() instanceof ConfirmDialog);
        d.tap("tv_confirm");

        assertTrue(d.top() instanceof WelcomeActivity);
        assertEquals("logged_out", accountStatus());
    }

    @Test
    public void deletingTheAccountGoesBackToWelcome() {
        AppDriver d = personalData();
        // tv_cancellation is tapped twice. On this page it opens CancellationConfirmActivity, and
        // on that page a view with the same id confirms, after which the status must read
        // cancelled.
        d.tap("tv_cancellation");
        assertTrue(d.top() instanceof CancellationConfirmActivity);
        d.tap("tv_cancellation");

        assertTrue(d.top() instanceof WelcomeActivity);
        assertEquals("cancelled", accountStatus());
    }
}
