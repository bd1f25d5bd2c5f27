/*
 * Calls PrefsUtil on the Robolectric application context and moves Clock forward to stand in for
 * later days. tearDown puts Clock back to device time, so later tests start from the present.
 */
package cn.lanlelin.quicklibrary.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brirelin.pubstar.util.PrefsUtil;
import cn.lanlelin.quicklibrary.device.Clock;

/**
 * Stored flags and times as the app keeps them: a once-a-day dialog per site and scene, and the
 * permission prompt that may come back after two days, both by the server's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * PrefsUtil stores its flags through this context, so values written in one test can remain
     * for later ones.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Clock.getInstance().setServerTime(System.currentTimeMillis());
    }

    @Test
    public void aDialogShownTodayWaitsForTheNextDay() {
        assertTrue(PrefsUtil.isDialogDueToday(context, 3, "7"));
        PrefsUtil.setDialogShownToday(context, 3, "7");
        assertFalse(PrefsUtil.isDialogDueToday(context, 3, "7"));
        // Changing either argument, to (3, "8") or (9, "7"), gives a separate flag that is still
        // due after (3, "7") was marked.
        assertTrue(PrefsUtil.isDialogDueToday(context, 3, "8"));
        assertTrue(PrefsUtil.isDialogDueToday(context, 9, "7"));

        // One day later by the server clock, the same dialog is due again.
        Clock.getInstance().setServerTime(System.currentTimeMillis() + DAY);
        assertTrue(PrefsUtil.isDialogDueToday(context, 3, "7"));
    }

    @Test
    public void thePermissionPromptComesBackAfterTwoDays() {
        assertTrue(PrefsUtil.shouldShowPermission(context));
        PrefsUtil.saveLastPermissionShow(context);
        assertFalse(PrefsUtil.shouldShowPermission(context));

        Clock.getInstance().setServerTime(System.currentTimeMillis() + DAY);
        // One day is not enough. Two days and one minute past the saved time is enough, so the
        // threshold lies between them.
        assertFalse(PrefsUtil.shouldShowPermission(context));
        Clock.getInstance().setServerTime(System.currentTimeMillis() + 2 * DAY + 60000);
        assertTrue(PrefsUtil.shouldShowPermission(context));
    }
}
