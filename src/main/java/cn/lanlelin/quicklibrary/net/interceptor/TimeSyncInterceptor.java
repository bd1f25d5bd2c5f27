/*
 * Measures each call's round trip and feeds the server's Date header into Clock, keeping only the
 * sample from the fastest call seen so far. minElapsedNanos is shared by all calls through this
 * instance, and syncServerTime is synchronized to guard it.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.util2.DateUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeSyncInterceptor implements Interceptor {
    /**
     * Starts at the maximum so the first call with a Date header always updates the clock.
     */
    long minElapsedNanos = Long.MAX_VALUE;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long st = System.nanoTime();
        Response response = chain.proceed(request);
        long elapsedNanos = System.nanoTime() - st;
        syncServerTime(request, elapsedNanos, response.headers());
        return response;
    }

    private synchronized void syncServerTime(Request request, long elapsedNanos, Headers headers) {
        if (headers == null)
            return;
        HttpUrl httpUrl = request.url();
        if (httpUrl == null)
            return;
        String language = AppGlobals.getLanguage();
        // With no language set, every URL qualifies; otherwise only URLs starting with that string
        // do.
        boolean judge1 = TextUtils.isEmpty(language) || httpUrl.toString().startsWith(language);
        if (judge1) {
            // Only the fastest round trip so far updates the server time
            if (elapsedNanos < minElapsedNanos) {
                String serverTime = headers.get("Date");
                if (!TextUtils.isEmpty(serverTime)) {
                    long time = DateUtils.parseHttpDateToMillis(serverTime);
                    Clock.getInstance().setServerTime(time);
                    // Updated only when a Date header was used, so a fast call without one does
                    // not block later samples; calls of 80, 50 and 120 ms update at 80 and 50
                    // only.
                    minElapsedNanos = elapsedNanos;
                }
            }
        }
    }

}
