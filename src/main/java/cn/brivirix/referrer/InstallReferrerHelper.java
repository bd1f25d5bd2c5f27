/*
 * Reads the Google Play install referrer once and forwards it. checkInstallReferrer returns early
 * if a stored flag is set; otherwise it connects an InstallReferrerClient from a short-lived
 * background thread. On an OK response the referrer is read and posted to the main thread, where
 * it is fed to two referrer receivers and saved as JSON, and then the flag is stored. Any other
 * response, or a read error, ends the connection without the flag, so the next call tries again.
 */
package cn.brivirix.referrer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.SpUtils;
import cn.lanlelin.quicklibrary.util2.StateChecker;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * InstallReferrer获取
 * 这是达到google play的 referrer 方式之一
 */
public class InstallReferrerHelper {
    public static final String TAG = "cn.brivirix.b.a";

    public static void checkInstallReferrer(final Context context) {
        Logger.log(TAG, "checkInstallReferrer");

        // Only the OK path writes this key, and only after a read that did not throw, so it marks
        // a finished fetch rather than an attempt.
        if (SpUtils.getBoolean(context, "checkedInstallReferrer112")) {
            Logger.log(TAG, "getInstallReferrerFromClient exist");
            return;
        }

        final InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(context).build();
        // Calling shutdown right after execute still lets the queued task run, and then the thread
        // ends; the connection result arrives later through the listener.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            dispatchReferrerFetch(context, installReferrerClient);
        });
        executor.shutdown();
    }

    private static void dispatchReferrerFetch(Context context, InstallReferrerClient installReferrerClient) {
        connectAndFetchReferrer(context, installReferrerClient);
    }

    private static void connectAndFetchReferrer(final Context context, final InstallReferrerClient referrerClient) {
        Logger.log(TAG, "getInstallReferrerFromClient");
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Logger.log(TAG, "InstallReferrerClient.InstallReferrerResponse.OK");
                        String referrer;
                        try {
                            // getInstallReferrer can throw; the catch ends the connection and
                            // returns before the flag is written, so a later call retries the
                            // read.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            referrer = response.getInstallReferrer();
                            reportReferrer(context, referrer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.log(TAG, "onInstallReferrerServiceDisconnected RemoteException：" + e);
                            referrerClient.endConnection();
                            return;
                        }
                        // Written as soon as reportReferrer has posted its work, which may not
                        // have run yet.
                        SpUtils.putBoolean(AppGlobals.getLocalizedContext(), "checkedInstallReferrer112", true);
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Logger.log(TAG, "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Logger.log(TAG, "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE");
                        referrerClient.endConnection();
                        break;
                    default:
                        referrerClient.endConnection();
                        break;
                }

            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Logger.log(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }

    private static void reportReferrer(final Context context, final String referrer) {
        // Posted to the main handler so the onReceive of both receivers runs on the main thread,
        // as it would for a real broadcast.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                final CampaignTrackingReceiver referrerReceiver = new CampaignTrackingReceiver();
                // Builds an intent shaped like the Play Store referrer broadcast, with the
                // referrer in the "referrer" extra, and hands it straight to each receiver.
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrer);
                referrerReceiver.onReceive(AppGlobals.getLocalizedContext(), intent);

                AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
                adjustReferrerReceiver.onReceive(AppGlobals.getLocalizedContext(), intent);
                // The receivers get even an empty referrer; only the conversion and storage are
                // skipped when it is empty or null.
                if (!TextUtils.isEmpty(referrer)) {
                    String tmpReferrer = referrer;
                    // A referrer with no '?' gets a fixed prefix that ends in '?', so utm_source=x
                    // becomes that prefix followed by utm_source=x before conversion.
                    if (!tmpReferrer.contains("?")) {
                        tmpReferrer = "https://:google?" + referrer;
                    }
                    String referrerJson = StateChecker.toReferrerJson(tmpReferrer);

                    SpUtils.putString(context, "googleReferrerUrl", referrerJson);
                    Logger.logTtad("google referrerUrl: " + referrer + ",json: " + referrerJson + ",url: " + tmpReferrer);
                }
            }
        });
    }
}
