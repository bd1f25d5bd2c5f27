/*
 * Clips the image to a rectangle with rounded corners that matches the view bounds. The path is
 * rebuilt on each size change and is used around the normal ImageView drawing.
 */
package com.misano.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角ImageView：图片四角裁剪为圆角
 */
public class XMRoundedImageView extends AppCompatImageView {

    /**
     * Corner radius in dp.
     */
    private static final float CORNER_RADIUS_DP = 8;

    private final Path clipPath = new Path();
    private final float cornerRadius;

    public XMRoundedImageView(Context context) {
        this(context, null);
    }

    public XMRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once; at density 2.0 the 8 dp radius becomes 16 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The rectangle spans the full view bounds, padding included; a 300 x 200 view gets 0,0 to
        // 300,200.
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * Only the image is clipped. The background is drawn before onDraw and keeps its corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip from reaching drawing done after onDraw, such as the
        // foreground and scrollbars.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
