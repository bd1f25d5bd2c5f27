/*
 * Supplies empty repeat, step, pause and finish callbacks, so an abstract subclass of SVGACallback
 * overrides only those it uses.
 */
package cn.brirelin.pubstar.animation;

import com.opensource.svgaplayer.SVGACallback;

public abstract class AnimationListenerAdapter implements SVGACallback {

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {

    }
}
