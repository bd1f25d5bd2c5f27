/*
 * Moves the app's notion of now with Clock.setServerTime and checks that
 * ResourceSiteListVo.isCurrentTime and UserDto.isNewerUserToday follow it rather than the device
 * clock. It also checks DateUtils' HTTP date parsing and same-day comparison. tearDown sets Clock
 * back to device time, because Clock is shared by the whole process.
 */
package cn.lanlelin.quicklibrary.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;

import cn.brirelin.pubstar.data.model.ResourceSiteListVo;
import cn.brirelin.pubstar.data.model.UserDto;
import cn.lanlelin.quicklibrary.device.Clock;

/**
 * Dates as the app reads them: the server's HTTP Date in GMT, a resource site's time window and a
 * register date in the device's zone, both against the server clock, and calendar days.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final long HOUR = 3600 * 1000L;

    @After
    public void tearDown() {
        Clock.getInstance().setServerTime(System.currentTimeMillis());
    }

    @Test
    public void aResourceSiteShowsOnlyInsideItsWindowByServerTime() {
        long now = Clock.getInstance().currentTimeMillis();
        assertTrue(site(now - HOUR, now + HOUR).isCurrentTime());
        assertFalse(site(now + HOUR, now + 2 * HOUR).isCurrentTime());
        assertFalse(site(now - 2 * HOUR, now - HOUR).isCurrentTime());
        // A site with neither a start time nor an end time counts as current.
        assertTrue(new ResourceSiteListVo().isCurrentTime());

        // the server's clock decides, not the device's
        ResourceSiteListVo later = site(now + 2 * HOUR, now + 4 * HOUR);
        // now + 3h falls inside the 2h..4h window. The site becomes current only because the
        // server time moved.
        Clock.getInstance().setServerTime(now + 3 * HOUR);
        assertTrue(later.isCurrentTime());
    }

    @Test
    public void httpDatesAreGmtAndDaysAreCalendarDays() {
        assertEquals(Instant.parse("2040-01-01T12:00:00Z").toEpochMilli(),
                (long) DateUtils.parseHttpDateToMillis("Sun, 01 Jan 2040 12:00:00 GMT"));

        Calendar day = Calendar.getInstance();
        // Calendar.getInstance uses the default zone, so this is 00:01 local time on that day.
        day.set(2040, Calendar.JANUARY, 1, 0, 1, 0);
        long justAfterMidnight = day.getTimeInMillis();
        // 00:01 plus 23 hours is 23:01 on the same day. 00:01 minus two minutes is 23:59 on the
        // day before.
        assertTrue(DateUtils.isSameDay(justAfterMidnight, justAfterMidnight + 23 * HOUR));
        assertFalse(DateUtils.isSameDay(justAfterMidnight, justAfterMidnight - 2 * 60 * 1000L));

        // a user registered on the server's today is today's new user
        UserDto user = new UserDto();
        // The register time is built from today's server date. Once Clock moves a day ahead, the
        // same user no longer counts as new.
        user.setRegisterTime(DateUtils.getTodayDate() + " 08:30:00");
        assertTrue(user.isNewerUserToday());
        Clock.getInstance().setServerTime(System.currentTimeMillis() + 24 * HOUR);
        assertFalse(user.isNewerUserToday());
    }

    private static ResourceSiteListVo site(long start, long end) {
        // Formatting with DateUtils.DEFAULT_PATTERN in the default zone expresses the window as
        // local wall-clock strings.
        SimpleDateFormat format = new SimpleDateFormat(DateUtils.DEFAULT_PATTERN);
        ResourceSiteListVo site = new ResourceSiteListVo();
        site.setStartTime(format.format(new Date(start)));
        site.setEndTime(format.format(new Date(end)));
        return site;
    }
}
