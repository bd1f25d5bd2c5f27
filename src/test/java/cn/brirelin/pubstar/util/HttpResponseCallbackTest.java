/*
 * Points the app's API at a local MockWebServer and checks which AdCallback method
 * PubstarApi.getGlobalInfo reaches for each kind of reply, and with what. Each getGlobalInfo call
 * clears the success and failure fields, queues one reply and runs the main looper until a
 * callback lands, so replies are used in the order the test queues them. The login-expired
 * listener is added to AppGlobals only around the last two replies and removed in a finally block.
 */
package cn.brirelin.pubstar.util;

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
import org.robolectric.shadows.ShadowToast;

import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.model.AppGlobalInfoDto;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's own callback, which the header hook installed at start hands to every request: a reply
 * succeeds with code 0 or without a code, and fails with any other code and its msg, or 10003 for a
 * malformed reply, 1011 (and an HTTP 401) also telling the login-state callbacks and a non-empty
 * msg being shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpResponseCallbackTest {

    /**
     * As a JUnit rule the server starts before each test, so its port is already open when setUp
     * reads it.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private Activity activity;
    /**
     * Together with failure, holds the argument of the last callback; both are cleared before each
     * request so a value left from an earlier reply can't satisfy an assertNull.
     */
    private Object success;
    private ResponseBean failure;

    @Before
    public void setUp() {
        // Built from the rule's port, so each request goes to the server the replies are queued
        // on.
        System.setProperty("pubstar.server", "http://127.0.0.1:" + server.getPort());
        // A fully set-up Activity serves as the context the request takes and lets the failure
        // toast be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests do not read a base URL whose server has shut down.
        System.clearProperty("pubstar.server");
    }

    @Test
    public void succeedsOnCodeZeroOrNoCodeAndFailsOnAnyOtherCode() {
        // Code 0 is success, and the data object is parsed into the global-info DTO.
        getGlobalInfo("{\"code\":0,\"data\":{\"email\":\"zero@example.org\"},\"msg\":\"\"}");
        assertEquals("zero@example.org", ((AppResponseDto<AppGlobalInfoDto>) success).data.getEmail());

        // A reply with no code field at all also counts as success.
        getGlobalInfo("{\"data\":{\"email\":\"none@example.org\"}}");
        assertEquals("none@example.org", ((AppResponseDto<AppGlobalInfoDto>) success).data.getEmail());

        // 200 is the library default's success code, not the app's
        getGlobalInfo("{\"code\":200,\"data\":{\"email\":\"x@example.org\"},\"msg\":\"\"}");
        // The failure path ran instead, and it carries the reply's own code.
        assertNull(success);
        assertEquals(200, failure.getErrorCode());

        getGlobalInfo("{\"code\":500,\"data\":null,\"msg\":\"Out of stock\"}");
        assertNull(success);
        assertEquals(500, failure.getErrorCode());
        assertEquals("Out of stock", failure.getErrorDesc());
        // The toast is posted to the main looper, so the test waits for it rather than checking at
        // once.
        awaitTrue(() -> "Out of stock".equals(ShadowToast.getTextOfLatestToast()));

        // Truncated JSON can't be parsed, so the failure carries 10003 and no server code.
        getGlobalInfo("{\"code\":0,\"data\":");
        assertNull(success);
        assertEquals(10003, failure.getErrorCode());

        // last: the app's own login-expired callback may close the screens
        final int[] loginExpired = {0};
        // The counter sits in an array so that the lambda can change it.
        AppGlobals.Callback2 onLoginExpired = () -> loginExpired[0]++;
        AppGlobals.getCallbacks().add(onLoginExpired);
        try {
            getGlobalInfo("{\"code\":1011,\"data\":null,\"msg\":\"Please log in again\"}");
            assertEquals(1011, failure.getErrorCode());
            assertEquals(1, loginExpired[0]);

            // A bare HTTP 401 fails with the status as its code and reaches the login-expired
            // listener too, making the count 2.
            getGlobalInfo(new MockResponse().setResponseCode(401));
            assertEquals(401, failure.getErrorCode());
            assertEquals(2, loginExpired[0]);
        } finally {
            AppGlobals.getCallbacks().remove(onLoginExpired);
        }
    }

    /**
     * A MockResponse is 200 by default, so only the body decides the outcome.
     */
    private void getGlobalInfo(String reply) {
        getGlobalInfo(new MockResponse().setBody(reply));
    }

    private void getGlobalInfo(MockResponse reply) {
        success = null;
        failure = null;
        server.enqueue(reply);
        // Set by either callback; awaitTrue polls it.
        final boolean[] done = {false};
        PubstarApi.getGlobalInfo(activity, new AdCallback() {
            @Override
            public void onSuccess(Object model) {
                success = model;
                done[0] = true;
            }

            @Override
            public void onFailure(ResponseBean responseBean) {
                failure = responseBean;
                done[0] = true;
            }
        });
        awaitTrue(() -> done[0]);
        // Guards against a callback that ran but was given a null argument.
        assertTrue(success != null || failure != null);
    }

    /** Runs the main looper until the condition holds (the reply comes back on OkHttp's thread). */
    static void awaitTrue(java.util.function.BooleanSupplier condition) {
        // Ten-second deadline in wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, where the callback is delivered; the short
            // sleep then leaves the network thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
