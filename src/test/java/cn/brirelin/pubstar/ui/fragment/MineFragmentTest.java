package cn.brirelin.pubstar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.brirelin.pubstar.R;
import start.AppDriver;
import start.StandInRule;

/**
 * The Mine tab's header: nickname, gold and the red dots of sign-in and daily welfare; pulling it
 * down fetches the user again.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Scans the top activity's fragments for the MineFragment. If none is attached it returns
     * null, and callers then fail with a NullPointerException.
     */
    private static View mine(AppDriver d) {
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(AppDriver d, int id) {
        return ((TextView) mine(d).findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheUserAndPullingItDownRefreshesIt() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        assertEquals(standIn.server().snapshot().getAsJsonObject("user").get("nickname").getAsString(), text(d, R.id.tv_name));
        assertEquals("1000", text(d, R.id.tv_gold));
        // A fresh user has not signed in or claimed today's welfare, so both red dots show.
        assertEquals(View.VISIBLE, mine(d).findViewById(R.id.iv_sign_in_red_point).getVisibility());
        assertEquals(View.VISIBLE, mine(d).findViewById(R.id.iv_red_point).getVisibility());

        // Gold changes only on the server, so the header keeps showing 1000 until a refresh
        // fetches the user again.
        standIn.server().addGold(250);
        SwipeRefreshLayout swipe = mine(d).findViewById(R.id.view_swipe_refresh);
        // Refreshing is switched on first, so the final check proves the refresh path turned it
        // off again.
        swipe.setRefreshing(true);
        // No swipe gesture is simulated; instead the layout's private listener is read and invoked
        // directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        d.settle(800);

        // 1000 plus the server's 250 gives 1250, so the refresh fetched the user again.
        assertEquals("1250", text(d, R.id.tv_gold));
        assertFalse(swipe.isRefreshing());
    }
}
