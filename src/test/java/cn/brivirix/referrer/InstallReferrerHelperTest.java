package cn.brivirix.referrer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.adjust.sdk.AdjustAttribution;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brivirix.adjust.AdjustRecorder;
import cn.brivirix.adjust.AdjustSdk;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import start.AppDriver;
import start.StandInRule;

/**
 * The install referrer: read from Play after the first consent and handed to Adjust, then sent
 * with Adjust's attribution to the server (info_report) once Home is up, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHelperTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The Play Store's install referrer service, as a device with Play has it. */
    private static void playStoreAnswers(final String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    @Test
    public void theReferrerGoesToAdjustThenWithTheAttributionToTheServerOnce() {
        AdjustRecorder adjust = AdjustRecorder.install();
        playStoreAnswers("utm_source=google-play&utm_medium=organic");
        AppDriver app = AppDriver.launch();
        app.tap("tv_agree");
        assertTrue(SpUtils.getString3("googleReferrerUrl").contains("google-play"));
        assertFalse(adjust.calls("sendReftagReferrer").isEmpty());

        app.allow();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        adjust.config().onAttributionChangedListener.onAttributionChanged(attribution);
        app.waitSeconds(4);

        JsonObject report = standIn.server().snapshot().getAsJsonObject("attribution");
        assertTrue(report.get("google").getAsString().contains("google-play"));
        assertTrue(report.get("adjust").getAsString().contains("Organic"));
        assertTrue(AdjustSdk.isAttributionTracked(app.app()));
    }
}
