package cn.brirelin.pubstar.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * Background and foreground: coming back on the same day keeps the user info, coming back on a
 * new day (the leave time stored on a day before) loads global and user info again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void comingBackOnANewDayReloadsTheUserInfo() {
        AppDriver d = AppDriver.launchToHome();
        int gold = AppDataManager.getInstance().getUser().getGold();
        standIn.server().addGold(500);

        d.home(60);
        assertEquals(gold, AppDataManager.getInstance().getUser().getGold());

        d.background();
        PrefsUtil.setLeaveAppTime(d.app(), PrefsUtil.getLeaveAppTime(d.app()) - 24 * 60 * 60 * 1000L);
        d.foreground();
        assertEquals(gold + 500, AppDataManager.getInstance().getUser().getGold());
    }
}
