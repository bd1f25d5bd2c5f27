/*
 * Starts the third-party SDKs, and on request the Adjust SDK. initThirdPartySdks runs Mobile Ads,
 * SVGA, Firebase and Facebook setup in order inside one try block, so an exception in any step
 * silently skips the steps after it. The Mobile Ads completion listener chains the ad-side setup:
 * test devices for non-release builds, then the ad library's ready flag, then AdCountManager
 * quotas and counts, then ad preparation.
 */
package cn.brirelin.pubstar.util.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.ixritia.adlibrary.core.AdUtils;
import cn.brivirix.adjust.AdjustSdk;
import cn.brivirix.ads.AdCountManager;
import cn.brivirix.ads.AdManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.opensource.svgaplayer.SVGAParser;

import java.util.Arrays;
import java.util.List;

public class ThirdPartySdkStarter {

    public static void initThirdPartySdks(final Context context) {

        // Mobile Ads comes first, so a failure there also prevents the SVGA, Firebase and Facebook
        // setup.
        try {
            initMobileAds(context);
            SVGAParser.Companion.shareParser().init(context);
            FirebaseApp.initializeApp(context);
            FacebookSdk.fullyInitialize();
            // The localized context must be an Application instance. A failed cast is caught by
            // the surrounding block.
            AppEventsLogger.activateApp((Application) AppGlobals.getLocalizedContext());
        } catch (Exception e) {
            //ignore
        }
    }

    private static void initMobileAds(final Context context) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.logTtad("MobileAds.initialize onInitializationComplete: " + initializationStatus);
                setTestDeviceIds(context);

                AdUtils.setInitializationComplete(true);
                // Counts and quotas are refreshed before prepareAd, so the first nextAdType
                // decision uses the configured ratio instead of zero quotas.
                AdCountManager.getInstance().refresh();
                AdManager.prepareAd(context);
            }
        });
    }

    private static void setTestDeviceIds(Context context) {
        // Release builds keep the default request configuration.
        if (AppGlobals.isReleaseMode()) {
            return;
        }

        List<String> testDeviceIds = Arrays.asList("74F197F4B6D42D13D45BBB142969FF04");

        // Set your app's request configuration to set the test ad devices.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public static void initAdjust(Context context) {
        try {
            // The key hash is printed only when Adjust init did not throw.
            AdjustSdk.init(context);

            AdjustSdk.printKeyHash(context);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void onActivityReady(Activity activity) {
    }
}
