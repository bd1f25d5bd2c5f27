// Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer is not served by any
// registry here). It renders nothing: it plays a placeholder timeline of FRAMES frames at FPS and
// runs the callbacks of a real playback on the main thread (onStep for each frame, onRepeat
// between loops, onFinished after the last loop, onPause when paused). Like the real view it is
// inflated from layouts and reads the layout attributes loopCount (0, the default, loops forever)
// and autoPlay (default true: play once attached to a window).
package com.opensource.svgaplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final int FRAMES = 30;
    private static final int FPS = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int loops;
    private final boolean autoPlay;
    private SVGACallback callback;
    private boolean animating;
    private int frame;
    private int playedLoops;
    // Counts every start, stop and step, so a frame step left over from an earlier playback ends.
    private int playback;

    private final Runnable frameStep = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            int current = playback;
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) FRAMES);
            }
            // The callback may have stopped, restarted or moved the playback.
            if (!animating || current != playback) {
                return;
            }
            frame++;
            if (frame < FRAMES) {
                handler.postDelayed(this, 1000 / FPS);
                return;
            }
            playedLoops++;
            if (loops > 0 && playedLoops >= loops) {
                animating = false;
                frame = FRAMES - 1;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
            if (animating && current == playback) {
                handler.postDelayed(this, 1000 / FPS);
            }
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loops = readAttribute(context, attrs, "loopCount", 0);
        autoPlay = readAttribute(context, attrs, "autoPlay", 1) != 0;
    }

    /**
     * The attributes are the app's own (res/values/attrs.xml), so they are looked up by name.
     */
    private static int readAttribute(Context context, AttributeSet attrs, String name, int defValue) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attrId == 0) {
            return defValue;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            return array.getInt(0, defValue);
        } finally {
            array.recycle();
        }
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        handler.removeCallbacks(frameStep);
        playback++;
        frame = 0;
        playedLoops = 0;
        animating = true;
        handler.post(frameStep);
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    /**
     * Stops without reporting onFinished. clear also drops the frame reached.
     */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(frameStep);
        playback++;
        animating = false;
        if (clear) {
            frame = 0;
        }
    }

    /**
     * Shows the given frame; with andPlay the playback goes on from there.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        handler.removeCallbacks(frameStep);
        playback++;
        this.frame = Math.max(0, Math.min(frame, FRAMES - 1));
        animating = andPlay;
        if (andPlay) {
            handler.post(frameStep);
        }
    }

    public void clear() {
        stopAnimation(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && !animating) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation(false);
        super.onDetachedFromWindow();
    }
}
