/*
 * Opens an article from Home's Articles tab and checks the detail page. The title and time labels
 * must match, and the HTML last loaded into wv_content must hold the viewport meta tag and the
 * article body. The {Body_Content} placeholder must have been replaced in that HTML. Going back to
 * MainActivity, the list must show the view count the page added.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import start.AppDriver;
import start.StandInRule;

/**
 * An article opened from the articles tab: its title and time, and its HTML body rendered into
 * the web view through the article.html asset template; the list counts the view.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void theArticleIsRenderedIntoTheTemplate() {
        // Flag 0 puts Articles in Home's second tab, as MainActivityTest shows, which is what
        // gives the tap on "Articles" below a tab to hit.
        standIn.server().setInformationFlag(0);
        AppDriver d = AppDriver.launchToHome();
        d.tap("Articles");
        d.tap("Five ways to earn more gold");

        assertTrue(d.top() instanceof ArticleDetailActivity);
        assertEquals("Five ways to earn more gold", ((TextView) d.top().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-03-01 09:00:00", ((TextView) d.top().findViewById(R.id.tv_time)).getText().toString());
        // Robolectric's WebView shadow keeps the arguments of the last loadDataWithBaseURL call;
        // its data field is the filled-in template.
        String html = shadowOf((WebView) d.top().findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<meta name=\"viewport\""));
        assertTrue(html.contains("<p>Sign in every day, finish your daily tasks"));
        assertFalse(html.contains("{Body_Content}"));

        d.tap("iv_back");
        assertTrue(d.top() instanceof MainActivity);
        assertNotNull(d.find("121 views"));
    }
}
