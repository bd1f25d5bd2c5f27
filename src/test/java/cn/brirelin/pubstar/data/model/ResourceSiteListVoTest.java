package cn.brirelin.pubstar.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.SlotMachineActivity;
import cn.brivirix.web.WebViewActivity;
import cn.lanlelin.puzzle.activity.PuzzleGameActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * Resource-site banners: a tap on the Mall banner opens the page it names and reports the click;
 * the open types route to an in-app page by number, the web view, or the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSiteListVoTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void aTapOnTheMallBannerOpensItsPage() {
        AppDriver d = AppDriver.launchToHome();
        assertTrue(d.tap("iv_banner"));
        // the Mall's banners (site 3): the slot machine and a web page, turning every 3 s
        assertTrue(d.top() instanceof SlotMachineActivity || d.top() instanceof WebViewActivity);
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("counters").get("interface_show:8").getAsInt());
    }

    @Test
    public void theOpenTypeChoosesInAppPageWebViewOrBrowser() {
        AppDriver d = AppDriver.launchToHome();
        Activity home = d.top();

        site(1, "3").onClick(home);
        assertEquals(PuzzleGameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        site(2, "https://example.org/event").onClick(home);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        site(3, "https://example.org/site").onClick(home);
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/site", browser.getDataString());
        site(1, "9").onClick(home);
        site(0, "1").onClick(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static ResourceSiteListVo site(int openType, String h5Url) {
        ResourceSiteListVo vo = new ResourceSiteListVo();
        vo.setOpenType(openType);
        vo.setH5Url(h5Url);
        return vo;
    }
}
