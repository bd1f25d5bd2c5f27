package cn.brirelin.pubstar.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.EmptyActivity;
import cn.brirelin.pubstar.ui.activity.TestActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * The tab fragment (nothing in the app creates it), placed in a page: TestFragment on its first
 * tab, whose first entry opens the test screen, and DatasFragment's list on its second.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTabFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void itsTabsHoldTheTestButtonsAndTheList() {
        AppDriver app = AppDriver.launch();
        EmptyActivity.start(app.top());
        app.settle(800);
        FragmentActivity page = (FragmentActivity) app.top();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppTabFragment()).commitNow();
        app.settle(800);

        app.tap("tab2");
        assertNotNull(app.find("Item position: 0"));
        app.tap("tab1");
        app.tap("tv_hello_word");
        assertTrue(app.top() instanceof TestActivity);
    }
}
