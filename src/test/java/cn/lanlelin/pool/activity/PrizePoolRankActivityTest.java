/*
 * Opens the prize pool ranking from the Games tab and checks the page against the ranking the
 * rule's server returns. It reads the three podium slots, the first list row and the user's own
 * row. Lookups go through the activity's decor view by resource id, so each field is read from its
 * own container.
 */
package cn.lanlelin.pool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import start.AppDriver;
import start.StandInRule;

/** The prize pool ranking from the pool's ranking button: the top three, the places after them, the user. */
@RunWith(RobolectricTestRunner.class)
public class PrizePoolRankActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Searches only inside the given root, so the same ids can be read from the podium, a list row
     * or the user's row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingShowsTheTopThreeTheRestAndTheUsersPlace() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver d = AppDriver.launchToHome();
        d.tap("view_tab3");
        d.tap("iv_entrance_prize_pool");
        d.tap("iv_rank");

        assertTrue(d.top() instanceof PrizePoolRankActivity);
        View page = d.top().getWindow().getDecorView();
        // Podium texts carry a space on each side, unlike the list row below.
        assertEquals(" Mia ", text(page, R.id.tv_first_name));
        assertEquals(" 48 ", text(page, R.id.tv_first_pass_num));
        assertEquals(" Leo ", text(page, R.id.tv_second_name));
        assertEquals(" Ava ", text(page, R.id.tv_third_name));
        // The list's first child is place 4, because places 1 to 3 sit on the podium.
        View fourth = ((RecyclerView) page.findViewById(R.id.rv_rank)).getChildAt(0);
        assertEquals("4", text(fourth, R.id.tv_index));
        assertEquals("Noah", text(fourth, R.id.tv_name));
        View mine = page.findViewById(R.id.layout_my_rank);
        assertEquals("Not ranked", text(mine, R.id.tv_index));

        // Back returns to the pool itself, not to Home.
        d.back();
        assertTrue(d.top() instanceof PrizePoolActivity);
    }
}
