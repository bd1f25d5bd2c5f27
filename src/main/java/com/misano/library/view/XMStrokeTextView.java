package com.misano.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描边TextView：先用描边色画出文字轮廓，再在上面画出文字
 */
public class XMStrokeTextView extends AppCompatTextView {

    /**
     * Stroke width in dp. The fill covers the inner half, so about 1 dp shows outside the glyphs.
     */
    private static final float STROKE_WIDTH_DP = 2;

    private int strokeColor = Color.BLACK;
    private final float strokeWidth;

    public XMStrokeTextView(Context context) {
        this(context, null);
    }

    public XMStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XMStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics());
    }

    public void setStrokeColor(int strokeColor) {
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStroke(canvas);
        super.onDraw(canvas);
    }

    /**
     * Draws the text layout once with a stroking paint, placed where TextView draws the text.
     * The paint is shared with TextView, so its style is put back afterwards.
     */
    private void drawStroke(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        TextPaint paint = getPaint();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Join join = paint.getStrokeJoin();
        int color = paint.getColor();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(strokeColor);

        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextOffsetY(layout));
        layout.draw(canvas);
        canvas.restore();

        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(join);
        paint.setColor(color);
    }

    /**
     * Offset of the text inside the box for vertical gravity, as TextView places it.
     */
    private int getTextOffsetY(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int boxHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        if (gravity == Gravity.BOTTOM) {
            return boxHeight - textHeight;
        }
        return (boxHeight - textHeight) >> 1;
    }
}
