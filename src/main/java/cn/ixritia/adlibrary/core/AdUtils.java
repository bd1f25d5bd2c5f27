/*
 * Tracks whether the Mobile Ads SDK has finished initialising, tells no-fill load errors apart
 * from others, and logs the device's advertising id and the app's signing-certificate hash.
 * Callers flip the flag with setInitializationComplete and check it with isInitializationPending.
 */
package cn.ixritia.adlibrary.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import cn.lanlelin.quicklibrary.util2.Logger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Whether the Mobile Ads SDK is still initialising, and helper methods for ad errors and device
 * ids.
 */
public class AdUtils {

    /**
     * True until setInitializationComplete(true) is called; passing false makes it pending again.
     */
    public static boolean isInitializationPending() {
        return !initializationComplete;
    }

    public static void setInitializationComplete(boolean initializationComplete) {
        AdUtils.initializationComplete = initializationComplete;
    }

    /**
     * Pending until setInitializationComplete(true) is called when the Mobile Ads SDK has
     * initialised; until then no ad is loaded.
     */
    private static boolean initializationComplete = false;

    /**
     * 广告打开失败是否是由于无填充
     */
    public static boolean isNoFillError(LoadAdError loadAdError) {
        // A null error counts as not no-fill.
        if (loadAdError == null) {
            return false;
        }
        // A load failure whose message mentions the eCPM floor is also treated as no-fill,
        // whatever its code.
        return loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || loadAdError.getMessage().contains("No ads meet eCPM floor");
    }


    public static void fetchAdvertisingId(Context context) {
        // The advertising id lookup blocks on Google Play services and the SDK rejects calls on
        // the main thread, so it runs on a new thread. The id is only logged, and each of the
        // three failures is printed and logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adsInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String gaid = adsInfo.getId();
                    Logger.logTtad("gaid: " + gaid);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).

                    e.printStackTrace();
                    Logger.logTtad("IOException " + e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                    Logger.logTtad("GooglePlayServicesNotAvailableException " + e);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Logger.logTtad("GooglePlayServicesRepairableException " + e);
                }
            }
        }).start();

        // Runs on the caller's thread right after the worker starts, so it does not wait for the
        // id lookup.
        getAppSignatureHash(context);
    }

    private static String getAppSignatureHash(Context context) {
        try {
            // GET_SIGNATURES = 64; GET_SIGNING_CERTIFICATES = 134217728;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                // Only the first signature is hashed; with none, the method falls through and
                // returns an empty string.
                Signature signature = signatures[0];

                // SHA names SHA-1. The 20-byte digest is Base64 encoded with DEFAULT flags, which
                // end the string with a newline.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String hashSignature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);

                Logger.logTest("printHashes: " + hashSignature);
                return hashSignature;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Also returned when the package lookup or the digest algorithm fails.
        return "";
    }
}
