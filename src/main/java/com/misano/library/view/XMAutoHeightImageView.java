package com.misano.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 高度自适应的ImageView：宽度按布局测量，高度按图片宽高比计算
 */
public class XMAutoHeightImageView extends AppCompatImageView {

    public XMAutoHeightImageView(Context context) {
        super(context);
    }

    public XMAutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMAutoHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a drawable of known size the normal measurement stands. For example, a 600 x 300
     * image in a view measured 200 px wide gives a height of 100 px, whatever the layout height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        int width = getMeasuredWidth();
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0) {
            return;
        }
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int height = Math.round(contentWidth * (float) imageHeight / imageWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
