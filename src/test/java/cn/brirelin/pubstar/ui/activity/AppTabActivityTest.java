package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * The two-tab pager: DatasFragment's list on the first tab, TestFragment's buttons on the second,
 * one of which opens the paged list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTabActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void itsTabsShowTheListAndTheTestButtons() {
        AppDriver app = AppDriver.launch();
        AppTabActivity.start(app.top());
        app.settle(800);
        assertTrue(app.top() instanceof AppTabActivity);
        assertNotNull(app.find("Item position: 0"));

        app.tap("tab2");
        app.tap("btn_datas_activity");
        assertTrue(app.top() instanceof DatasActivity);
    }
}
