package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Sharing from the invite page: the invite dialog's share button sends the invite link with the
 * user's code, to WhatsApp when it is installed, else to the system's chooser, and the totals are
 * fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private Intent share(AppDriver d) {
        d.tap("Me");
        d.tap("tv_share");
        d.tap("iv_operation");
        d.tap("tv_share");
        Intent sent = d.externalIntents().get(d.externalIntents().size() - 1);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String code = standIn.server().snapshot().getAsJsonObject("user").get("exclusiveInviteCode").getAsString();
        assertEquals(standIn.server().baseUrl() + "/invite.html?inviteCode=" + code, sent.getStringExtra(Intent.EXTRA_TEXT));
        return sent;
    }

    @Test
    public void withoutWhatsAppTheLinkGoesToTheChooserAndTheTotalsAreFetchedAgain() {
        AppDriver d = AppDriver.launchToHome();
        standIn.server().addGold(50);

        assertNull(share(d).getPackage());
        assertEquals(1050, AppDataManager.getInstance().getGold());
    }

    @Test
    public void withWhatsAppTheLinkGoesToWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        AppDriver d = AppDriver.launchToHome();
        shadowOf(d.app().getPackageManager()).installPackage(whatsApp);

        assertEquals("com.whatsapp", share(d).getPackage());
    }
}
