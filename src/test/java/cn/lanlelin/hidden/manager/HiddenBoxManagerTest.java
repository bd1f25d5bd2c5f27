/*
 * Checks HiddenBoxManager's video-count window without launching the app: global info sets the
 * bounds and a saved user sets today's count, both held by the AppDataManager singleton.
 */
package cn.lanlelin.hidden.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.brirelin.pubstar.util.AppDataManager;

/**
 * The surprise box triggers only while today's video count is inside the window that global info
 * sets, both ends included.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenBoxManagerTest {

    /**
     * Each call saves a new user, so its count replaces the last one rather than adding to it; the
     * window set beforehand stays.
     */
    private static boolean inWindow(int videosToday) {
        UserDto user = new UserDto();
        user.setVideoNum(videosToday);
        AppDataManager.getInstance().saveUser(RuntimeEnvironment.getApplication(), user);
        return HiddenBoxManager.getInstance().isVideoNumInRange();
    }

    @Test
    public void theVideoCountWindowHoldsBothEnds() {
        AppGlobalInfoDto global = new AppGlobalInfoDto();
        global.setVideoNumStart(3);
        global.setVideoNumEnd(5);
        AppDataManager.getInstance().setAppGlobalInfo(global);

        // With the window 3 to 5, the counts 2 and 6 lie just outside each end, and 3 and 5 are
        // the ends themselves.
        assertFalse(inWindow(2));
        assertTrue(inWindow(3));
        assertTrue(inWindow(5));
        assertFalse(inWindow(6));
    }
}
