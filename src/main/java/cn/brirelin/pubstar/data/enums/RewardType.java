/*
 * Reward types, each with a numeric code and a key string, including two negative codes for a VIP
 * reward count and a card count. Lookups by code or by key return NONE when nothing matches.
 */
package cn.brirelin.pubstar.data.enums;

import android.text.TextUtils;

public enum RewardType {
    VIP_REWARD_COUNT(-2, "vip_reward_count"), //vip奖励次数
    CARD_NUM(-1, "card_num"), //卡牌数量
    NONE(0x00, ""),                                                                  // 无效值
    WISH_COIN(0x01, "wish_coin"),             // 心愿币
    WISH_COUPON(0x02, "wish_voucher"),             // 心愿券
    START_DUST(0x03, "star_dust"),               // 折射星
    CARD_NORMAL(0x04, "normal_card"),  // 普通卡
    CARD_PRECIOUS(0x05, "precious_card"), // 珍藏卡
    CARD_RARE(0x06, "rare_card"), // 珍稀卡
    CARD_SUPER(0x07, "super_card"); // 至尊卡

    private final int value;
    private final String key;

    RewardType(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the first constant with the code; e.g. -1 gives CARD_NUM, 5 gives CARD_PRECIOUS and
     * 8 gives NONE.
     */
    public static RewardType getRewardTypeByValue(int value) {
        RewardType[] allType = values();
        for (int i = 0; i < allType.length; i++) {
            if (allType[i].getValue() == value) {
                return allType[i];
            }
        }
        return NONE;
    }

    /**
     * Null-tolerant through TextUtils.equals; WISH_COUPON's key is "wish_voucher", so
     * "wish_coupon" gives NONE.
     */
    public static RewardType getRewardTypeByKey(String key) {
        RewardType[] allType = values();
        for (int i = 0; i < allType.length; i++) {
            if (TextUtils.equals(allType[i].getKey(), key)) {
                return allType[i];
            }
        }
        return NONE;
    }

}
