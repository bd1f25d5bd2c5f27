/*
 * Draws a drawable line under each RecyclerView item. getItemOffsets reserves the drawable's
 * intrinsic height below every item. onDrawOver paints the drawable into that gap, between the
 * list's left and right padding, optionally indented by marginLeft and optionally skipping the
 * first child.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DES: RecyclerView的item分割线
 */

public class ItemDivider extends RecyclerView.ItemDecoration {
    // 图片资源
    private Drawable mDrawable;
    private int marginLeft;

    public ItemDivider(Context context, @DrawableRes int resId) {
        Resources res = context.getResources();
        mDrawable = res.getDrawable(resId);
    }

    public ItemDivider(Context context, @DrawableRes int resId, int... marginLeft) {
        Resources res = context.getResources();
        mDrawable = res.getDrawable(resId);
        // The indent is used only when exactly one value is passed; passing none or several leaves
        // it 0.
        if (marginLeft.length == 1) {
            this.marginLeft = marginLeft[0];
        }
    }
    public void setNoDrawFirst(boolean noDrawFirst) {
        this.noDrawFirst = noDrawFirst;
    }

    private boolean noDrawFirst;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // With a left padding of 16 and marginLeft 72, the line starts at x = 88.
        int right = parent.getWidth() - parent.getPaddingRight();
        // 一共多少children
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Index 0 is the first attached child, not adapter position 0, so after scrolling the
            // topmost visible item is the one left without a line.
            if (noDrawFirst && i == 0) continue;

            // 确定child
            View child = parent.getChildAt(i);
            // 获取child的布局参数
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // 分隔线上边界
            int top = child.getBottom()+params.bottomMargin ;
            // 分隔线下边界
            int bottom = top + mDrawable.getIntrinsicHeight();

            // 设置绘制区域
            mDrawable.setBounds(left + marginLeft, top, right, bottom);
            // 绘制出来
            mDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
    }
}
