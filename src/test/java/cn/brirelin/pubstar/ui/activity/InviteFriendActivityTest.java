/*
 * Opens the invite page from Me and checks that its red dot is visible while a friend's reward
 * waits. It then opens MyFriendDialog, finds the friend Alice listed as Not Activated and taps
 * Claim. The result is checked in the server's account rather than on screen.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.dialog.MyFriendDialog;
import start.AppDriver;
import start.StandInRule;

/**
 * The invite page from Mine: its red dot while a friend's reward waits, and "my friends", which
 * lists the invited friends and claims the reward of one.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void myFriendsListsTheInvitedFriendsAndClaimsOnesReward() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        d.tap("tv_share");
        assertTrue(d.top() instanceof InviteFriendActivity);
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.view_red_dot).getVisibility());

        d.tap("tv_friend_entrance");
        assertTrue(d.dialog() instanceof MyFriendDialog);
        assertNotNull(d.find("Alice"));
        assertNotNull(d.find("Not Activated"));

        d.tap("Claim");

        // friendsClaimed must hold only friend 10001, and gold must reach 1100. That is 100 above
        // the 1000 gold the slot machine test treats as the starting balance.
        JsonObject account = standIn.server().snapshot().getAsJsonObject("account");
        assertEquals("[\"10001\"]", account.get("friendsClaimed").toString());
        assertEquals(1100, account.get("gold").getAsInt());
    }
}
