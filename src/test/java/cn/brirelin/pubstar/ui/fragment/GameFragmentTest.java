package cn.brirelin.pubstar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.SignInDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * Activity bubbles on the Game tab: a bubble still to do opens its task (sign-in, a video), a
 * finished one is collected into the activity points, a collected one takes no second claim.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test. */
    @Before
    public void noRookieGift() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
    }

    @Test
    public void bubblesOpenTheirTaskThenCollectOnce() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Games");
        assertEquals("Watch videos(0/3)", name(d, R.id.view_bubble_2));
        d.tap("view_bubble_2");
        assertEquals("Watch videos(1/3)", name(d, R.id.view_bubble_2));

        d.tap("view_bubble_1");
        assertTrue(d.dialog() instanceof SignInDialog);
        d.tap("iv_operation");
        d.tap("tv_operation");
        d.tap("view_bubble_1");
        assertEquals("Received", name(d, R.id.view_bubble_1));
        assertEquals("10", ((TextView) d.find("tv_active")).getText().toString());

        d.tap("view_bubble_1");
        assertNull(d.dialog());
        assertEquals(10, standIn.server().snapshot().getAsJsonObject("account").get("active").getAsInt());
    }

    private static String name(AppDriver d, int bubbleId) {
        return ((TextView) d.top().findViewById(bubbleId).findViewById(R.id.tv_name)).getText().toString();
    }
}
