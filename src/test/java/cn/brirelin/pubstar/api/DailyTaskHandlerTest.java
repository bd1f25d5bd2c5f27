/*
 * Drives the Mine tab and the Mall through AppDriver, reads rows of the daily and novice
 * RecyclerViews by adapter position, and checks the account in the server snapshot after each
 * reward screen is closed. Progress made on other screens is posted straight to the server first,
 * so the lists come back already finished. The helpers share one pattern: find a row's view, click
 * its operation button, let the UI settle, then read RewardActivity's name and amount. The
 * Facebook case sets a current AccessToken before tapping the bind button, and an @After step
 * clears it again.
 */
package cn.brirelin.pubstar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.RewardActivity;
import cn.brirelin.pubstar.ui.dialog.BindAccountDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import start.AppDriver;
import start.StandInRule;

/**
 * Daily tasks and novice tasks on the Mine tab and the Mall's bind card: a task's button does
 * the task (a video for the video task) or claims a finished one; a queued reward (gold and
 * diamonds) shows one screen after the other; a claimed task can't be claimed again.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskHandlerTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test, no novice list kept from another test. */
    @Before
    public void freshStart() {
        // The gift switch is turned off before launch; a popup opened over the Mine tab would
        // change what d.top() returns.
        standIn.server().setGlobal("newWelfareSwitch", "0");
        // AppDataManager is a singleton shared by tests, so a novice list cached by an earlier
        // test would be shown instead of a freshly loaded one.
        AppDataManager.getInstance().dailyTasks = null;
    }

    @Test
    public void theVideoTaskWatchesThenPays() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        // Row 0 of the daily list is the video task, shown with its count out of the daily
        // maximum.
        assertEquals("Watch videos(0/5)", row(d, R.id.rv_daily_task, 0, R.id.tv_title).getText().toString());
        tapRow(d, R.id.rv_daily_task, 0);
        assertTrue(d.top() instanceof RewardActivity);
        assertEquals("+30", ((TextView) d.find("tv_num")).getText().toString());
        d.tap("tv_operation");
        assertEquals("Watch videos(1/5)", row(d, R.id.rv_daily_task, 0, R.id.tv_title).getText().toString());
        // A new account starts with 1000 gold, so one video paying 30 gives 1030.
        assertEquals(1030, account().get("gold").getAsInt());
    }

    @Test
    public void aTwoRewardTaskShowsBothThenIsDone() throws Exception {
        AppDriver d = AppDriver.launchToHome();
        // The feedback is posted before Mine opens, so the daily list loads with that task already
        // finished.
        post("/mapi/feedback/add_feedback", "{\"data\":{\"content\":\"Nice app\"}}");
        d.tap("Me");
        // Row 4 is the feedback task, which offers Claim once the server counts it as done.
        TextView feedback = row(d, R.id.rv_daily_task, 4, R.id.tv_operation);
        assertEquals("Claim", feedback.getText().toString());
        tapRow(d, R.id.rv_daily_task, 4);
        assertEquals("Gold Coins +50", reward(d));
        d.tap("tv_operation");
        assertEquals("Diamonds +1", reward(d));
        // The second reward screen only appears after the first one's button is tapped; both are
        // queued from one claim.
        d.tap("tv_operation");

        TextView done = row(d, R.id.rv_daily_task, 4, R.id.tv_operation);
        assertEquals("Done", done.getText().toString());
        assertFalse(done.isEnabled());
        // 1000 + 50 gold and 10 + 1 diamonds: both rewards of the single task were paid once.
        assertEquals(1050, account().get("gold").getAsInt());
        assertEquals(11, account().get("diamond").getAsInt());
    }

    @Test
    public void aFinishedNoviceTaskPaysAndLeavesTheList() throws Exception {
        AppDriver d = AppDriver.launchToHome();
        post("/mapi/puzzle/pass_level", "{\"data\":{\"id\":\"1\"}}");
        // the Mall's bind card loads the novice list 3.5 s in; Mine shows that cached list
        d.waitSeconds(4);
        // Gold is read after the wait, so the check below measures only this claim.
        int gold = account().get("gold").getAsInt();
        d.tap("Me");
        assertEquals("Clear your first puzzle level", row(d, R.id.rv_novice_task, 1, R.id.tv_title).getText().toString());
        // A tap by text finds the first Claim button on screen, which here belongs to the finished
        // puzzle task.
        assertTrue(d.tap("Claim"));
        assertEquals("Gold Coins +200", reward(d));
        d.tap("tv_operation");
        assertEquals(gold + 200, account().get("gold").getAsInt());
        RecyclerView novices = d.top().findViewById(R.id.rv_novice_task);
        // The claimed task leaves the list, so the task after it moves up to position 1.
        assertEquals(2, novices.getAdapter().getItemCount());
        assertEquals("Spin the slot machine 5 times(0/5)", row(d, R.id.rv_novice_task, 1, R.id.tv_title).getText().toString());
    }

    @Test
    public void theMallsBindCardIsClaimedOnceFacebookIsBound() {
        AppDriver d = AppDriver.launchToHome();
        d.waitSeconds(4);
        assertTrue(d.tap("tv_task_bind"));
        assertTrue(d.dialog() instanceof BindAccountDialog);
        // The token is set before the Facebook button is tapped, so the bind goes ahead without a
        // login screen.
        AccessToken.setCurrentAccessToken(new AccessToken("EAAB-token", FacebookSdk.getApplicationId(), "1001",
                null, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        d.tap("iv_facebook");
        assertEquals("Gold Coins +500", reward(d));
        d.tap("tv_operation");
        // 1000 starting gold plus the 500 bind reward.
        assertEquals(1500, account().get("gold").getAsInt());
        assertEquals("[\"21\"]", account().get("noviceClaimed").toString());
    }

    @After
    public void forgetTheFacebookToken() {
        // The guard avoids calling into the SDK when a test failed before it was initialized.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    private JsonObject account() {
        return standIn.server().snapshot().getAsJsonObject("account");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
     * chained call then throws a NullPointerException; callers only use positions visible on the
     * first screen.
     */
    private static TextView row(AppDriver d, int listId, int position, int viewId) {
        RecyclerView list = d.top().findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void tapRow(AppDriver d, int listId, int position) {
        row(d, listId, position, R.id.tv_operation).performClick();
        // The click starts a request and possibly a new activity, so the UI is given time to
        // settle before anything is asserted.
        d.settle(800);
    }

    private static String reward(AppDriver d) {
        assertTrue(d.top() instanceof RewardActivity);
        // Joins the reward's name and amount with a space, e.g. "Gold Coins" and "+50" become
        // "Gold Coins +50".
        return ((TextView) d.find("tv_name")).getText() + " " + ((TextView) d.find("tv_num")).getText();
    }

    /** What another screen sends first (a feedback, a puzzle level passed), straight to the stand-in. */
    private void post(String path, String body) throws Exception {
        // A plain HttpURLConnection skips the app's client, so the server records the event just
        // as if the other screen had sent it.
        HttpURLConnection c = (HttpURLConnection) new URL(standIn.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
