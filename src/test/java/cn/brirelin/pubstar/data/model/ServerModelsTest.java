/*
 * Feeds literal server replies through JsonUtils.fromJson, giving each endpoint's wrapped type as
 * an anonymous TypeToken so that Gson keeps the generic type. It then reads the results through
 * the models' methods. The global info is put into the shared AppDataManager and checked through
 * its getters. The earlier value is put back in finally, so later tests see the state they had.
 * The remaining models are checked on their own: user flags, task rewards, active-task status,
 * sign-in days and third-party rewards. Each check compares a raw number in the JSON with the
 * boolean or scaled value the app reads.
 */
package cn.brirelin.pubstar.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.brirelin.pubstar.util.AppDataManager;
import cn.lanlelin.quicklibrary.util2.JsonUtils;

/**
 * Server replies in the app's envelope, parsed the way the HTTP callbacks parse them (JsonUtils
 * with the endpoint's TypeToken), then read through the models' own rules and AppDataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerModelsTest {

    @Test
    public void repliesParseIntoTheModelsTheAppReads() {
        // The anonymous TypeToken subclass carries AppResponseDto<AppGlobalInfoDto> at run time; a
        // plain class literal would lose the type argument.
        AppGlobalInfoDto global = parse("{\"code\":0,\"msg\":\"\",\"data\":{\"auditStatus\":1,\"versionNumber\":62,"
                + "\"wishVideoIcon\":1,\"advertCoolingTime\":30,\"glodMoneyNotEnoughTipWord\":\"Not enough gold\","
                + "\"cfgGlobalDtoList\":[{\"id\":1,\"intVal\":999},{\"id\":2,\"strVal\":\"help@example.org\"},{\"id\":12,\"intVal\":3}],"
                + "\"advertiseDtos\":[{\"adKey\":\"kp001\",\"adType\":4}]}}",
                new TypeToken<AppResponseDto<AppGlobalInfoDto>>() {
                }).data;
        // The singleton's current global info is saved, so the finally block can restore it for
        // other tests.
        AppGlobalInfoDto before = AppDataManager.getInstance().getAppGlobalInfo();
        AppDataManager.getInstance().setAppGlobalInfo(global);
        try {
            AppDataManager app = AppDataManager.getInstance();
            // auditStatus 1 in the reply reads as being in audit.
            assertTrue(app.isInAudit());
            // The daily video maximum comes from the cfgGlobalDtoList entry with id 1, whose
            // intVal is 999.
            assertEquals(999, app.getDailyVideoMax());
            // The entry with id 2 supplies the email through strVal rather than intVal.
            assertEquals("help@example.org", app.getCustomServiceEmail());
            // Entry 12's intVal is 3 seconds, returned as 3000 milliseconds.
            assertEquals(3000, app.getSignInShowDelay());
            // advertCoolingTime 30 is likewise scaled to 30000 milliseconds.
            assertEquals(30000, app.getAdCoolingTime());
            assertEquals("Not enough gold", app.getGoldNotEnoughTip());
            assertTrue(global.isOpenWishVideoIcon());
            // The reply's adKey is read back through getAdId.
            assertEquals("kp001", global.getAdvertiseDtos().get(0).getAdId());
        } finally {
            AppDataManager.getInstance().setAppGlobalInfo(before);
        }

        UserDto user = parse("{\"code\":0,\"msg\":\"\",\"data\":{\"accountCode\":\"AC1\",\"registerTime\":\"2024-05-01 10:00:00\","
                + "\"gold\":120,\"active\":30,\"isLogout\":0,\"isOnceLogout\":1,\"isBindingWechatAccount\":0,"
                + "\"newUserGiftFlag\":0,\"isActivate\":1}}",
                new TypeToken<AppResponseDto<UserDto>>() {
                }).data;
        assertEquals("AC1", user.getAccountCode());
        assertEquals(120, user.getGold());
        // isOnceLogout 1 makes isAccountCancellation true, while isLogout 0 keeps isLogout false.
        assertTrue(user.isAccountCancellation());
        assertFalse(user.isLogout());
        // newUserGiftFlag 0 reads as the rookie gift still being available, and isActivate 1 as
        // activated.
        assertTrue(user.isRookieGiftAvailable());
        assertTrue(user.isAdjustActivate());

        TaskRewardVo reward = parse("{\"code\":0,\"msg\":\"\",\"data\":{\"rewardType\":2,\"rewardNum\":10,\"gold\":130,\"diamond\":15,"
                + "\"active\":40,\"rewards\":[{\"rewardType\":1,\"rewardNum\":5}],\"upgradeVo\":{\"levelUp\":true,\"afterLevel\":3}}}",
                new TypeToken<AppResponseDto<TaskRewardVo>>() {
                }).data;
        // rewardType 2 marks a diamond reward; the nested rewards and upgradeVo are parsed as
        // well.
        assertTrue(reward.isDiamondReward());
        assertEquals(130, reward.getGold());
        assertEquals(5, reward.getRewards().get(0).getRewardNum());
        assertTrue(reward.isLevelUp());
        assertEquals(3, reward.getAfterLevel());

        List<ActiveTaskVo> bubbles = parse("{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":1,\"taskType\":2,\"rewardNum\":5,\"status\":2},"
                + "{\"id\":2,\"taskType\":1,\"status\":3}]}",
                new TypeToken<AppResponseDto<List<ActiveTaskVo>>>() {
                }).data;
        // Active-task status 2 reads as available and status 3 as received.
        assertTrue(bubbles.get(0).isAvailableStatus());
        assertTrue(bubbles.get(1).isReceivedStatus());

        List<SignInDto> days = parse("{\"code\":0,\"msg\":\"\",\"data\":[{\"day\":1,\"rewardType\":1,\"rewardNum\":50,\"status\":3},"
                + "{\"day\":2,\"rewardType\":2,\"rewardNum\":1,\"status\":2}]}",
                new TypeToken<AppResponseDto<List<SignInDto>>>() {
                }).data;
        // A sign-in day with status 3 can't be signed, while status 2 can.
        assertFalse(days.get(0).canSign());
        assertTrue(days.get(1).canSign());

        List<RewardVo> thirdParty = parse("{\"code\":0,\"msg\":\"\",\"data\":[{\"rewardKey\":\"wish_coin\",\"rewardNum\":2}]}",
                new TypeToken<AppResponseDto<List<RewardVo>>>() {
                }).data;
        assertEquals("wish_coin", thirdParty.get(0).getRewardKey());
        assertEquals(2, thirdParty.get(0).getRewardNum());
    }

    /**
     * Each reply is parsed the way the HTTP callbacks parse it, so the envelope's code, msg and
     * data fields all come through AppResponseDto.
     */
    private static <T> AppResponseDto<T> parse(String json, TypeToken<AppResponseDto<T>> type) {
        return JsonUtils.fromJson(json, type.getType(), "test");
    }
}
