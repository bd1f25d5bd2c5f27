package cn.lanlelin.quicklibrary.util.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * View工具类: visibility, text, size, position and margins.
 */
public class ViewUtils {

    /**
     * VISIBLE when visible is true, otherwise GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * VISIBLE when visible is true, otherwise INVISIBLE, so the view keeps its space.
     */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Marks the view as selected, so a selector background or image shows its highlighted state.
     */
    public static void setHighlight(View view, boolean highlight) {
        if (view == null) {
            return;
        }
        view.setSelected(highlight);
    }

    /**
     * The laid-out width, or, before layout, the width the view measures to on its own (an image
     * view's picture size). 0 when neither is known.
     */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    /**
     * The laid-out height, or, before layout, the height the view measures to on its own.
     */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * X of the view's left edge on the screen, in px.
     */
    public static int getLocationX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * Y of the view's top edge on the screen, in px.
     */
    public static int getLocationY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Gives the view this width and height in px. Nothing changes when either is not positive,
     * e.g. when the size came from a view that was not measured yet.
     */
    public static void setScaledSize(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * The view's layout params when they carry margins, otherwise null.
     */
    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        return null;
    }

    /**
     * Sets the top margin in px; a view without margin params is left as it is.
     */
    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params == null) {
            return;
        }
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    /**
     * Lets the view grow by 10 % and shrink back, over and over, around its centre.
     */
    public static void startPulse(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
