/*
 * Drives real requests against a MockWebServer that the "pubstar.server" system property points
 * the API at, and records which of the two callback methods fires. Each check queues one reply,
 * starts a request, and then pumps the Robolectric main looper until the recorder holds a result.
 * setUp detaches the installed header hook so that the default reply handling runs. tearDown puts
 * the hook back, so later tests in the same process see it again.
 */
package cn.lanlelin.quicklibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.net.interceptor.HttpRequestHook;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The library's default callback, which HttpRequest uses when no header hook was installed at
 * start (no network then): a reply succeeds with code 200 or without a code, and fails with any
 * other code, 0 included; a download fails on an HTTP error status.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    /**
     * The rule starts the server before each test and shuts it down after it, so the port read in
     * setUp belongs to this test's server.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private Activity activity;
    private HttpRequestHook hook;
    /**
     * The recorder's callbacks write success and failure on the main looper, and awaitReply reads
     * them. recorder resets both to null, so a result left over from an earlier request cannot end
     * the wait.
     */
    private Object success;
    private ResponseBean failure;

    @Before
    public void setUp() {
        // This must be set before any request is built, so that the API base resolves to the local
        // server. tearDown clears it again.
        System.setProperty("pubstar.server", "http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The current hook is kept so tearDown can restore it. Setting null on the next line is
        // what sends replies down the default callback path.
        hook = ApiClient.getInstance().getHeaderProvider();
        ApiClient.getInstance().setHeaderProvider(null);
    }

    @After
    public void tearDown() {
        ApiClient.getInstance().setHeaderProvider(hook);
        System.clearProperty("pubstar.server");
    }

    @Test
    public void succeedsOnCode200OrNoCodeAndFailsOnAnyOtherCode() {
        getGlobalInfo("{\"code\":200,\"data\":{\"email\":\"ok@example.org\"},\"msg\":\"\"}");
        assertEquals("ok@example.org", ((AppResponseDto<AppGlobalInfoDto>) success).data.getEmail());

        getGlobalInfo("{\"data\":{\"email\":\"none@example.org\"}}");
        assertEquals("none@example.org", ((AppResponseDto<AppGlobalInfoDto>) success).data.getEmail());

        // 0 is the app callback's success code, not the library's
        getGlobalInfo("{\"code\":0,\"data\":{\"email\":\"x@example.org\"},\"msg\":\"\"}");
        assertNull(success);
        assertEquals(0, failure.getErrorCode());

        getGlobalInfo("{\"code\":1011,\"data\":null,\"msg\":\"Please log in again\"}");
        assertNull(success);
        assertEquals(1011, failure.getErrorCode());

        getGlobalInfo("{\"code\":500,\"data\":null,\"msg\":\"Out of stock\"}");
        assertNull(success);
        assertEquals(500, failure.getErrorCode());
        assertEquals("Out of stock", failure.getErrorDesc());
    }

    @Test
    public void aDownloadFailsOnAnHttpErrorStatus() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("<html>Not found</html>"));
        // The download goes straight through HttpRequest.Builder rather than an API helper, so
        // only the HTTP status can decide the outcome.
        HttpRequest.Builder.create().setUrl(server.url("/level1.png").toString()).setListener(recorder())
                .setRequestTag(activity.getApplicationContext().toString()).setShowError(false).request();
        awaitReply();
        assertNull(success);
        assertEquals(404, failure.getErrorCode());
    }

    /**
     * Each call queues exactly one reply, so the order of getGlobalInfo calls in a test matches
     * the order of the reply bodies.
     */
    private void getGlobalInfo(String reply) {
        server.enqueue(new MockResponse().setBody(reply));
        PubstarApi.getGlobalInfo(activity, recorder());
        awaitReply();
    }

    /**
     * Both fields are cleared before a fresh callback is handed out, so each request is judged on
     * its own result.
     */
    private AdCallback recorder() {
        success = null;
        failure = null;
        return new AdCallback() {
            @Override
            public void onSuccess(Object model) {
                success = model;
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                failure = responseBean;
            }
        };
    }

    private void awaitReply() {
        long end = System.currentTimeMillis() + 10000;
        // The loop ends as soon as either field is non-null. An onSuccess call with a null model
        // would leave both null and run until the ten-second limit.
        while (success == null && failure == null) {
            assertTrue("no reply delivered", System.currentTimeMillis() < end);
            // This runs whatever the request has posted to the main looper. Without idling,
            // callbacks posted there would not run and the loop would reach its limit.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the network thread time to fetch the reply between two
                // idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
