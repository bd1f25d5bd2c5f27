package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * VIP welfare from Mine's VIP card: the user's level page with the next level's requirements,
 * and the daily VIP reward claimed by video, paid once and then shown as claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class VipWelfareActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theDailyVipRewardIsPaidOnceByVideo() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        assertTrue(d.tap("iv_vip_bg"));
        assertTrue(d.top() instanceof VipWelfareActivity);
        assertEquals("Requirements to upgrade to VIP1", text(d, "tv_subtitle"));
        assertEquals("3", text(d, "tv_progress_ad_total"));

        assertTrue(d.tap("Claim Daily Reward"));
        assertTrue(d.top() instanceof RewardActivity);
        d.back();
        assertTrue(d.top() instanceof VipWelfareActivity);
        assertEquals("Claimed Today", text(d, "tv_receive"));
        assertFalse(d.find("tv_receive").isEnabled());
        assertEquals(1020, standIn.server().snapshot().getAsJsonObject("account").get("gold").getAsInt());
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }
}
