/*
 * A puzzle piece: its 1-based place in row order, the total piece count and its image.
 * isCorrectPosition converts from a 0-based slot, so piece 5 is correct at position 4.
 */
package cn.lanlelin.puzzle.model;

import android.graphics.Bitmap;

/**
 * 拼图碎片
 */
public class PuzzleImageDebrisInfo {

    private int sequence; //碎片序号，从1开始，按行排列
    private int total; //碎片总数
    private Bitmap bitmap; //碎片图

    public PuzzleImageDebrisInfo(int sequence, int total, Bitmap bitmap) {
        this.sequence = sequence;
        this.total = total;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 碎片是否在正确位置
     *
     * @param position 从0开始的位置
     */
    public boolean isCorrectPosition(int position) {
        return sequence == position + 1;
    }
}
