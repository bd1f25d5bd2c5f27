/*
 * Wraps the Adjust Android SDK. init builds the SDK config from the app token resource, choosing
 * the sandbox environment for debug or dev builds and production otherwise. It also registers
 * logging callbacks and caches every attribution change in preferences. The other methods forward
 * lifecycle calls, deep links, plain events, deduplicated events and revenue events to the SDK,
 * and printKeyHash logs digests of the signing certificates. sendReferrer sends the cached
 * attribution, or the SDK's current one if nothing is cached, to the server unless the tracked
 * flag in preferences is set.
 */
package cn.brivirix.adjust;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdjustSdk {
    public static void init(Context context) {
        // The app token comes from a string resource, so each build can supply its own.
        String appToken = context.getString(R.string.adjust_token);
        String environment = AppGlobals.isDebugOrDev() ?
                AdjustConfig.ENVIRONMENT_SANDBOX :
                AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Logger.log("Adjust", "event success >>> " + eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Logger.log("Adjust", "event failed >>> " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Logger.log("Adjust", "session success >>> " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Logger.log("Adjust", "session failed >>> " + sessionFailureResponseData.toString());
            }
        });
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                String jsonStr = attribution.toString();
                Logger.logTtad("adjust: " + jsonStr);
                // Stored under the key that sendReferrer reads first, so the latest attribution is
                // available without asking the SDK.
                SpUtils.putString(context,"adjustAttribution",jsonStr);
            }
        });
        // The config is handed to the SDK here, so every listener has to be set on it before this
        // call.
        Adjust.onCreate(config);
    }

    public static void handleDeepLink(Context context, Intent intent) {
        Uri uri = intent.getData();
        // The application context is passed so the SDK holds no reference to the calling activity.
        Adjust.appWillOpenUrl(uri, context.getApplicationContext());
    }

    /**
     * The SDK measures sessions from these calls, so activities are expected to forward their
     * resume and pause.
     */
    public static void onResume() {Adjust.onResume();}

    public static void onPause() {Adjust.onPause();}

    // 上报带参数事件
    public static void trackEvent(String eventToken, Map<String, String> partnerParams) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // A null or empty map produces an event with no partner parameters.
        if (partnerParams != null && !partnerParams.isEmpty()) {
            Set<Map.Entry<String, String>> set = partnerParams.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                event.addPartnerParameter(entry.getKey(), entry.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    // 上报事件by eventToken
    public static void trackEventByToken(String eventToken) {
        trackEvent(eventToken, null);
    }

    /**
     * 发送去重事件
     */
    public static void trackDedupEvent(String eventToken, String disKey) {
        Logger.log("Adjust", "sendEvent()>>>eventToken = " + eventToken + "  去重Key：" + disKey);
        AdjustEvent event = new AdjustEvent(eventToken);
        // With an empty key no order id is set, so the event is not deduplicated.
        if(!TextUtils.isEmpty(disKey))
            event.setOrderId(eventToken + "_" +AppGlobals.getBuildType() + "_" + disKey);
        Adjust.trackEvent(event);
    }

    public static void trackRevenue(String eventToken, double ecpm, String orderId) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // Revenue is always sent in USD.
        event.setRevenue(ecpm, "USD");
        Adjust.trackEvent(event);
    }

    // 打印key hash
    public static void printKeyHash(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                // "SHA" selects SHA-1; each digest is then Base64-encoded for the log.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("KeyHash", "KeyHash: NameNotFoundException");
        } catch (NoSuchAlgorithmException e) {
            Log.d("KeyHash", "KeyHash: NoSuchAlgorithmException");
        }
    }

    // 广告收入上报
    public static void trackAdRevenue(long valueMicros, String currencyCode) {
        // The source string labels where this ad revenue came from in the SDK's reporting.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        // Micros are converted to whole units, so 1,500,000 becomes 1.5. The division is done in
        // float, so only about seven significant digits survive.
        Double revenue = (double) (valueMicros / 1000000f);
        adRevenue.setRevenue(revenue, currencyCode);
        Adjust.trackAdRevenue(adRevenue);
        Logger.logTtad("Adjust onPaidEvent revenue: " + revenue + ",currency: " + currencyCode);
    }

    public static String getAttribution() {
        AdjustAttribution attribution = Adjust.getAttribution();
        // Returns null while the SDK has no attribution yet.
        return attribution == null ? null : attribution.toString();
    }

    public static boolean isAttributionTracked(Context context) {
        // Read by sendReferrer and set only by markAttributionTracked; this method never sets it.
        return SpUtils.getBoolean(context,"TrackerAttribution");
    }

    public static void markAttributionTracked(Context context) {
        SpUtils.putBoolean(context,"TrackerAttribution", true);
    }

    public static void sendReferrer(Context context) {
        if (isAttributionTracked(context)) {
            Logger.logHttp("Trackered");
            return;
        }
        // 先使用缓存的归因
        String attribution = SpUtils.getString("adjustAttribution");
        if (TextUtils.isEmpty(attribution)) {
            // 取不到归因再实时取
            attribution = getAttribution();
        }
        // If both sources are empty nothing is sent. The flag is not set here either, so a later
        // call tries again.
        if (!TextUtils.isEmpty(attribution)) {
            // The referrer URL is read from preferences under its own key and sent together with
            // the attribution string.
            PubstarApi.reportTrackingInfo(context, SpUtils.getString("googleReferrerUrl"), attribution);

        }
    }
}
