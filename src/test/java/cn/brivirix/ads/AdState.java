package cn.brivirix.ads;

import org.robolectric.util.ReflectionHelpers;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.brivirix.adjust.AdjustEventStore;
import cn.ixritia.adlibrary.ads.GoogleAppOpenAd;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.ixritia.adlibrary.ads.GoogleRewardAd;
import cn.ixritia.adlibrary.ads.InterstitialAdSingleton;
import cn.ixritia.adlibrary.ads.RewardedInterstitialAdManager;
import cn.ixritia.adlibrary.core.AdConfigCache;

/**
 * A new process for the ad library: its singletons and static state start empty, as they do when
 * the app starts (Robolectric keeps them from one test to the next). A test helper, not a test.
 */
public final class AdState {

    private AdState() {
    }

    public static void reset() {
        ReflectionHelpers.setStaticField(GoogleAppOpenAd.class, "instance", null);
        ReflectionHelpers.setStaticField(GoogleRewardAd.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialAdSingleton.class, "instance", null);
        ReflectionHelpers.setStaticField(RewardedInterstitialAdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GoogleNativeTemplateAd.class, "nativeAd", null);
        ReflectionHelpers.setStaticField(GoogleNativeTemplateAd.class, "loading", false);
        ReflectionHelpers.setStaticField(GoogleNativeTemplateAd.class, "loaded", false);
        ReflectionHelpers.setStaticField(GoogleNativeTemplateAd.class, "adConfig", null);
        ReflectionHelpers.setStaticField(AdConfigCache.class, "instance", null);
        ReflectionHelpers.setStaticField(AdCountManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdjustEventStore.class, "instance", null);
        ReflectionHelpers.setStaticField(AdRewardHelper.class, "loginUrl", null);
        ReflectionHelpers.setStaticField(AppDataManager.class, "instance", null);
    }
}
