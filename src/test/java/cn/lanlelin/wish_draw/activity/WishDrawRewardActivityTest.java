/*
 * Opens Home with information flag 1 and switches to the second tab. It records gold and the
 * ticket count, then starts WishDrawRewardActivity directly with a two-reward CommonRewardVo
 * instead of drawing. After settling, it checks the shown count and both balances, then Back and
 * Receive, and finally the ticket label back on the tab.
 */
package cn.lanlelin.wish_draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.brirelin.pubstar.data.model.CommonRewardVo;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.ui.activity.MainActivity;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.wish_draw.state.WishDrawAccountState;
import start.AppDriver;
import start.StandInRule;

/**
 * The wish draw's reward screen (opened by a draw's result): it shows the first reward and grants
 * all of them as it opens; Back does not close it, Receive does.
 */
@RunWith(RobolectricTestRunner.class)
public class WishDrawRewardActivityTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private static RewardVo reward(String key, String name, int num) {
        RewardVo vo = new RewardVo();
        vo.setRewardKey(key);
        vo.setRewardName(name);
        vo.setRewardNum(num);
        return vo;
    }

    @Test
    public void everyRewardIsGrantedAndOnlyReceiveCloses() {
        standIn.server().setInformationFlag(1);
        AppDriver app = AppDriver.launchToHome();
        app.tap("view_tab2");
        int gold = AppDataManager.getInstance().getGold();
        int tickets = WishDrawAccountState.getInstance().getTicketCount();

        CommonRewardVo rewards = new CommonRewardVo();
        rewards.setRewardVos(Arrays.asList(reward("ticket", "2 Wish tickets", 2), reward("gold", "30 Gold", 30)));
        WishDrawRewardActivity.start(app.top(), rewards);
        // settle(1500) gives the screen time to open and grant the rewards before anything is
        // read.
        app.settle(1500);
        // "x2" is the count of the first reward, the 2 tickets. The gold reward is not displayed.
        assertEquals("x2", ((TextView) app.find("tv_num")).getText().toString());
        assertEquals(gold + 30, AppDataManager.getInstance().getGold());
        assertEquals(tickets + 2, WishDrawAccountState.getInstance().getTicketCount());

        app.back();
        assertTrue(app.top() instanceof WishDrawRewardActivity);
        app.tap("iv_receive");
        assertTrue(app.top() instanceof MainActivity);
        // After Receive, the tab's label reflects the two added tickets.
        assertEquals("Wish tickets: " + (tickets + 2), ((TextView) app.find("tv_count")).getText().toString());
    }
}
