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
public class BigRewardTimingProbe {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private static void draw(AppDriver app) {
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('iv_card_draw');");
        app.tap("iv_card_draw");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.waitSeconds(2);");
        app.waitSeconds(2);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    @Test
    public void theLuckyCardAndTheGoodsAreClaimed() {
        standIn.server().setInformationFlag(1);
        AppDriver app = AppDriver.launchToHome();
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('view_tab2');");
        app.tap("view_tab2");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " draw(app);");
        draw(app);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('iv_receive');");
        app.tap("iv_receive");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " draw(app);");
        draw(app);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertTrue(app.dialog() instanceof BigRewardDialog);");
        assertTrue(app.dialog() instanceof BigRewardDialog);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals('Lucky card', text(app, 'tv_name'));");
        assertEquals("Lucky card", text(app, "tv_name"));

        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertTrue(app.top() instanceof RewardActivity);");
        assertTrue(app.top() instanceof RewardActivity);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals(1000 + 20 + 300, account().get('gold').getAsInt());");
        assertEquals(1000 + 20 + 300, account().get("gold").getAsInt());
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals(1 + 3, account().get('tickets').getAsInt());");
        assertEquals(1 + 3, account().get("tickets").getAsInt());
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");

        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " draw(app);");
        draw(app);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals('Wireless earbuds', text(app, 'tv_name'));");
        assertEquals("Wireless earbuds", text(app, "tv_name"));
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals('Claim', text(app, 'tv_operation'));");
        assertEquals("Claim", text(app, "tv_operation"));
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertTrue(app.dialog() instanceof CommitInfoDialog);");
        assertTrue(app.dialog() instanceof CommitInfoDialog);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.type('et_mail', 'not-an-email');");
        app.type("et_mail", "not-an-email");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals(1, account().getAsJsonArray('wishPool').size());");
        assertEquals(1, account().getAsJsonArray("wishPool").size());

        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.type('et_mail', 'player@example.com');");
        app.type("et_mail", "player@example.com");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_operation');");
        app.tap("tv_operation");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals(0, account().getAsJsonArray('wishPool').size());");
        assertEquals(0, account().getAsJsonArray("wishPool").size());
        JsonArray records = account().getAsJsonArray("records");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals('player@example.com', records.get(0).getAsJsonObject().get('email').getAsString());");
        assertEquals("player@example.com", records.get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void leavingAsksFirstAndCanGoToInvite() {
        standIn.server().setInformationFlag(1);
        AppDriver app = AppDriver.launchToHome();
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('view_tab2');");
        app.tap("view_tab2");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " draw(app);");
        draw(app);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('iv_receive');");
        app.tap("iv_receive");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " draw(app);");
        draw(app);

        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('iv_close');");
        app.tap("iv_close");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertTrue(app.dialog() instanceof GiveUpRewardDialog);");
        assertTrue(app.dialog() instanceof GiveUpRewardDialog);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " app.tap('tv_confirm');");
        app.tap("tv_confirm");
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertTrue(app.top() instanceof InviteFriendActivity);");
        assertTrue(app.top() instanceof InviteFriendActivity);
        System.out.println("T " + (System.currentTimeMillis() % 1000000) + " assertEquals(1, account().getAsJsonArray('wishPool').size());");
        assertEquals(1, account().getAsJsonArray("wishPool").size());
    }
}
