/*
 * Calls MallExchanger directly with GoodsInfoModel values built by a helper, and reads the outcome
 * as a dialog, a toast, or the server's account and counters. The full exchange goes through the
 * Featured screen instead. Its steps are: confirm dialog, email dialog, then two operation taps,
 * with the balance read from the screen and from the server. The refusal test orders its cases to
 * follow the checks in MallExchanger. It finishes with the click counters, which show whether an
 * attempt got far enough to report the click.
 */
package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.data.model.mall.GoodsInfoModel;
import cn.brirelin.pubstar.ui.activity.VipWelfareActivity;
import cn.brirelin.pubstar.ui.dialog.CommitInfoDialog;
import cn.brirelin.pubstar.ui.dialog.CommonTipDialog;
import cn.brirelin.pubstar.ui.dialog.ExchangeConfirmDialog;
import cn.brirelin.pubstar.ui.dialog.LimitedVipDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Exchange: a good is confirmed, the contact email given, then exchanged, its price taken from
 * the balance and kept as a record; and MallExchanger's refusals, in the order it checks them
 * (a new account has 1000 gold, 10 diamonds and VIP level 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MallExchangerTest {

    /**
     * The server's account, records and counters are read from this rule's snapshot.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void anExchangeWithAnEmailTakesThePriceFromTheBalance() {
        // A new process has no labels cached (earlier tests here share the singleton).
        AppDataManager.getInstance().setLabels(null);
        // Labels are cleared before launch, so the Featured screen fetches them as a new process
        // would.
        AppDriver d = AppDriver.launchToHome();
        d.tap("Featured");
        assertTrue(d.tap("Sticker pack"));
        assertTrue(d.dialog() instanceof ExchangeConfirmDialog);
        d.tap("tv_confirm");
        assertTrue(d.dialog() instanceof CommitInfoDialog);
        d.type("et_mail", "me@example.com");
        d.tap("tv_operation");
        // The first tap submits the email and the second one confirms the exchange; a single tap
        // leaves the balance unchanged.
        d.tap("tv_operation");

        // 1000 - 100 gold for the sticker pack leaves 900, both on screen and on the server.
        assertEquals("900", ((TextView) d.find("tv_coin_remainder")).getText().toString());
        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        assertEquals(900, account.get("gold").getAsInt());
        assertEquals("me@example.com", account.getAsJsonArray("records").get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void refusalsBeforeTheConfirmDialog() {
        AppDriver d = AppDriver.launchToHome();

        // The account limit comes first and sends no click report.
        MallExchanger.exchangeGoods(d.top(), goods("8", 100, 1, 5, 1));
        assertTrue(toasted(d, "Your account has reached the exchange limit"));
        // Stock 0 with nothing yet exchanged passes the limit check and is refused as out of
        // stock.
        MallExchanger.exchangeGoods(d.top(), goods("6", 100, 1, 0, 0));
        assertTrue(toasted(d, "Out of stock"));

        // Currency type 2 is diamonds, so a price of 30 is more than the 10 a new account has.
        MallExchanger.exchangeGoods(d.top(), goods("4", 30, 2, 5, 0));
        assertTrue(toasted(d, "Not enough diamonds"));
        // 1001 gold against a balance of 1000 opens the tip dialog rather than a toast.
        MallExchanger.exchangeGoods(d.top(), goods("1", 1001, 1, 5, 0));
        assertTrue(d.dialog() instanceof CommonTipDialog);
        // The tip dialog is closed so the next check sees a new dialog.
        d.back();
        // A balance equal to the price is enough.
        MallExchanger.exchangeGoods(d.top(), goods("1", 1000, 1, 5, 0));
        assertTrue(d.dialog() instanceof ExchangeConfirmDialog);

        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        // Goods 8 stopped at the limit and sent no click; goods 6 got past it and was reported
        // before being refused for stock.
        assertFalse(counters.has("click:8"));
        assertTrue(counters.has("click:6"));
    }

    @Test
    public void aVipLevelLimitAfterConfirmingExchangesNothing() {
        AppDriver d = AppDriver.launchToHome();
        GoodsInfoModel badge = goods("11", 300, 1, 40, 0);
        // The good needs VIP level 1 while a new account is at 0; this check only runs after the
        // confirm tap.
        badge.setNeedLevelNum(1);
        MallExchanger.exchangeGoods(d.top(), badge);
        d.tap("tv_confirm");
        assertTrue(d.dialog() instanceof LimitedVipDialog);
        d.tap("tv_operation");
        assertTrue(d.top() instanceof VipWelfareActivity);
        // The balance is still 1000, so the level refusal happened before any exchange request.
        assertEquals(1000, standIn.server().snapshot().getAsJsonObject("account").get("gold").getAsInt());
    }

    private static boolean toasted(AppDriver d, String text) {
        // Toasts are shown after a short delay, so the UI settles before the screen text is
        // searched for the "(toast) " prefix.
        d.settle(300);
        return d.screen().contains("(toast) " + text);
    }

    /**
     * Each built good has a limit of 1 and jump type 1; the other values come from the caller.
     */
    private static GoodsInfoModel goods(String id, int price, int currencyType, int stock, int exchanged) {
        GoodsInfoModel goods = new GoodsInfoModel();
        goods.setId(id);
        goods.setName("Good " + id);
        goods.setPrice(price);
        goods.setCurrencyType(currencyType);
        goods.setStock(stock);
        goods.setLimitNum(1);
        goods.setExchangeNum(exchanged);
        goods.setJumpType(1);
        return goods;
    }
}
