/*
 * Tests the feedback page reached from Me. feedbackPage() opens it and asserts FeedbackActivity is
 * on top. sentFeedback() reads the feedback array that the server behind StandInRule records under
 * account. One test checks the sent content and email and that Home is back on top 1.5 seconds
 * later; the other checks that submit stays disabled while the text is empty and that nothing
 * reaches the server.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppDriver;
import start.StandInRule;

/**
 * Feedback from Mine: the text and the email are sent and the page closes a second later; submit
 * stays disabled while the text is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private JsonArray sentFeedback() {
        return standIn.server().snapshot().getAsJsonObject("account").getAsJsonArray("feedback");
    }

    private AppDriver feedbackPage() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("tv_feedback");
        assertTrue(d.top() instanceof FeedbackActivity);
        return d;
    }

    @Test
    public void theTextAndEmailAreSentAndThePageCloses() {
        AppDriver d = feedbackPage();
        d.type("et_content", "The slot machine is fun");
        d.type("et_email", "me@example.com");
        d.tap("tv_operation");

        JsonObject sent = sentFeedback().get(0).getAsJsonObject();
        assertEquals("The slot machine is fun", sent.get("content").getAsString());
        assertEquals("me@example.com", sent.get("email").getAsString());
        // Waiting 1.5 seconds goes past the page's one-second close delay with some margin, so
        // MainActivity must be on top by then.
        d.waitSeconds(1.5);
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void anEmptyTextCannotBeSent() {
        AppDriver d = feedbackPage();
        d.type("et_email", "me@example.com");
        assertFalse(d.find("tv_operation").isEnabled());

        d.type("et_content", "x");
        assertTrue(d.find("tv_operation").isEnabled());
        // Emptying the text again must disable the button once more, so tap reports false and the
        // feedback array stays at size 0.
        d.type("et_content", "");
        assertFalse(d.tap("tv_operation"));
        assertEquals(0, sentFeedback().size());
    }
}
