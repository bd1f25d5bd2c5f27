package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * Search from the Mall's search box: a keyword lists the goods whose names hold it; a keyword
 * with no match shows the empty state instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aKeywordListsMatchingGoodsAndNoMatchShowsTheEmptyState() {
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.tap("layout_search"));
        assertTrue(d.top() instanceof SearchActivity);

        d.type("et_search_input", "phone");
        assertTrue(d.enter("et_search_input"));
        assertNotNull(d.find("Phone stand"));
        assertNotNull(d.find("Phone case"));
        assertNull(d.find("Sticker pack"));
        assertNull(d.find("tv_no_result"));

        d.type("et_search_input", "zzz");
        d.enter("et_search_input");
        assertEquals("No results for \"zzz\"", ((TextView) d.find("tv_no_result")).getText().toString());
        assertNull(d.find("rv_goods"));
    }
}
