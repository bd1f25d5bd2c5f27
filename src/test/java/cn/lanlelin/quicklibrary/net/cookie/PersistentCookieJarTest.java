/*
 * Checks the cookie jar in two ways: end to end through PubstarApi calls against a local
 * MockWebServer, and directly by feeding saveFromResponse with parsed cookies and reading back
 * loadForRequest, getCookies and getToken. The jar is a process-wide singleton, so the second test
 * clears both domains it wrote in a finally block. Request bodies are read back from the server
 * with takeRequest to see which requests carry the token.
 */
package cn.lanlelin.quicklibrary.net.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.brirelin.pubstar.api.PubstarApi;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.wish_draw.api.WishDrawApi;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The token cookie: kept per host domain, merged by name, persisted, sent back with the next
 * request, and put into the JSON body of requests to hosts other than the one ApiClient names.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistentCookieJarTest {

    /**
     * WISH and MAIN sit under different domains, so their cookies are stored under separate
     * entries. WISH's host is the one getToken reads.
     */
    private static final HttpUrl WISH = HttpUrl.get("https://api.app.example/mapi/wish/wish_config");
    private static final HttpUrl MAIN = HttpUrl.get("https://api.example/mapi/session/register_login");

    @Rule
    public final MockWebServer server = new MockWebServer();

    private Activity activity;

    @Before
    public void setUp() {
        System.setProperty("pubstar.server", "http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("pubstar.server");
    }

    @Test
    public void theTokenSetByAReplyGoesBackWithTheNextRequest() throws Exception {
        // Two replies are queued in order: the first sets the token and the second is plain. They
        // match the two getGlobalInfo calls below.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "token=t1; Path=/").setBody("{\"code\":0,\"data\":{}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));

        getGlobalInfo();
        getGlobalInfo();

        // The first recorded request is thrown away. Only the second one is sent after the cookie
        // was stored, so only it is expected to carry the cookie.
        server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        // The Cookie header is used as the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(second.getHeader("Cookie"), second.getHeader("Cookie").contains("token=t1"));
    }

    @Test
    public void tokensAreKeptPerDomainAndTheAppHostsTokenGoesIntoOtherHostsBodies() throws Exception {
        PersistentCookieJar jar = PersistentCookieJar.getInstance();
        jar.saveFromResponse(WISH, Collections.singletonList(Cookie.parse(WISH, "token=w1; Path=/")));
        jar.saveFromResponse(MAIN, Arrays.asList(Cookie.parse(MAIN, "token=m1; Path=/"), Cookie.parse(MAIN, "lang=en; Path=/")));
        // This save carries only token=m2. lang=en from the save before it still comes back below,
        // so a save replaces cookies by name and keeps the others.
        jar.saveFromResponse(MAIN, Collections.singletonList(Cookie.parse(MAIN, "token=m2; Path=/")));

        // another host of the same domain shares the entry; a new token replaces the old by name
        assertEquals("token=w1", join(jar.loadForRequest(HttpUrl.get("https://other.app.example/"))));
        // join sorts the pairs, so the jar's own ordering does not affect this comparison.
        assertEquals("lang=en;token=m2", join(jar.loadForRequest(MAIN)));
        // written to the preferences: read back from there
        assertEquals("lang=en;token=m2", join(jar.getCookies("api.example")));
        // the session token is the one stored under the app host that AdSdkStarter gave ApiClient
        assertEquals("w1", jar.getToken());

        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"\"}"));
        // Both calls pass a null callback and each gets one of the queued 500 replies. Only the
        // recorded request bodies are checked.
        PubstarApi.registerLogin(activity, null);
        WishDrawApi.drawLuckyCard(activity, 5, null);
        try {
            // The two requests may arrive in either order, so each one is identified by its path
            // rather than by its position.
            for (int i = 0; i < 2; i++) {
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                String body = request.getBody().readUtf8();
                if (request.getPath().endsWith("register_login")) {
                    // w1 is the token stored for WISH's domain. It appears here even though the
                    // request goes to the main API path.
                    assertTrue(body, body.contains("\"token\":\"w1\""));
                } else {
                    assertEquals("/mapi/wish/draw_lucky_card", request.getPath());
                    assertFalse(body, body.contains("token"));
                }
            }
        } finally {
            // later tests in this process share the jar
            jar.saveFromResponse(WISH, null);
            jar.saveFromResponse(MAIN, null);
        }
    }

    private void getGlobalInfo() {
        // A one-element array lets the anonymous callback set a flag that the enclosing loop can
        // read.
        final boolean[] done = {false};
        PubstarApi.getGlobalInfo(activity, new AdCallback() {
            @Override
            public void onSuccess(Object model) {
                done[0] = true;
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                done[0] = true;
            }
        });
        // The ten-second deadline turns a reply that never comes into a test failure instead of a
        // hang.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0]) {
            assertTrue("no reply delivered", System.currentTimeMillis() < end);
            // Idling the main looper lets the callback that sets the flag run. The sleep lets the
            // network thread make progress in between.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The cookies become sorted name=value strings joined by ";". For example, token=m2 and
     * lang=en give "lang=en;token=m2" whatever order the jar returns them in.
     */
    private static String join(List<Cookie> cookies) {
        StringBuilder b = new StringBuilder();
        cookies.stream().map(c -> c.name() + "=" + c.value()).sorted().forEach(s -> b.append(b.length() > 0 ? ";" : "").append(s));
        return b.toString();
    }
}
