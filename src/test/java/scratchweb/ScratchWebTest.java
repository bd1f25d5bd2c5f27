package scratchweb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import start.AppDriver;
import start.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class ScratchWebTest {
    @Rule
    public StandInRule server = new StandInRule();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppDriver d = AppDriver.launch();
        System.out.println("=== tap agree");
        d.tap("tv_agree");
        System.out.println("=== fb apps " + com.google.firebase.FirebaseApp.getApps(d.app()));
    }
}
