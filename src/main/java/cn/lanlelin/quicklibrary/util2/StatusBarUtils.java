/*
 * Status bar helpers for an Activity window and its views. They make the bar transparent through
 * the StatusBarUtil library and switch the light-status-bar system UI flag. They also read the
 * platform status bar height and push a view down by that amount through padding or top margin,
 * added to the view's current value.
 */
package cn.lanlelin.quicklibrary.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;

import com.jaeger.library.StatusBarUtil;

public class StatusBarUtils {

    /**
     * 设置系统栏透明。注意，需适当更改状态栏文字颜色。
     */
    public static void setTransparentStatusBar(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    /**
     * lightModel true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and sets LAYOUT_STABLE, and false
     * does the reverse. All other bits already on the decor view are kept.
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightModel) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (lightModel) {
            flags = addFlag(flags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            flags = clearFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            flags = addFlag(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            flags = clearFlag(flags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private static int addFlag(int oldFlags, int addFlag) {
        return oldFlags | addFlag;
    }

    private static int clearFlag(int oldFlags, int clearFlag) {
        // For flags 0b1010 and clearFlag 0b0010 the result is 0b1000; bits not in clearFlag are
        // untouched.
        return oldFlags & ~clearFlag;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize(0) then
        // throws Resources.NotFoundException instead of returning the initial 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        return statusHeight;
    }

    /**
     * 增加View的paddingTop,增加的值为状态栏高度 根据需要自己可以重载 增加 MarginTop、MarginBottom、PaddingBottom
     */
    public static void applyStatusBarPadding(View topView) {
        if (topView == null) {
            return;
        }
        int statusHeight = getStatusBarHeight(AppGlobals.getAppContext());
        // Adds to the existing top padding, so calling this twice on the same view adds the height
        // twice.
        topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + statusHeight, topView.getPaddingRight(), topView.getPaddingBottom());
    }

    /**
     * 增加View的Margin,增加的值为状态栏高度 根据需要自己可以重载 增加 MarginTop、MarginBottom、PaddingBottom
     */
    public static void applyStatusBarMargin(View topView) {
        if (topView == null) {
            return;
        }
        int statusHeight = getStatusBarHeight(AppGlobals.getAppContext());

        ViewGroup.MarginLayoutParams params = ViewUtils.getMarginLayoutParams(topView);
        int topMargin = 0;
        // Without margin layout params the new top margin is just the status bar height.
        if (params != null) {
            topMargin = params.topMargin;
        }
        ViewUtils.setTopMargin(topView, topMargin + statusHeight);
    }

    public static void applyStatusBarMarginScaled(View topView, float scale) {
        if (topView == null) {
            return;
        }
        float statusHeight = getStatusBarHeight(AppGlobals.getAppContext()) * scale;

        ViewGroup.MarginLayoutParams params = ViewUtils.getMarginLayoutParams(topView);
        int topMargin = 0;
        if (params != null) {
            topMargin = params.topMargin;
        }
        // The scaled height is truncated, so 75 px at scale 0.5 adds 37 px.
        ViewUtils.setTopMargin(topView, topMargin + (int) statusHeight);
    }
}
