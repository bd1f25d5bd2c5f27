package cn.lanlelin.wish_draw.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.InviteFriendActivity;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.ui.dialog.CommitInfoDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * Big prizes: a drawn lucky card, goods or special goods go to the pool and BigRewardDialog shows
 * them. The lucky card is claimed for its rewards; goods whose invite condition is met are
 * claimed with an email; leaving asks first and can go to Invite.
 * The stand-in draws in the turn of its data: gold, lucky card, goods, tickets, special goods.
 */
@RunWith(RobolectricTestRunner.class)
public class BigRewardDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Two seconds after the tap give the draw's reply and its dialog time to appear.
     */
    private static void draw(AppDriver app) {
        app.tap("iv_card_draw");
        app.waitSeconds(2);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /**
     * Each call takes a new snapshot, so values read before a tap are not reused after it.
     */
    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    @Test
    public void theLuckyCardAndTheGoodsAreClaimed() {
        standIn.server().setInformationFlag(1);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        draw(app);
        // This tap on the first draw's dialog clears the way for the second draw.
        app.tap("tv_operation");
        draw(app);
        assertTrue(app.dialog() instanceof BigRewardDialog);
        assertEquals("Lucky card", text(app, "tv_name"));

        app.tap("tv_operation");
        assertTrue(app.top() instanceof RewardActivity);
        assertEquals(1000 + 20 + 300, account().get("gold").getAsInt());
        assertEquals(1 + 3, account().get("tickets").getAsInt());
        app.tap("tv_operation");
        app.tap("tv_operation");

        draw(app);
        assertEquals("Wireless earbuds", text(app, "tv_name"));
        assertEquals("Claim", text(app, "tv_operation"));
        app.tap("tv_operation");
        assertTrue(app.dialog() instanceof CommitInfoDialog);
        app.type("et_mail", "not-an-email");
        app.tap("tv_operation");
        // The malformed address is not accepted, so the goods stay in the pool.
        assertEquals(1, account().getAsJsonArray("wishPool").size());

        app.type("et_mail", "player@example.com");
        app.tap("tv_operation");
        assertEquals(0, account().getAsJsonArray("wishPool").size());
        JsonArray records = account().getAsJsonArray("records");
        // The valid address empties the pool, and the first record carries that email.
        assertEquals("player@example.com", records.get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void leavingAsksFirstAndCanGoToInvite() {
        standIn.server().setInformationFlag(1);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        draw(app);
        app.tap("tv_operation");
        draw(app);

        // Closing asks first. Confirming leads to Invite, and the lucky card stays in the pool.
        app.tap("iv_close");
        assertTrue(app.dialog() instanceof GiveUpRewardDialog);
        app.tap("tv_confirm");
        assertTrue(app.top() instanceof InviteFriendActivity);
        assertEquals(1, account().getAsJsonArray("wishPool").size());
    }
}
