/*
 * Launches the app to Home against the rule's server, which counts ad events by ad type and
 * action, and reads those counts back through adEvents. Global-info fields are changed with
 * setGlobal before launch so that the app reads them at start-up, and AdState.reset clears the ad
 * library's singletons before each test. playRewardVideo puts the argument of either callback into
 * rewards and then waits two seconds, so a list that does not grow means that neither callback
 * ran. AdjustRecorder supplies the Adjust events and ad revenue that each video sends.
 */
package cn.brivirix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adjust.sdk.AdjustAdRevenue;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.brivirix.adjust.AdjustRecorder;
import cn.ixritia.adlibrary.ads.GoogleRewardAd;
import cn.ixritia.adlibrary.core.AdConfigCache;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import start.AppDriver;
import start.StandInRule;

/**
 * Ads through the stand-in: loading after consent with global info's ad units, the app-open ad at
 * Home, the reward-video gate (daily limit, audit mode, cooldown) and its rotation of ad types,
 * scene interstitials by switch and probability, native templates in the Mall list, and each ad's
 * events and revenue.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Success models and failure beans go into the same list, so its size counts callbacks of
     * either kind.
     */
    private final List<Object> rewards = new ArrayList<>();

    @Before
    public void newProcess() {
        AdState.reset();
    }

    /** Ad events the stand-in server got, as "ad:ADTYPE:ACTION" (1 load, 6 loaded, 3 shown). */
    private int adEvents(int adType, int action) {
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        String key = "ad:" + adType + ":" + action;
        // A key the server never counted reads as zero.
        return counters.has(key) ? counters.get(key).getAsInt() : 0;
    }

    private void playRewardVideo(AppDriver app, String adKey) {
        // The current top activity hosts the ad.
        AdManager.playRewardVideo(app.top(), adKey, new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                rewards.add(o);
            }

            @Override
            public void onFailure(ResponseBean bean) {
                rewards.add(bean);
            }
        });
        app.waitSeconds(2);
    }

    @Test
    public void adsLoadAfterConsentAndTheAppOpenAdShowsAtHome() {
        AppDriver app = AppDriver.launchToHome();
        // Gives the loads and the Home show time to finish on the driver's clock.
        app.waitSeconds(2);

        // Types 4 and 1 each loaded once and type 5 at least once; type 4's single show matches
        // today's splash count of 1.
        assertEquals(1, adEvents(4, 6));
        assertEquals(1, adEvents(1, 6));
        assertTrue(adEvents(5, 6) >= 1);
        assertEquals(1, adEvents(4, 3));
        assertEquals(1, AppDataManager.getInstance().getTodaySplashAdCount());
        // The cache's top config for type 4 carries the ad unit id that global info served.
        assertEquals("ca-app-pub-3940256099942544/9257395921", AdConfigCache.getInstance().findTopConfig(4).getAdId());
    }

    @Test
    public void aRewardVideoPaysReportsItsEventsAndRevenueThenCoolsDown() {
        // Set before launch so that the 60-second cooldown is read with global info.
        standIn.server().setGlobal("incentiveVideoCoolingTime", "60");
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver app = AppDriver.launchToHome();
        app.waitSeconds(2);
        // Baselines taken after start-up, so only this video's effects are measured.
        int videos = AppDataManager.getInstance().getVideoNum();
        int revenues = adjust.adRevenues().size();

        playRewardVideo(app, "sp104");
        assertEquals(1, rewards.size());
        // The success model is the adKey that was passed in.
        assertEquals("sp104", rewards.get(0));
        assertEquals(videos + 1, AppDataManager.getInstance().getVideoNum());
        assertEquals(1, adEvents(1, 3));
        assertEquals(1, adjust.events("gixq6s").size());
        assertEquals(10.0, adjust.events("gixq6s").get(0).revenue, 0.001);
        // The first revenue recorded after the baseline is this video's.
        AdjustAdRevenue revenue = adjust.adRevenues().get(revenues);
        assertEquals("admob_sdk", revenue.source);
        assertEquals(0.01, revenue.revenue, 0.0001);
        assertEquals("USD", revenue.currency);

        // A second play inside the cooldown produces no callback and no new show.
        playRewardVideo(app, "sp104");
        assertEquals(1, rewards.size());
        assertEquals(1, adEvents(1, 3));
    }

    @Test
    public void noVideoIsLoadedOnceTheDailyLimitIsReached() {
        AppDriver app = AppDriver.launchToHome();
        app.waitSeconds(2);
        int loads = adEvents(1, 1);
        // With the count at the daily maximum, a direct load is refused before any load event is
        // sent.
        AppDataManager.getInstance().getUser().setVideoNum(AppDataManager.getInstance().getDailyVideoMax());
        GoogleRewardAd.getInstance().load(app.app());
        app.waitSeconds(1);
        assertEquals(loads, adEvents(1, 1));
    }

    @Test
    public void theDailyLimitComesBeforeAuditModeWhichRewardsWithoutAnAd() {
        // Audit mode on: the reward is paid with no type-1 show.
        standIn.server().setGlobal("auditStatus", "1");
        AppDriver app = AppDriver.launchToHome();

        playRewardVideo(app, "sp111");
        assertEquals(1, rewards.size());
        assertEquals(0, adEvents(1, 3));

        // Once the limit is reached even audit mode gives no callback, so the limit is checked
        // first.
        AppDataManager.getInstance().getUser().setVideoNum(AppDataManager.getInstance().getDailyVideoMax());
        playRewardVideo(app, "sp111");
        assertEquals(1, rewards.size());
    }

    @Test
    public void rewardVideosAndRewardedInterstitialsTakeTurnsByTheRateUntilANewDay() {
        // The inner quotes make the value a JSON string.
        standIn.server().setGlobal("advertTypeRate", "\"1:1\"");
        AppDriver app = AppDriver.launchToHome();
        // the rate was read at consent, before global info came; read again as at the next start
        AdCountManager.getInstance().refresh();

        // By the 1:1 rate the first play shows type 1, the second type 6, and the third type 1
        // again, each one paying.
        playRewardVideo(app, "sp104");
        playRewardVideo(app, "sp104");
        assertEquals(1, adEvents(1, 3));
        assertEquals(1, adEvents(6, 3));
        playRewardVideo(app, "sp104");
        assertEquals(2, adEvents(1, 3));
        assertEquals(3, rewards.size());

        // A refresh on the same day keeps the counts, so nextAdType gives 2; moving
        // ad_count_cache_time back a day makes the next refresh start over at 1.
        AdCountManager.getInstance().refresh();
        assertEquals(2, AdCountManager.getInstance().nextAdType());
        SpUtils.putLong(app.app(), "ad_count_cache_time", Clock.getInstance().currentTimeMillis() - 24 * 3600 * 1000L);
        AdCountManager.getInstance().refresh();
        assertEquals(1, AdCountManager.getInstance().nextAdType());
    }

    @Test
    public void sceneInterstitialsFollowTheirSwitchAndProbability() {
        // cp103 is on with probability 10000, cp105 is switched off, and cp106 is on with
        // probability -1.
        standIn.server().setGlobal("plaqueAdvertisingList", "[{\"pageKey\":\"cp103\",\"probability\":10000,\"status\":1},"
                + "{\"pageKey\":\"cp105\",\"probability\":10000,\"status\":0},{\"pageKey\":\"cp106\",\"probability\":-1,\"status\":1}]");
        AppDriver app = AppDriver.launchToHome();
        Activity home = app.top();

        AdManager.showInterstitialAd(home, "cp105");
        AdManager.showInterstitialAd(home, "cp106");
        app.waitSeconds(2);
        // Neither the switched-off scene nor the one with negative probability shows anything.
        assertEquals(0, adEvents(2, 3));

        AdManager.showInterstitialAd(home, "cp103");
        app.waitSeconds(2);
        assertEquals(1, adEvents(2, 3));

        AdManager.showInterstitialAd(home, "cp999");
        app.waitSeconds(2);
        // A page key missing from the list still shows an interstitial.
        assertEquals(2, adEvents(2, 3));
    }

    @Test
    public void nativeTemplateAdsShowInTheMallList() {
        AppDriver app = AppDriver.launchToHome();
        // The native ad's text is already in the Mall list right after launch.
        assertNotNull(app.find("Stand-in native ad"));
        app.waitSeconds(2);
        assertTrue(adEvents(5, 3) >= 1);
        assertFalse(AppDataManager.getInstance().getTodayNativeTemplateAdCount() < 1);
    }
}
