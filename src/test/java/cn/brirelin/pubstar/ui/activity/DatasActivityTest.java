package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import start.AppDriver;
import start.StandInRule;

/**
 * The paged list of home/recommended (appserver host): the first page of ten, and the next page
 * when the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class DatasActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theListLoadsItsNextPageAtTheEnd() {
        AppDriver app = AppDriver.launch();
        DatasActivity.start(app.top());
        app.settle(800);
        assertTrue(app.top() instanceof DatasActivity);
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());

        list.scrollToPosition(9);
        list.scrollBy(0, 2000);
        app.settle(800);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
