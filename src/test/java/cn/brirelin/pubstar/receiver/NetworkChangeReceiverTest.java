/*
 * Sends CONNECTIVITY_ACTION broadcasts through the application context, after setting the shadowed
 * ConnectivityManager's active network, and counts Robolectric toasts against a baseline taken
 * first. The warning's text is read from the toast's custom view and compared with the string
 * resource. The order of steps matters. First the network is lost, which must add one toast. Then
 * a connected Wi-Fi network is set, which must add none. Last, the network is lost again after the
 * top screen has finished, which must add none either, since the screen no longer listens.
 */
package cn.brirelin.pubstar.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.brirelin.pubstar.R;
import start.AppDriver;

/**
 * The connectivity receiver that every screen (BaseActivity) registers while it lives: a change to
 * no network shows the warning, a change to a working network does not, and a closed screen no
 * longer listens.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void aScreenWarnsWhenTheNetworkGoesUntilItCloses() {
        AppDriver driver = AppDriver.launch();
        // The shadow of this manager decides what the receiver sees as the active network.
        ConnectivityManager connectivity = driver.app().getSystemService(ConnectivityManager.class);
        // Toasts from launch or earlier tests are already counted, so only the change from this
        // baseline is checked.
        int toasts = ShadowToast.shownToastCount();

        // A null active network stands for no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged(driver);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The warning uses a custom toast view, so its text is read from tv_content instead of the
        // toast's plain text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals(driver.app().getString(R.string.network_unavailable), text.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanged(driver);
        // A connected network leaves the count at baseline + 1.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The network is dropped again, so a toast would show if anything were still listening.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.top().finish();
        // Settling lets the finish complete, so the screen stops listening before the next
        // broadcast.
        driver.settle(300);
        connectivityChanged(driver);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    private static void connectivityChanged(AppDriver driver) {
        // The broadcast goes through the application, so any receiver still registered would get
        // it.
        driver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle(300);
    }
}
