// Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics is not served
// here): it accepts an INSTALL_REFERRER intent and logs the campaign referrer it carries.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return;
        }
        Log.d("CampaignTrackingReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
