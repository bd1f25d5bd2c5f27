/*
 * Maps a dice value to its drawable resource id. 0 is not a valid resource id, so a caller can
 * test for it and hide the image; for example, 7 or 0 both give 0.
 */
package cn.lanlelin.pool.util;

import cn.brirelin.pubstar.R;

/**
 * 奖池图片对应关系
 */
public class PrizeImageMapper {

    /**
     * 骰子点数对应的图片，点数不在1到6之间时返回0（不显示图片）
     *
     * @param val 骰子点数
     */
    public static int getDiceImageRes(int val) {
        switch (val) {
            case 1:
                return R.drawable.icon_dice_1;
            case 2:
                return R.drawable.icon_dice_2;
            case 3:
                return R.drawable.icon_dice_3;
            case 4:
                return R.drawable.icon_dice_4;
            case 5:
                return R.drawable.icon_dice_5;
            case 6:
                return R.drawable.icon_dice_6;
            default:
                return 0;
        }
    }
}
