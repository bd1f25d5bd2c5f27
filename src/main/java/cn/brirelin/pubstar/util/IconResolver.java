/*
 * Maps game values to drawable resource IDs for the UI. A reward key string is mapped to its
 * reward icon, and the current user level from AppDataManager is mapped to the matching profile
 * icon. Both methods are stateless switch lookups.
 */
package cn.brirelin.pubstar.util;

import android.text.TextUtils;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.enums.RewardKey;

/**
 * 图标解析工具类
 * 集中管理应用内各种图标的映射逻辑
 */
public class IconResolver {

    /**
     * 根据奖励类型key获取对应的图标资源
     *
     * @param key 奖励类型key
     * @return 图标资源ID，key为空或无对应图标时返回0
     */
    public static int getRewardIconRes(String key) {
        int iconRes = 0;
        // A null or empty key returns 0 straight away; a key whose type matches none of the cases
        // below also ends at 0.
        if (TextUtils.isEmpty(key)) {
            return iconRes;
        }
        RewardKey dtoType = RewardKey.getRewardTypeByKey(key);
        switch (dtoType) {
            case GOLD:
                iconRes = R.mipmap.icon_jinbi;
                break;
            case DIAMOND:
                iconRes = R.mipmap.ty_icon_zuanshi;
                break;
            case ACTIVE:
                iconRes = R.mipmap.huode_icon_huoyuedu;
                break;
            case TICKET:
                iconRes = R.mipmap.icon_choujianquan;
                break;
            case HEALTH:
                iconRes = R.mipmap.icon_tili;
                break;
            case LUCKY_CARD:
                iconRes = R.mipmap.icon_ouqika;
                break;
            case JACKPOT_POINT:
                // The default branch only breaks, so the JACKPOT_POINT icon assigned just above is
                // the one returned.
                iconRes = R.mipmap.ptu_icon_nl;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * 根据当前用户等级获取对应的个人中心图标资源
     *
     * @return 图标资源ID
     */
    public static int getMineIconRes() {
        // Levels 1 to 10 each get their own icon; any other value, such as 0, a negative number or
        // 11 and above, gets mine_icon_0.
        int levelIndex = AppDataManager.getInstance().getLevel();
        int mineIconRes;
        switch (levelIndex) {
            case 1:
                mineIconRes = R.mipmap.mine_icon_1;
                break;
            case 2:
                mineIconRes = R.mipmap.mine_icon_2;
                break;
            case 3:
                mineIconRes = R.mipmap.mine_icon_3;
                break;
            case 4:
                mineIconRes = R.mipmap.mine_icon_4;
                break;
            case 5:
                mineIconRes = R.mipmap.mine_icon_5;
                break;
            case 6:
                mineIconRes = R.mipmap.mine_icon_6;
                break;
            case 7:
                mineIconRes = R.mipmap.mine_icon_7;
                break;
            case 8:
                mineIconRes = R.mipmap.mine_icon_8;
                break;
            case 9:
                mineIconRes = R.mipmap.mine_icon_9;
                break;
            case 10:
                mineIconRes = R.mipmap.mine_icon_10;
                break;
            default:
                mineIconRes = R.mipmap.mine_icon_0;
                break;
        }
        return mineIconRes;
    }
}
