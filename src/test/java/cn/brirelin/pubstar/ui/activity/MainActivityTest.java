/*
 * Tests the Home shell MainActivity, launched through AppDriver against the server behind
 * StandInRule. Server flags and globals are set before each launch. shownTab tells which tab is up
 * by finding the visible fragment, and counter reads page-report counts from the server's counters
 * snapshot. The tests cover the tab contents and their once-a-day reports, the tab chosen by
 * informationFlag, and the timed popups chosen by popupWindowFlag. They also cover the
 * resource-site popup and Back through the exit questionnaire and exit dialog, with waitSeconds
 * driving every delay.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.AdDialog;
import cn.brirelin.pubstar.ui.dialog.ExitAppDialog;
import cn.brirelin.pubstar.ui.dialog.ExitQuestionnaireDialog;
import cn.brirelin.pubstar.ui.dialog.GiftBoxDialog;
import cn.brirelin.pubstar.ui.dialog.SignInDialog;
import cn.brirelin.pubstar.ui.fragment.ArticleFragment;
import cn.brirelin.pubstar.ui.fragment.GameFragment;
import cn.brirelin.pubstar.ui.fragment.MallFragment;
import cn.brirelin.pubstar.ui.fragment.MineFragment;
import cn.lanlelin.wish_draw.fragment.WishDrawFragment;
import start.AppDriver;
import start.StandInRule;

/**
 * The Home shell: the four tabs (the second one chosen by informationFlag) with their once-a-day
 * page report and the Mine red dot; the timed popup by popupWindowFlag, none for a user just
 * registered; the resource-site popup after a tab switch, once a day; Back through the exit
 * questionnaire (or straight out when it can't be loaded) and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** An account that exists already (no new-user flag), without the rookie gift. */
    private AppDriver homeOfAReturningUser(int popupWindowFlag) {
        // presetRegistered makes this an existing account, which is the case that gets a timed
        // popup; aJustRegisteredUserGetsNoTimedPopup covers the opposite. The popup flag picks the
        // dialog: 1 gives SignInDialog and 2 gives GiftBoxDialog below, while 0 is passed by the
        // tests that look at other dialogs.
        standIn.server().presetRegistered();
        standIn.server().setPopupWindowFlag(popupWindowFlag);
        standIn.server().setGlobal("newWelfareSwitch", "0");
        return AppDriver.launchToHome();
    }

    private static Class<?> shownTab(AppDriver d) {
        // Returns the class of the first visible fragment, which is the current tab since one tab
        // shows at a time, or null when no fragment is visible.
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    private int counter(String key) {
        JsonObject counters = standIn.server().snapshot().getAsJsonObject("counters");
        // A key the server never received counts as 0 instead of failing, so a missing report can
        // be asserted as a count.
        return counters.has(key) ? counters.get(key).getAsInt() : 0;
    }

    @Test
    public void theTabsShowTheirPagesReportEachOnceADayAndMineHasARedDot() {
        // no new-user gift popping up over the tabs
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver d = AppDriver.launchToHome();
        assertEquals(MallFragment.class, shownTab(d));
        assertEquals("Wish Draw", ((TextView) d.top().findViewById(R.id.view_tab2).findViewById(R.id.tv_bottom)).getText().toString());
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.view_tab4).findViewById(R.id.iv_red_point).getVisibility());

        // Each of tabs 2, 3 and 4 is visited once here, and tab 3 is visited again at the end.
        d.tap("view_tab2");
        assertEquals(WishDrawFragment.class, shownTab(d));
        d.tap("view_tab3");
        assertEquals(GameFragment.class, shownTab(d));
        d.tap("view_tab4");
        assertEquals(MineFragment.class, shownTab(d));
        // Coming back to tab 3 must not report it again: both interface_show:3 and
        // interface_show:4 stay at 1, so a page reports once a day, not once per visit.
        d.tap("view_tab3");
        assertEquals(GameFragment.class, shownTab(d));
        assertEquals(1, counter("interface_show:3"));
        assertEquals(1, counter("interface_show:4"));
    }

    @Test
    public void homeOpensWhenStartedAnewWithATabPosition() {
        AppDriver d = AppDriver.launch();
        // Sends Home a fresh intent carrying position 2 straight after launch; MainActivity must
        // end up on top.
        d.start(new Intent(d.app(), MainActivity.class).putExtra("position", 2));
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void informationFlagZeroPutsArticlesInTheSecondTab() {
        // Flag 0 changes the second tab from Wish Draw to Articles, both its label and the
        // fragment it shows.
        standIn.server().setInformationFlag(0);
        AppDriver d = AppDriver.launchToHome();
        assertEquals("Articles", ((TextView) d.top().findViewById(R.id.view_tab2).findViewById(R.id.tv_bottom)).getText().toString());
        d.tap("view_tab2");
        assertEquals(ArticleFragment.class, shownTab(d));
    }

    @Test
    public void aFewSecondsAfterHomeTheSignInPopupShows() {
        AppDriver d = homeOfAReturningUser(1);
        // Right after launch no dialog is open; the sign-in popup only appears after its delay,
        // which the 3-second wait covers.
        assertNull(d.dialog());
        d.waitSeconds(3);
        assertTrue(d.dialog() instanceof SignInDialog);
    }

    @Test
    public void popupFlagTwoShowsTheGiftBox() {
        AppDriver d = homeOfAReturningUser(2);
        d.waitSeconds(3);
        assertTrue(d.dialog() instanceof GiftBoxDialog);
    }

    @Test
    public void aJustRegisteredUserGetsNoTimedPopup() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
        AppDriver d = AppDriver.launchToHome();
        // Six seconds is longer than the waits after which the other tests find a timed popup, so
        // a null dialog here means none was scheduled for a new account.
        d.waitSeconds(6);
        assertNull(d.dialog());
    }

    @Test
    public void theResourceSitePopupShowsAfterATabSwitchOnceADay() {
        AppDriver d = homeOfAReturningUser(0);
        // The resource-site popup follows a tab switch: 5 seconds after switching to tab 3 it is
        // an AdDialog, closed with iv_close.
        d.tap("view_tab3");
        d.waitSeconds(5);
        assertTrue(d.dialog() instanceof AdDialog);
        d.tap("iv_close");
        assertNull(d.dialog());

        // A second switch on the same day, with a longer 6-second wait, must show nothing, because
        // the popup appears once a day.
        d.tap("view_tab1");
        d.tap("view_tab3");
        d.waitSeconds(6);
        assertNull(d.dialog());
    }

    @Test
    public void backLeavesWhenTheExitQuestionnaireCannotBeLoaded() {
        AppDriver d = homeOfAReturningUser(0);
        // The pubstar.server property is pointed at another address just before Back, so the
        // questionnaire is fetched from there; Home must then close with nothing left on top.
        System.setProperty("pubstar.server", "http://127.0.0.1:1");
        d.back();
        assertNull(d.top());
    }

    @Test
    public void backAsksTheExitQuestionnaireOnceThenOffersTheExitDialog() {
        AppDriver d = homeOfAReturningUser(0);
        // The first Back opens the questionnaire; tapping tv_operation before choosing any answer
        // leaves the same dialog open.
        d.back();
        assertTrue(d.dialog() instanceof ExitQuestionnaireDialog);
        d.tap("tv_operation");
        assertTrue(d.dialog() instanceof ExitQuestionnaireDialog);

        // Choosing two answers and submitting closes Home, and the server must then hold exactly
        // those two answers.
        d.tap("Done for today");
        d.tap("Puzzle");
        d.tap("tv_operation");
        assertNull(d.top());
        assertEquals(2, standIn.server().snapshot().getAsJsonObject("account").getAsJsonArray("answers").size());

        // A new launch shows the questionnaire is not asked a second time: Back now opens
        // ExitAppDialog. Its tv_leave button is absent at first and appears after a delay, so it
        // is tapped only after 3 seconds.
        AppDriver next = AppDriver.launch();
        assertTrue(next.top() instanceof MainActivity);
        next.back();
        assertTrue(next.dialog() instanceof ExitAppDialog);
        assertNull(next.find("tv_leave"));
        next.waitSeconds(3);
        next.tap("tv_leave");
        assertNull(next.top());
    }
}
