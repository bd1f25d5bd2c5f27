/*
 * Receiver that checks connectivity on each broadcast it gets, logs the result, and shows an info
 * toast when no network is available; nothing is shown when the network comes back.
 */
package cn.brirelin.pubstar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.common.NetworkUtils;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brirelin.pubstar.R;

/**
 * 网络变化广播，由 BaseActivity 注册；断网时提示用户
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read; availability is checked again each time, so every
        // broadcast this receiver gets leads to a fresh check.
        boolean available = NetworkUtils.isNetworkAvailable(context);
        Logger.log(TAG, "onReceive()>>>network available = " + available);
        if (!available) {
            ToastUtils.showInfoToast(AppGlobals.getStringFromAppContext(R.string.network_unavailable));
        }
    }
}
