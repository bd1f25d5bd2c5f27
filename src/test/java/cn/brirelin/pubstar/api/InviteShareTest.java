/*
 * Walks from the Mine tab through the invite page to its dialog's share button, and checks what
 * leaves the app. AppDriver records outgoing intents and toasts. The WhatsApp case makes the
 * package look installed through a system property, and removes the property again in finally. The
 * check then compares the sent text with the server's base URL and the user's code, and compares
 * the cached gold with the server's total. The case without WhatsApp checks that no intent was
 * recorded and reads the latest toast instead.
 */
package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Sharing from the invite page: the invite dialog's share button sends the invite link with the
 * user's code to WhatsApp and fetches the totals again; without WhatsApp it only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * The taps must come in this order: the Mine tab, the invite entry, the dialog opener, then
     * the dialog's own share button.
     */
    private void share(AppDriver d) {
        d.tap("Me");
        d.tap("tv_share");
        d.tap("iv_operation");
        d.tap("tv_share");
    }

    @Test
    public void withWhatsAppTheLinkGoesToWhatsAppAndTheTotalsAreFetchedAgain() {
        // The property is read when the app starts, so it is set before launchToHome.
        System.setProperty("standin.apps", "com.whatsapp");
        try {
            AppDriver d = AppDriver.launchToHome();
            // Gold is added on the server after launch, so a balance of 1050 in the app can only
            // come from fetching again after sharing.
            standIn.server().addGold(50);
            share(d);

            // The last recorded intent is the share itself, even if earlier ones were sent.
            Intent sent = d.externalIntents().get(d.externalIntents().size() - 1);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            String code = standIn.server().snapshot().getAsJsonObject("user").get("exclusiveInviteCode").getAsString();
            assertEquals(standIn.server().baseUrl() + "/invite.html?inviteCode=" + code, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(1050, AppDataManager.getInstance().getGold());
        } finally {
            // Clearing the property in finally keeps the installed package from leaking into later
            // tests in the same JVM.
            System.clearProperty("standin.apps");
        }
    }

    @Test
    public void withoutWhatsAppNothingIsSentAndTheUserIsTold() {
        AppDriver d = AppDriver.launchToHome();
        share(d);

        assertTrue(d.externalIntents().isEmpty());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }
}
