/*
 * Reward kinds, each with a numeric code, a key string and a display name read from app string
 * resources. Lookups by code or by key fall back to NONE when nothing matches. The display names
 * are fetched once, when the enum is first initialised, and stay fixed after that.
 */
package cn.brirelin.pubstar.data.enums;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;

public enum RewardKey {
    /**
     * Fallback that both lookups return when nothing matches.
     */
    NONE(0x00, "", ""),                                                                  // 无效值
    GOLD(0x01, "gold", AppGlobals.getStringFromAppContext(R.string.reward_props_name_gold)),                // 金币
    DIAMOND(0x02, "diamond", AppGlobals.getStringFromAppContext(R.string.reward_props_name_diamond)),             // 钻石
    ACTIVE(0x03, "active", AppGlobals.getStringFromAppContext(R.string.reward_props_name_star)),               // 折射星
    TICKET(0x04, "ticket", AppGlobals.getStringFromAppContext(R.string.reward_props_name_ticket)),             // 心愿券
    HEALTH(0x05, "health", AppGlobals.getStringFromAppContext(R.string.reward_props_name_health)),             // 心愿值
    ENTITY(0x06, "entity", AppGlobals.getStringFromAppContext(R.string.reward_props_name_entity)),             // 心愿卡
    LUCKY_CARD(0x07, "lucky_card", AppGlobals.getStringFromAppContext(R.string.reward_props_name_lucky_card)),  // 幸运卡
    JACKPOT_POINT(0x08, "jackpot_point", AppGlobals.getStringFromAppContext(R.string.reward_props_name_energy)), // 星球能量
    SPECIAL_ENTITY(0x09, "special_entity", AppGlobals.getStringFromAppContext(R.string.reward_props_name_entity_special)); // 特定的心愿卡

    private final int value;
    private final String key;
    /**
     * Localised display name, captured from resources when the constant is created.
     */
    private final String name;

    RewardKey(int value, String key, String name) {
        this.value = value;
        this.key = key;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first constant with the given code, or NONE; e.g. 3 gives ACTIVE and 10 gives
     * NONE.
     */
    public static RewardKey getRewardTypeByValue(int value) {
        RewardKey[] allType = values();
        for (int i = 0; i < allType.length; i++) {
            if (allType[i].getValue() == value) {
                return allType[i];
            }
        }
        return NONE;
    }

    /**
     * Compares with TextUtils.equals, which accepts null on either side, so a null key gives NONE
     * instead of throwing; e.g. "lucky_card" gives LUCKY_CARD.
     */
    public static RewardKey getRewardTypeByKey(String key) {
        RewardKey[] allType = values();
        for (int i = 0; i < allType.length; i++) {
            if (TextUtils.equals(allType[i].getKey(), key)) {
                return allType[i];
            }
        }
        return NONE;
    }
}
