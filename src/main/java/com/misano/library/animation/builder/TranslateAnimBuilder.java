/*
 * Builds TranslateAnimation objects through chained setters, each returning this builder, with
 * alias methods that only forward to the main setter. The value type given to create() is final
 * and is used for all four coordinates in build(). Each build() creates a fresh animation from the
 * fields, so the builder can be reused. Defaults move nothing: every coordinate 0, zero duration,
 * no repeat, RESTART mode and no start offset.
 */
package com.misano.library.animation.builder;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 平移动画构建器
 */
public class TranslateAnimBuilder {

    /**
     * One value type for all four values: {@link Animation#ABSOLUTE},
     * {@link Animation#RELATIVE_TO_SELF} or {@link Animation#RELATIVE_TO_PARENT}.
     */
    private final int type;
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;
    private long duration;
    private int repeatCount;
    /**
     * RESTART is also the Animation default; holding it here lets build() pass the mode every time
     * without a check.
     */
    private int repeatMode = Animation.RESTART;
    /**
     * Delay in ms after the animation is started before it begins moving; 0 begins at once.
     */
    private long startOffset;
    private Interpolator interpolator;
    private Animation.AnimationListener listener;

    private TranslateAnimBuilder(int type) {
        this.type = type;
    }

    public static TranslateAnimBuilder create(int type) {
        return new TranslateAnimBuilder(type);
    }

    public TranslateAnimBuilder fromX(float fromX) {
        this.fromX = fromX;
        return this;
    }

    public TranslateAnimBuilder toX(float toX) {
        this.toX = toX;
        return this;
    }

    public TranslateAnimBuilder fromY(float fromY) {
        this.fromY = fromY;
        return this;
    }

    public TranslateAnimBuilder toY(float toY) {
        this.toY = toY;
        return this;
    }

    /**
     * Same as {@link #fromX(float)}.
     */
    public TranslateAnimBuilder fromXValue(float fromX) {
        return fromX(fromX);
    }

    /**
     * Same as {@link #toX(float)}.
     */
    public TranslateAnimBuilder toXValue(float toX) {
        return toX(toX);
    }

    /**
     * Same as {@link #fromY(float)}.
     */
    public TranslateAnimBuilder fromYValue(float fromY) {
        return fromY(fromY);
    }

    /**
     * Same as {@link #toY(float)}.
     */
    public TranslateAnimBuilder toYValue(float toY) {
        return toY(toY);
    }

    public TranslateAnimBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Same as {@link #duration(long)}.
     */
    public TranslateAnimBuilder setDuration(long duration) {
        return duration(duration);
    }

    /**
     * 重复次数
     */
    public TranslateAnimBuilder repeat(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * 重复模式：{@link Animation#RESTART} 或 {@link Animation#REVERSE}
     */
    public TranslateAnimBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    /**
     * Sets both repeat values in one call; setRepeat(Animation.INFINITE, Animation.REVERSE) slides
     * back and forth without end.
     */
    public TranslateAnimBuilder setRepeat(int repeatCount, int repeatMode) {
        return repeat(repeatCount).repeatMode(repeatMode);
    }

    public TranslateAnimBuilder startOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public TranslateAnimBuilder setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public TranslateAnimBuilder setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns a {@link TranslateAnimation}. A null interpolator keeps the animation's default one.
     */
    public Animation build() {
        // With RELATIVE_TO_SELF, fromX 0 and toX 1 on a 300 px wide view move it 300 px right;
        // with ABSOLUTE the same values move it only 1 px.
        TranslateAnimation animation = new TranslateAnimation(type, fromX, type, toX, type, fromY, type, toY);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        animation.setStartOffset(startOffset);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        // Null leaves no listener set; any listener given is shared by every animation this
        // builder makes.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
