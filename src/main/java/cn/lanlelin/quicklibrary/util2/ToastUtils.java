/*
 * Shows toasts from any thread by posting the work to the main handler from AppGlobals. The plain
 * and info variants center the text or inflate a custom layout, then swap the toast's internal
 * handler for a SafeToastHandler through hookToastHandler before showing it. Any exception while
 * building or hooking falls back to an unmodified Toast.makeText, so the message is still shown.
 * showToast(Context, String) skips both the styling and the hook.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.core.handler.SafeToastHandler;

import java.lang.reflect.Field;

/**
 * Toast显示工具方法.
 */
public class ToastUtils {
    /**
     * Uses the application context, so the posted toast keeps no reference to the caller's
     * Activity.
     */
    public static void showToast(Context context, String message) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String message) {
        showSystemToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 系统自带的Toast
     *
     * @param message  提示文字
     * @param duration 显示时间
     */
    private static void showSystemToast(final String message,
                                        final int duration) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Toast toast = Toast.makeText(AppGlobals.getAppContext(),
                            message, duration);
                    // Looks up the platform's own id for the toast's message view. If
                    // toast.getView() returns null or the id is not found, the resulting exception
                    // lands in the catch below and a plain toast is shown.
                    Resources res = Resources.getSystem();
                    int id = res.getIdentifier("message", "id", "android");
                    TextView tv = (TextView) toast.getView()
                            .findViewById(id);
                    tv.setGravity(Gravity.CENTER);
                    hookToastHandler(toast);
                    toast.show();
                } catch (Exception e) {
                    Toast.makeText(AppGlobals.getAppContext(), message,
                            duration).show();
                }
            }
        });

    }

    /**
     * 显示提示信息
     *
     * @param message 提示文字
     */
    public static void showInfoToast(String message) {
        showCustomToast(message, R.drawable.icon_info);
    }


    /**
     * 自定义Toast
     *
     * @param message 提示文字
     * @param d       图标资源, 当前未使用
     */
    private static void showCustomToast(final String message, final int d) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast toast = new Toast(AppGlobals.getAppContext());

                    LayoutInflater inflater = (LayoutInflater) AppGlobals
                            .getAppContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                    View toast_layout = inflater.inflate(R.layout.item_custom_toast,
                            null);
                    TextView tv_content = (TextView) toast_layout
                            .findViewById(R.id.tv_content);
                    // An empty or null message hides the text view instead of showing an empty
                    // line.
                    if (!TextUtils.isEmpty(message)) {
                        tv_content.setText(message);
                        tv_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_content.setVisibility(View.GONE);
                    }

                    toast.setView(toast_layout);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // Hooking happens before show, so the replaced handler is in place when the
                    // toast is queued.
                    hookToastHandler(toast);
                    toast.show();
                } catch (Exception e) {
                    Toast.makeText(AppGlobals.getAppContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 通过反射将Toast内部TN的Handler替换为SafeToastHandler.
     *
     * @param toast 要进行Hook Handler操作的Toast
     */
    public static void hookToastHandler(Toast toast) {
        // Reads Toast.mTN, then that object's mHandler, and replaces it with a SafeToastHandler
        // built around the existing handler. A missing field or denied access only prints a stack
        // trace and leaves the toast unchanged. Other exceptions, such as one from a null mTN,
        // reach the caller, whose catch in the show methods falls back to a plain toast.
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            Object obj = field.get(toast);
            field = obj.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            field.set(obj, new SafeToastHandler((Handler) field.get(obj)));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
