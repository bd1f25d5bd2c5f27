/*
 * Freehand drawing view. Each touch gesture extends a single Path, using quadratic midpoint
 * smoothing, and onDraw strokes it with a lazily built round-cap paint. On finger-up the path is
 * also drawn to boardCanvas, and onFinished is scheduled one second later on the main handler. A
 * new finger-down cancels that pending call, so onFinished fires only after a full second without
 * a new stroke. The path is never reset, so all strokes build up.
 */
package cn.lanlelin.wish_draw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.ui.widget.BaseAppView;

import cn.lanlelin.quicklibrary.util.common.ScreenUtils;

/**
 * 绘图板
 */
public class DrawingBoardView extends BaseAppView {
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFFBDB");
    private Canvas boardCanvas;
    private Paint paint;
    private Path path;
    private float lastX;
    private float lastY;
    private DrawCallback callback;
    private Runnable callbackRunnable;

    public DrawingBoardView(Context context) {
        super(context);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initListeners() {
        // Touch handling and onDraw both use path, so they rely on it being created here first.
        boardCanvas = new Canvas();
        path = new Path();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawPath(path, getPaint());
        canvas.save();
        canvas.restore();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Returns true for every event so the view keeps getting the MOVE and UP events of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any onFinished still pending from the previous stroke, which treats
                // quick strokes as one drawing.
                AppGlobals.getMainHandler().removeCallbacks(getCallbackRunnable());
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // Points closer than 5 px on both axes are dropped to limit jitter.
                if (dx >= 5 || dy >= 5) {
                    // Curves toward the midpoint, with the previous point as control. Example:
                    // last (10,10) and now (20,14) add a curve ending at (15,12).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 每次up的时候保存一次即可
                boardCanvas.drawPath(path, getPaint());
                if (callback != null) {
                    AppGlobals.getMainHandler().postDelayed(getCallbackRunnable(), 1000);
                }
                // Calling performClick on finger-up lets accessibility services see the touch as a
                // click.
                performClick();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * One shared instance is needed: removeCallbacks only cancels a Runnable if it is the same
     * object that was posted.
     */
    private Runnable getCallbackRunnable() {
        if (callbackRunnable == null) {
            callbackRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because the callback may be cleared during the
                    // one-second delay.
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            };
        }
        return callbackRunnable;
    }


    /**
     * Built once and reused on every draw. The stroke is 5 dp wide in BACKGROUND_COLOR, with round
     * joins and caps.
     */
    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(BACKGROUND_COLOR);
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(ScreenUtils.dp2px(5.0F));
        }
        return paint;
    }

    public interface DrawCallback {
        void onFinished();

        void onStart();
    }

}
