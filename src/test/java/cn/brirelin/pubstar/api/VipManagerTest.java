/*
 * Exercises VipManager's next-level lookup on plain lists. It also drives VipWelfareActivity by
 * handing it a VipWelfareModel directly. The helpers build levels 0 to n-1, and each level's
 * required login days is ten times its level, so the shown totals can be predicted. The screen
 * test sets the user's level to 1 and then to 2. After each call it waits for the ViewPager2 to
 * settle, then reads which page is selected, the subtitle, the login total and whether the receive
 * button shows.
 */
package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.brirelin.pubstar.data.model.VipLevelModel;
import cn.brirelin.pubstar.data.model.VipWelfareModel;
import cn.brirelin.pubstar.ui.activity.VipWelfareActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * The VIP level selection: the level after a page's level gives the requirements shown, the last
 * level stands for itself, and the page of the user's own level is the one selected.
 */
@RunWith(RobolectricTestRunner.class)
public class VipManagerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theNextLevelIsTheOneAfterOrTheLastItself() {
        List<VipLevelModel> levels = levels(3);
        // VipManager is a singleton; getNextVipLevel takes the list and the current level and
        // returns one of the list's own objects, checked with assertSame.
        VipManager vip = VipManager.getInstance();
        assertSame(levels.get(2), vip.getNextVipLevel(levels, levels.get(1)));
        // The last level has no successor, so it is returned as itself.
        assertSame(levels.get(2), vip.getNextVipLevel(levels, levels.get(2)));
        // A level object that is not in the list yields the first level.
        assertSame(levels.get(0), vip.getNextVipLevel(levels, level(9)));
        // An empty list has no level to return, so the result is null.
        assertNull(vip.getNextVipLevel(new ArrayList<>(), levels.get(0)));
    }

    @Test
    public void theUsersLevelPageIsSelected() {
        AppDriver d = AppDriver.launchToHome();
        d.start(new Intent(d.app(), VipWelfareActivity.class));
        VipWelfareActivity page = (VipWelfareActivity) d.top();

        page.showVipWelfareInfo(welfare(1));
        d.settle(300);
        // User level 1 selects page index 1, since page i holds level i.
        assertEquals(1, ((ViewPager2) d.find("vpg_level")).getCurrentItem());
        assertEquals("Requirements to upgrade to VIP2", text(d, "tv_subtitle"));
        // The requirements shown are those of level 2: 2 × 10 = 20 login days.
        assertEquals("20", text(d, "tv_progress_login_total"));
        assertEquals(View.VISIBLE, d.find("tv_receive").getVisibility());

        page.showVipWelfareInfo(welfare(2));
        d.settle(300);
        // At level 2, the last of three, the page is selected but there is no higher level to
        // show.
        assertEquals(2, ((ViewPager2) d.find("vpg_level")).getCurrentItem());
        assertEquals("You have reached the highest VIP level", text(d, "tv_subtitle"));
    }

    private static VipWelfareModel welfare(int userLevel) {
        VipWelfareModel model = new VipWelfareModel();
        model.setLevel(userLevel);
        model.setWelfareListVos(levels(3));
        return model;
    }

    /**
     * Levels are numbered from 0, so the list index equals the level.
     */
    private static List<VipLevelModel> levels(int n) {
        List<VipLevelModel> levels = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            levels.add(level(i));
        }
        return levels;
    }

    private static VipLevelModel level(int level) {
        VipLevelModel model = new VipLevelModel();
        model.setId(String.valueOf(level));
        model.setLevel(level);
        // The login days make each level's requirement distinct: 0, 10, 20 for three levels.
        model.setLoginDayNum(level * 10);
        // An empty reward list is given so the page adapter has a list to bind.
        model.setDayRewardList(new ArrayList<>());
        return model;
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }
}
