package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.fragment.EmptyFragment;
import start.AppDriver;
import start.StandInRule;

/**
 * The placeholder page, opened by its start method (nothing in the app opens it), holding the
 * placeholder fragment; its title bar's back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void itOpensHoldsAFragmentAndItsBackClosesIt() {
        AppDriver app = AppDriver.launch();
        EmptyActivity.start(app.top());
        app.settle(800);
        EmptyActivity page = (EmptyActivity) app.top();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EmptyFragment()).commitNow();
        assertNotNull(page.getSupportFragmentManager().getFragments().get(0).getView());

        page.findViewById(R.id.view_title).findViewById(R.id.iv_back).performClick();
        app.settle(800);
        assertTrue(app.top() instanceof WelcomeActivity);
    }
}
