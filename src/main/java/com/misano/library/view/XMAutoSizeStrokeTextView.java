/*
 * Combines the stroke drawing of XMStrokeTextView with the one-line fitting of XMAutoSizeTextView,
 * using its fitTextSize helper and its minimum size.
 */
package com.misano.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 字号自适应的描边TextView，缩放规则同{@link XMAutoSizeTextView}
 */
public class XMAutoSizeStrokeTextView extends XMStrokeTextView {

    private final float maxTextSize;
    private final float minTextSize;

    public XMAutoSizeStrokeTextView(Context context) {
        this(context, null);
    }

    public XMAutoSizeStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public XMAutoSizeStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size from the layout or style becomes the upper bound; it is read once, after super
        // has applied the attributes.
        maxTextSize = getTextSize();
        // Capped at maxTextSize, so a layout size below 8 sp is never made larger.
        minTextSize = Math.min(maxTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                XMAutoSizeTextView.MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fitting runs before super so that this measure already uses the chosen size.
        XMAutoSizeTextView.fitTextSize(this, widthMeasureSpec, maxTextSize, minTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
