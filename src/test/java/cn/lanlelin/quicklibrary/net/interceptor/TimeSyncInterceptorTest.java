/*
 * Runs TimeSyncInterceptor in a bare OkHttpClient whose second interceptor rewrites each URL to
 * the local MockWebServer. TimeSyncInterceptor has already seen the original host by then, so it
 * judges app URLs while the test serves the replies. Three replies with different Date headers
 * show which one Clock keeps. The second half points PubstarApi at the same server through
 * "pubstar.server" and checks a signed request's ts header against Clock. tearDown resets Clock to
 * device time and clears the property, because both are shared by the whole process.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.brirelin.pubstar.api.PubstarApi;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.util2.DateUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The server time: taken from the Date header of the fastest reply from the API base that
 * AppApplication sets, kept by Clock, and used for today's date and the ts header.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncInterceptorTest {

    /**
     * These are the epoch milliseconds of the first reply's Date header, the one expected to set
     * the clock.
     */
    private static final long SERVER_2040 = Instant.parse("2040-01-01T12:00:00Z").toEpochMilli();

    @Rule
    public final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("pubstar.server");
        Clock.getInstance().setServerTime(System.currentTimeMillis());
    }

    @Test
    public void theFastestReplyFromTheApiBaseSetsTheClockThatTheAppUses() throws Exception {
        // the interceptor sees the app's own URL; the server stands in for its host
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimeSyncInterceptor())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(server.getPort()).build())
                        .build()))
                .build();

        // The queue order matches the call order below: the 2040 reply goes to the service host,
        // the 2050 reply to another host, and the 2045 reply to the service host after a
        // one-second header delay.
        server.enqueue(new MockResponse().setHeader("Date", "Sun, 01 Jan 2040 12:00:00 GMT"));
        server.enqueue(new MockResponse().setHeader("Date", "Sat, 01 Jan 2050 12:00:00 GMT"));
        server.enqueue(new MockResponse().setHeader("Date", "Sun, 01 Jan 2045 12:00:00 GMT").setHeadersDelay(1, TimeUnit.SECONDS));
        client.newCall(new Request.Builder().url("https://api.service.example/mapi/adjust/event_info").build()).execute().close();
        // another host, and then a slower reply, leave the clock alone
        client.newCall(new Request.Builder().url("https://api.example/mapi/global/get_global_info").build()).execute().close();
        client.newCall(new Request.Builder().url("https://api.service.example/mapi/common/new_user_gift_v2").build()).execute().close();

        // Sixty seconds of slack covers the real time that passes between the first reply and this
        // check.
        assertTrue(Math.abs(Clock.getInstance().currentTimeMillis() - SERVER_2040) < 60000);
        // The expected string uses the same pattern in the default locale and zone. The two can
        // match only if getTodayDate reads Clock rather than the device time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(SERVER_2040)), DateUtils.getTodayDate());

        // the signed requests carry the server time in seconds
        System.setProperty("pubstar.server", "http://127.0.0.1:" + server.getPort());
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // before and after are Clock seconds taken around the call, and they bracket the ts
        // header.
        long before = Clock.getInstance().currentTimeMillis() / 1000;
        PubstarApi.receiveSignInReward(activity, 1, null);
        // The same server has already recorded the three requests from the OkHttpClient above.
        // Those are taken off first, so the next take returns the first request
        // receiveSignInReward sends.
        for (int i = 0; i < 3; i++) {
            server.takeRequest();
        }
        long ts = Long.parseLong(server.takeRequest(5, TimeUnit.SECONDS).getHeader("ts"));
        long after = Clock.getInstance().currentTimeMillis() / 1000;
        // The message shows all three numbers if the bracket fails.
        assertTrue(before + " <= " + ts + " <= " + after, before <= ts && ts <= after);
    }
}
