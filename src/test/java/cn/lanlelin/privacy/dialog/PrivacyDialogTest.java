package cn.lanlelin.privacy.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * Privacy consent on the start screen: agreeing is stored and the start goes on to the permission
 * prompt, and the next start skips the dialog; disagreeing closes the start and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void agreeingIsKeptAndTheNextStartSkipsTheDialog() {
        AppDriver first = AppDriver.launch();
        assertTrue(first.dialog() instanceof PrivacyDialog);
        assertFalse(PrivacyDialog.isAgreed(first.app()));

        first.tap("tv_agree");
        assertTrue(PrivacyDialog.isAgreed(first.app()));
        assertTrue(first.permissionPending());

        AppDriver next = AppDriver.launch();
        assertFalse(next.dialog() instanceof PrivacyDialog);
    }

    @Test
    public void disagreeingClosesTheStartAndKeepsNothing() {
        AppDriver driver = AppDriver.launch();
        driver.tap("tv_disagree");
        assertNull(driver.top());
        assertFalse(PrivacyDialog.isAgreed(driver.app()));
    }
}
