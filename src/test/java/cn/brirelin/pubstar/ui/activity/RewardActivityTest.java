/*
 * Tests RewardActivity as opened by RewardHelper.startCommonRewardActivity with two rewards: 30
 * gold, then 2 diamonds. The helper shown() asserts the activity is on top and that iv_icon came
 * from the expected resource. It returns the name and amount joined by a space, for example "Gold
 * Coins +30". The test steps through the rewards with tv_operation and opens share in between. It
 * counts calls to the passed DialogListener, which must run once, only after the last reward, with
 * Home back on top.
 */
package cn.brirelin.pubstar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.InviteDialog;
import cn.brirelin.pubstar.util.RewardHelper;
import start.AppDriver;
import start.StandInRule;

/**
 * Reward screen: each reward's icon and amount in turn, share, and the caller's listener (the
 * "interstitial after the reward" hook) run once the last reward is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /** No new-user gift popping up over the screens under test. */
    @Before
    public void noRookieGift() {
        standIn.server().setGlobal("newWelfareSwitch", "0");
    }

    @Test
    public void tapsThroughEachRewardThenRunsTheCallersListener() {
        AppDriver d = AppDriver.launchToHome();
        Activity home = d.top();
        // A one-element array lets the anonymous listener raise a count that the test reads after
        // the listener has run.
        final int[] dismissed = {0};
        CommonRewardVo rewards = new CommonRewardVo();
        List<RewardVo> list = new ArrayList<>();
        list.add(reward("gold", 30, "Gold Coins"));
        list.add(reward("diamond", 2, "Diamonds"));
        rewards.setRewardVos(list);
        RewardHelper.startCommonRewardActivity(home, "tp001", rewards, new BaseDialog.DialogListener() {
            @Override
            public void onDismissed(DialogInterface dialog) {
                dismissed[0]++;
            }
        });
        // Lets the reward screen open and settle before it is inspected.
        d.settle(800);

        assertEquals("Gold Coins +30", shown(d, R.mipmap.icon_jinbi));
        d.tap("iv_share");
        assertTrue(d.dialog() instanceof InviteDialog);
        // Back closes only the InviteDialog and leaves the first reward up, so the next
        // tv_operation tap moves on to the diamonds.
        d.back();
        d.tap("tv_operation");
        assertEquals("Diamonds +2", shown(d, R.mipmap.ty_icon_zuanshi));
        // Confirming the first reward must not call the listener; only confirming the last one
        // does, as the next step shows.
        assertEquals(0, dismissed[0]);
        d.tap("tv_operation");
        assertSame(home, d.top());
        assertEquals(1, dismissed[0]);
    }

    private static String shown(AppDriver d, int iconRes) {
        assertTrue(d.top() instanceof RewardActivity);
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // tells the gold icon from the diamond icon.
        assertEquals(iconRes, shadowOf(((ImageView) d.find("iv_icon")).getDrawable()).getCreatedFromResId());
        return ((TextView) d.find("tv_name")).getText() + " " + ((TextView) d.find("tv_num")).getText();
    }

    private static RewardVo reward(String key, int num, String name) {
        RewardVo vo = new RewardVo();
        vo.setRewardKey(key);
        vo.setRewardNum(num);
        vo.setRewardName(name);
        return vo;
    }
}
