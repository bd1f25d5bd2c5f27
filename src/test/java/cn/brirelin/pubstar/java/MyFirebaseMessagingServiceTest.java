package cn.brirelin.pubstar.java;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executor;

import cn.brivirix.adjust.AdjustRecorder;
import cn.brivirix.firebase.MyWorker;
import start.AppDriver;
import start.StandInRule;

/**
 * Push: what Firebase Messaging hands the app's service (the real SDK can get no token or message
 * here). A new token goes to Adjust; a data message is handed to MyWorker, which runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aNewTokenIsHandedToAdjust() {
        AdjustRecorder adjust = AdjustRecorder.install();
        AppDriver.launchToHome();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        List<Object[]> tokens = adjust.calls("setPushToken");
        assertEquals("fcm-token-1", tokens.get(tokens.size() - 1)[0]);
    }

    @Test
    public void aDataMessageRunsMyWorker() throws Exception {
        AppDriver app = AppDriver.launchToHome();
        // The host's WorkManager, running its work at once in the app's process.
        Executor now = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(now).setTaskExecutor(now)
                .setDefaultProcessName(app.app().getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app.app(), config, new WorkManagerTaskExecutor(now), true));
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "100000000000").putExtra("google.message_id", "0:1").putExtra("reward", "50"));
        app.settle(800);
        List<WorkInfo> work = WorkManager.getInstance(app.app()).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
