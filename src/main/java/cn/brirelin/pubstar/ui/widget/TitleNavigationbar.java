/*
 * Title bar that inflates a layout with back, close, title, right-text and right-image views into
 * itself and forwards their clicks to a single OnNavigationListener. The XML constructors read the
 * styled attributes into fields first, and init then applies them, so the order of those two steps
 * matters. The one-argument constructor skips attribute reading and goes straight to init. Public
 * setters change the title and right-side text, size, color and images after construction.
 */
package cn.brirelin.pubstar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import cn.brirelin.pubstar.R;

/**
 * Title bar with back, close, title and right text/image. Size values equal to -1 (or 0 for
 * the icon) mean "not set"; colors are applied only when the attribute is present.
 */
public class TitleNavigationbar extends LinearLayout implements View.OnClickListener {

    /**
     * The methods are empty defaults, so a caller overrides only the clicks it cares about.
     */
    public static abstract class OnNavigationListener {
        public void onBackClick() {}
        public void onRightClick() {}
        public void onCloseClick() {}
    }

    /**
     * Kept for the inflation in init, which every constructor calls.
     */
    private Context context;

    private View rootView;
    private ImageView backImageView;
    private ImageView closeImageView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightImageView;

    /**
     * 是否使用白色背景，属性默认true
     */
    private boolean useWhiteBackground;
    private String titleText;
    private int titleColor;
    private boolean hasTitleColor;
    private float titleSize;
    private String rightText;
    private int rightTextColor;
    private boolean hasRightTextColor;
    private float rightTextSize;
    private Drawable background;
    private int leftImageRes;

    private OnNavigationListener delegate;

    public TitleNavigationbar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TitleNavigationbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleNavigationbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // defStyleAttr is passed so a theme style can supply defaults; no default style resource
        // is given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleNavigationbar, defStyleAttr, 0);
        //使用白背景
        useWhiteBackground = typedArray.getBoolean(8, true);
        background = typedArray.getDrawable(1);
        titleText = typedArray.getString(5);
        // Colors are tracked with hasValue, since any int (including -1, opaque white) is a valid
        // color.
        hasTitleColor = typedArray.hasValue(6);
        titleColor = typedArray.getColor(6, -1);
        // -1 marks a size that was not given; dimensions come back in pixels, which is why init
        // applies them with COMPLEX_UNIT_PX.
        titleSize = typedArray.getDimension(7, -1f);
        rightText = typedArray.getString(2);
        hasRightTextColor = typedArray.hasValue(3);
        rightTextColor = typedArray.getColor(3, -1);
        rightTextSize = typedArray.getDimension(4, -1);
        // 0 means no custom back icon, so the layout's own image stays.
        leftImageRes = typedArray.getResourceId(0, 0);
        // All reads are done before recycle, because the TypedArray cannot be used after it.
        typedArray.recycle();
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        backImageView = rootView.findViewById(R.id.iv_back);
        // Back, close, right image and right text get click listeners; the title view gets none.
        backImageView.setOnClickListener(this);
        closeImageView = rootView.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(this);
        rightImageView = rootView.findViewById(R.id.iv_right);
        rightImageView.setOnClickListener(this);
        titleView = rootView.findViewById(R.id.tv_title);
        rightTextView = rootView.findViewById(R.id.tv_right);
        rightTextView.setOnClickListener(this);

        // Each attribute is applied only when present, so missing values leave what the layout
        // defines.
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }
        if (hasTitleColor) {
            setTitleTextColor(titleColor);
        }
        if (titleSize != -1f) {
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if (hasRightTextColor) {
            setRightTextColor(rightTextColor);
        }
        if (rightTextSize != -1f) {
            setRightTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        if (leftImageRes != 0) {
            backImageView.setImageResource(leftImageRes);
        }
        // An explicit background drawable wins; otherwise the white flag chooses between the white
        // color and colorPrimary.
        if (background != null) {
            setBackground(background);
        } else {
            if (useWhiteBackground) {
                setBackgroundResource(R.color.white);
            } else {
                setBackgroundResource(R.color.colorPrimary);
            }
        }
    }

    public void setDelegate(OnNavigationListener delegate) {
        this.delegate = delegate;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Without a unit, TextView treats the size as sp.
     */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public void setRightTextSize(float size) {
        rightTextView.setTextSize(size);
    }

    public void setRightTextSize(int unit, float size) {
        rightTextView.setTextSize(unit, size);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftImgVis(int visibility) {
        backImageView.setVisibility(visibility);
    }

    /**
     * 设置右键图片
     * @param rightImgRes
     */
    public void setRightImgRes(@DrawableRes int rightImgRes) {
        rightImageView.setImageResource(rightImgRes);
        // Setting an image always makes the right image view visible; nothing in this class hides
        // it again.
        rightImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both right views map to onRightClick, and clicks are dropped while no delegate is set.
        switch (v.getId()) {
            case R.id.iv_back:
                if (delegate != null) {
                    delegate.onBackClick();
                }
                break;
            case R.id.iv_close:
                if (delegate != null) {
                    delegate.onCloseClick();
                }
                break;
            case R.id.iv_right:
            case R.id.tv_right:
                if (delegate != null) {
                    delegate.onRightClick();
                }
                break;
        }
    }
}
