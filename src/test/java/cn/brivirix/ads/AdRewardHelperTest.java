/*
 * Launches to Home, opens TestActivity and taps its turntable button, then reads the login URL
 * from the weburl extra of the WebViewActivity that opens. Backing out of the web view returns to
 * TestActivity, and the test checks that the server counted one type-2 reward request and that the
 * user's wish vouchers rose by one. AdState.reset clears AdRewardHelper's cached loginUrl, so each
 * run builds the URL anew.
 */
package cn.brivirix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.TestActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.web.WebViewActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * The offer wall's login reward: TestActivity's turntable button opens the signed login URL in the
 * web view, and closing that page fetches the third-party rewards (type 2) and applies them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRewardHelperTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void newProcess() {
        AdState.reset();
    }

    @Test
    public void closingTheOfferWallLoginPagePaysItsRewards() {
        AppDriver app = AppDriver.launchToHome();
        // Baseline taken before the reward is paid.
        int vouchers = AppDataManager.getInstance().getUser().getWishVoucherNum();
        app.start(new Intent(app.app(), TestActivity.class));

        app.tap("btn_turntable");
        assertTrue(app.top() instanceof WebViewActivity);
        Uri login = Uri.parse(app.top().getIntent().getStringExtra("weburl"));
        assertEquals("r.adfun.in", login.getHost());
        // The uid parameter is the account code, and a sign parameter must be present.
        assertEquals(PrefsUtil.getAccountCode(app.app()), login.getQueryParameter("uid"));
        assertNotNull(login.getQueryParameter("sign"));

        // Closing the page is what sends the reward request and applies its result before control
        // returns.
        app.back();
        assertTrue(app.top() instanceof TestActivity);
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("counters").get("third_party_reward:2").getAsInt());
        assertEquals(vouchers + 1, AppDataManager.getInstance().getUser().getWishVoucherNum());
    }
}
