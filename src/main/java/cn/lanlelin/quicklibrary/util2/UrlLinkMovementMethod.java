/*
 * Handles touches on URLSpans in a TextView by opening them in an in-app activity instead of using
 * the default link handling. On ACTION_DOWN over a link it selects the span so it is highlighted.
 * On ACTION_UP it starts the activity named by webViewActivityName, with the link's URL in the
 * "weburl" extra. Touches off any link clear the selection and, like all other actions, go on to
 * LinkMovementMethod.
 */
package cn.lanlelin.quicklibrary.util2;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 功能：TextView中是Url链接的Style设置.
 */
public class UrlLinkMovementMethod extends LinkMovementMethod {
    private Context context;
    /**
     * Static and mutable, so one assignment changes the target for every instance. The class name
     * is resolved only at tap time, against the package of the stored context.
     */
    public static String webViewActivityName = "com.ui.activity.UIWebViewActivity";

    /**
     * 构造函数.
     *
     * @param context 上下文.
     */
    public UrlLinkMovementMethod(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        // textview点击的时候会调用这个方法，在这个方法有监听点击及所在textview光标
        int action = event.getAction();
        // 如果点击，开始新的事件
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            // 获取点击的位置(x,y)
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by subtracting the padding and
            // adding the scroll; e.g. a touch at x=120 with left padding 20 and scrollX 0 gives
            // x=100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // 获取所在行的行号
            int line = layout.getLineForVertical(y);

            // Takes the character offset nearest x on that line. getSpans over the empty range at
            // that offset then returns every URLSpan covering it, and only the first one is used.
            int off = layout.getOffsetForHorizontal(line, x);
            // 获取在off位置上的URLSpan
            URLSpan[] links = buffer.getSpans(off,
                    off, URLSpan.class);
            // 存在说明点击在URL上
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent();
                    intent.setClassName(context,
                            webViewActivityName);
                    intent.putExtra("weburl", links[0].getURL());
                    context.startActivity(intent);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // 选中该Span, 即点击这块区域显示点击背景
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                // Returning true consumes the event, so LinkMovementMethod does not also handle
                // the link.
                return true;
            } else {
                // Clears any highlight left by an earlier ACTION_DOWN when the touch lands off
                // every link.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
