package cn.brirelin.pubstar.java;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import cn.brivirix.adjust.AdjustRecorder;
import cn.brivirix.firebase.MyWorker;
import start.AppDriver;
import start.StandInRule;

/**
 * Push: what Firebase Messaging hands the app's service (the real SDK can get no token or message
 * here). A new token goes to Adjust; a data message is handed to MyWorker, which runs in the app's
 * own WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aNewTokenIsHandedToAdjust() {
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver app = AppDriver.launchToHome();

        app.pushToken("fcm-token-1");
        List<Object[]> tokens = adjust.calls("setPushToken");
        assertEquals("fcm-token-1", tokens.get(tokens.size() - 1)[0]);
    }

    @Test
    public void aDataMessageRunsMyWorker() {
        AppDriver app = AppDriver.launchToHome();

        List<WorkInfo> work = app.push(Collections.singletonMap("reward", "50"));
        assertEquals(1, work.size());
        assertEquals(Collections.singleton(MyWorker.class.getName()), work.get(0).getTags());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
