/*
 * Signs in once from Mine's sign-in entry, through the dialog, a video and the reward screen. It
 * then reopens the dialog to confirm the day is marked and its button no longer takes a tap. Gold
 * is checked both on the server and in Mine's header.
 */
package cn.brirelin.pubstar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * Daily sign-in: the seven days, a video, the day's reward on the reward screen, then the day
 * shown as signed and the button off, so the day can't be signed twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test. */
    @Before
    public void noRookieGift() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
    }

    @Test
    public void signingInFromMinePaysTheDayOnce() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        assertTrue(d.tap("tv_sign_in"));
        assertTrue(d.dialog() instanceof SignInDialog);
        // Each day is its own included view, so its texts are looked up inside that day's view;
        // day 7's number keeps its surrounding spaces.
        assertEquals("Gold Coins", text(d.dialog().findViewById(R.id.view_day_1), R.id.tv_name));
        assertEquals(" 5 ", text(d.dialog().findViewById(R.id.view_day_7), R.id.tv_num));

        assertTrue(d.tap("iv_operation"));
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+50", ((TextView) d.find("tv_num")).getText().toString());
        d.tap("tv_operation");
        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        // A start of 1000 plus the day's 50 gives 1050 on the server.
        assertEquals(1050, account.get("gold").getAsInt());
        // The header shows the new total without a manual refresh.
        assertEquals("1050", ((TextView) d.find("tv_gold")).getText().toString());

        d.tap("tv_sign_in");
        View day1 = d.dialog().findViewById(R.id.view_day_1);
        assertEquals(View.VISIBLE, day1.findViewById(R.id.iv_checked).getVisibility());
        // tap returns false here because the used button refuses it.
        assertFalse(d.tap("iv_operation"));
        // signedDays stays 1, so the refused tap sent no second sign-in.
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("account").get("signedDays").getAsInt());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
