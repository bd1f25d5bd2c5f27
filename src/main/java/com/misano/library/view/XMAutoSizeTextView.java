package com.misano.library.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 字号自适应的TextView：文字一行放不下时缩小字号，最大为布局中的字号
 */
public class XMAutoSizeTextView extends AppCompatTextView {

    /**
     * Smallest size the text shrinks to, in sp. Text still too wide at this size wraps as usual.
     */
    static final float MIN_TEXT_SIZE_SP = 8;

    private final float maxTextSize;
    private final float minTextSize;

    public XMAutoSizeTextView(Context context) {
        this(context, null);
    }

    public XMAutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XMAutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = Math.min(maxTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fitTextSize(this, widthMeasureSpec, maxTextSize, minTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sets the largest size, from maxTextSize down to minTextSize in 1 px steps, at which the text
     * fits on one line in the width the spec allows. The size is set only when it changes, so a
     * second measure with the same text and spec does not request another layout.
     */
    static void fitTextSize(TextView view, int widthMeasureSpec, float maxTextSize, float minTextSize) {
        float size = maxTextSize;
        CharSequence text = view.getText();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && !TextUtils.isEmpty(text)) {
            int available = MeasureSpec.getSize(widthMeasureSpec)
                    - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
            TextPaint paint = new TextPaint(view.getPaint());
            paint.setTextSize(size);
            while (size > minTextSize && paint.measureText(text, 0, text.length()) > available) {
                size = Math.max(minTextSize, size - 1);
                paint.setTextSize(size);
            }
        }
        if (size != view.getTextSize()) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
