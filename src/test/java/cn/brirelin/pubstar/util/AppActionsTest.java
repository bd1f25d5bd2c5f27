package cn.brirelin.pubstar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppDriver;
import start.StandInRule;

/**
 * The invite code on the clipboard at Home's start: text with "#register|CODE#" at its end sends
 * CODE and clears the clipboard; other text is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Home opens with this text copied beforehand; returns the clipboard's text afterwards. */
    private String homeWithClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        AppDriver.launchToHome().waitSeconds(0.5);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void anInviteCodeOnTheClipboardBindsTheInviterAndIsCleared() {
        assertEquals("", homeWithClipboard("Play with me! #register|AB12CD#"));
        assertEquals("AB12CD", standIn.server().snapshot().getAsJsonObject("account").get("inviterCode").getAsString());
    }

    @Test
    public void textWithoutTheClosingHashIsLeftOnTheClipboard() {
        assertEquals("Play with me! #register|AB12CD", homeWithClipboard("Play with me! #register|AB12CD"));
        assertTrue(standIn.server().snapshot().getAsJsonObject("account").get("inviterCode").isJsonNull());
    }
}
