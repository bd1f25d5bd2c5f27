package cn.brirelin.pubstar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.adapter.GoodsListAdapter;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.quicklibrary.ui.adapter.TabFragmentAdapter;
import start.AppDriver;
import start.StandInRule;

/**
 * Mall tab: the balance, one pager page per category of the stand-in's labels, and each
 * page's goods with a native-ad slot after every fourth good.
 */
@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void mallShowsTheBalanceAndEachCategorysGoodsWithAdSlots() {
        // A new process has no labels cached (earlier tests here share the singleton).
        AppDataManager.getInstance().setLabels(null);
        AppDriver d = AppDriver.launchToHome();
        assertEquals("1000", ((TextView) d.find("tv_coin_remainder")).getText().toString());
        ViewPager pager = (ViewPager) d.find("vpg_content");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Gift cards", pager.getAdapter().getPageTitle(0));

        // 4 gift cards, then an ad
        RecyclerView.Adapter<?> giftCards = goodsOf(pager, 0);
        assertEquals(5, giftCards.getItemCount());
        assertEquals(GoodsListAdapter.VIEW_TYPE_BANNER, giftCards.getItemViewType(4));

        assertTrue(d.tap("Featured"));
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(d.find("Sticker pack"));
        assertEquals(5, goodsOf(pager, 2).getItemCount());
    }

    private static RecyclerView.Adapter<?> goodsOf(ViewPager pager, int page) {
        MallListFragment list = (MallListFragment) ((TabFragmentAdapter) pager.getAdapter()).getItem(page);
        return ((RecyclerView) list.getView().findViewById(R.id.rv_goods)).getAdapter();
    }
}
