package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Exchange records from Mine: with none yet, the empty state leads to the Mall; after an
 * exchange, the record is listed. A refresh that fails ends like one that succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theEmptyStateLeadsToTheMallAndAnExchangeIsListed() {
        // A new process has no labels cached (earlier tests here share the singleton).
        AppDataManager.getInstance().setLabels(null);
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        assertTrue(d.tap("tv_exchange_record"));
        assertTrue(d.top() instanceof ExchangeRecordActivity);
        assertTrue(d.tap("No exchanges yet"));
        assertTrue(d.top() instanceof MainActivity);
        assertNotNull(d.find("layout_search"));

        d.tap("Featured");
        d.tap("Sticker pack");
        d.tap("tv_confirm");
        d.type("et_mail", "me@example.com");
        d.tap("tv_operation");
        d.tap("tv_operation");
        d.tap("Me");
        d.tap("tv_exchange_record");
        assertTrue(d.top() instanceof ExchangeRecordActivity);
        assertNotNull(d.find("[type]Sticker pack"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("tv_exchange_record");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) d.find("view_swipe_refresh");
        System.setProperty("pubstar.server", "http://127.0.0.1:1");
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        d.settle(500);
        assertFalse(swipe.isRefreshing());
    }
}
