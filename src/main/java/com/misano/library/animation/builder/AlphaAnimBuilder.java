/*
 * Collects alpha-animation settings through chained setters, each returning the same builder, and
 * turns them into a new AlphaAnimation on build(). Values never set keep their defaults: both
 * alphas 1.0, so nothing fades, and a zero duration.
 */
package com.misano.library.animation.builder;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * 透明度动画构建器
 */
public class AlphaAnimBuilder {

    private float fromAlpha = 1.0F;
    private float toAlpha = 1.0F;
    /**
     * Defaults to 0 ms, so unless duration is set the animation jumps straight to its end.
     */
    private long duration;
    private Interpolator interpolator;
    private Animation.AnimationListener listener;

    /**
     * Private, so instances come only from create().
     */
    private AlphaAnimBuilder() {
    }

    public static AlphaAnimBuilder create() {
        return new AlphaAnimBuilder();
    }

    public AlphaAnimBuilder fromAlpha(float fromAlpha) {
        this.fromAlpha = fromAlpha;
        return this;
    }

    public AlphaAnimBuilder toAlpha(float toAlpha) {
        this.toAlpha = toAlpha;
        return this;
    }

    public AlphaAnimBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Same as {@link #duration(long)}.
     */
    public AlphaAnimBuilder setDuration(long duration) {
        return duration(duration);
    }

    public AlphaAnimBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AlphaAnimBuilder setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns an {@link AlphaAnimation}. A null interpolator keeps the animation's default one.
     */
    public Animation build() {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        // Each build reads the current fields, so one builder can make several animations, and
        // they all share this one listener instance.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
