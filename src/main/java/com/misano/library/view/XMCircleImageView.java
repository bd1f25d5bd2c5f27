/*
 * Clips the image to a circle. The path is rebuilt whenever the size changes and is applied around
 * the normal ImageView drawing.
 */
package com.misano.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形ImageView：图片裁剪为视图中心的最大圆
 */
public class XMCircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public XMCircleImageView(Context context) {
        super(context);
    }

    public XMCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side: a 200 x 100 view gets a circle of radius 50 centred
        // at 100, 50, so the left and right ends of the image are cut off.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    /**
     * Only the image is clipped. The background is drawn before onDraw and keeps the view's
     * bounds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the clip to this draw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
