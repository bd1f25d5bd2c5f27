package cn.brirelin.pubstar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.ui.activity.ArticleDetailActivity;
import start.AppDriver;
import start.StandInRule;

/**
 * With informationFlag 0 the second tab holds the articles: a strip of categories over a page of
 * articles for each; an article flagged 1 or 2 opens only after a reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void categoriesPageTheArticlesAndALockedOneOpensAfterAVideo() {
        standIn.server().setInformationFlag(0);
        AppDriver d = AppDriver.launchToHome();
        d.tap("Articles");
        assertNotNull(d.find("Five ways to earn more gold"));

        d.tap("News");
        assertNotNull(d.find("New prizes in the mall this week"));
        d.tap("Tips");

        d.tap("How the puzzle game works");

        assertTrue(d.top() instanceof ArticleDetailActivity);
        assertEquals(1, standIn.server().snapshot().getAsJsonObject("account").get("videosToday").getAsInt());
    }
}
