/*
 * Sends the same HttpRequest twice with setUseCache(true), first against a success reply and then
 * against a 500. It inspects both the callback results and the row CacheHelper keeps under URL +
 * BODY. Both callback methods append to one list in arrival order, so the second run's two entries
 * show the cached model arriving before the failed reply. awaitTrue pumps the Robolectric main
 * looper while the network thread works, and gives up after ten seconds.
 */
package cn.lanlelin.quicklibrary.ormlite.mydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.ParamDataDto;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.device.Clock;
import cn.lanlelin.quicklibrary.http.HttpRequest;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A request with the cache on: a successful reply is written through ORMLite under url + body,
 * handed out first the next time, and a failed reply does not replace it.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheHelperTest {

    private static final String URL = "https://api.appserver.example/mapi/home/recommended";
    /**
     * BODY goes in through setPath. The cache key is URL immediately followed by this string, so
     * changing either one changes the key looked up below.
     */
    private static final String BODY = "{\"pageQueryReq\":{\"page\":1,\"pageSize\":10}}";

    @Rule
    public final MockWebServer server = new MockWebServer();

    private Activity activity;
    /**
     * Both callbacks append here. It is cleared between the two runs so indexes 0 and 1 refer to
     * the second run.
     */
    private final List<Object> results = new ArrayList<>();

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
    public void aSuccessIsCachedAndHandedOutFirstNextTime() {
        String reply = "{\"code\":0,\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"msg\":\"\"}";
        server.enqueue(new MockResponse().setBody(reply));
        request();
        // The wait covers both the callback and the cache row, so the row is read only after it
        // exists.
        awaitTrue(() -> results.size() == 1 && CacheHelper.getCacheDto(URL + BODY) != null);
        TCacheDto cached = CacheHelper.getCacheDto(URL + BODY);
        assertEquals(reply, cached.json);
        // updateTime is compared with Clock's time rather than the device time, within ten
        // seconds.
        assertTrue(Math.abs(cached.updateTime - Clock.getInstance().currentTimeMillis()) < 10000);

        results.clear();
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"data\":null,\"msg\":\"\"}"));
        request();
        awaitTrue(() -> results.size() == 2);
        // The first entry is the cached success, decoded from the stored reply into its two items.
        // The second entry is the failure from the 500 reply.
        assertEquals(2, ((List<?>) ((AppResponseDto<?>) results.get(0)).data).size());
        assertEquals(500, ((ResponseBean) results.get(1)).getErrorCode());
        // The row still holds the first reply's text, so the failed reply did not overwrite it.
        assertEquals(reply, CacheHelper.getCacheDto(URL + BODY).json);
    }

    private void request() {
        // The TypeToken makes data decode as a list of ParamDataDto. The activity's string is used
        // as the request tag.
        HttpRequest.Builder.create()
                .setUrl(URL)
                .setPath(BODY)
                .setResponseType(new TypeToken<AppResponseDto<List<ParamDataDto>>>() {
                }.getType())
                .setRequestTag(activity.toString())
                .setUseCache(true)
                .setListener(new AdCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        results.add(model);
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                        results.add(responseBean);
                    }
                })
                .execute();
    }

    private static void awaitTrue(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked again after each idle and sleep. The ten-second deadline turns
        // a stuck request into a failure.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
