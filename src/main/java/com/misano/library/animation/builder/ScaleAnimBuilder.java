/*
 * Builds ScaleAnimation objects from chained settings; every setter returns the same builder, and
 * build() makes a new animation from the current fields. The pivot type chosen in create() is
 * fixed and applied to both pivot coordinates, so pivotX and pivotY are read in the same units.
 */
package com.misano.library.animation.builder;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 缩放动画构建器
 */
public class ScaleAnimBuilder {

    /**
     * Value type of the pivot: {@link Animation#ABSOLUTE}, {@link Animation#RELATIVE_TO_SELF} or
     * {@link Animation#RELATIVE_TO_PARENT}.
     */
    private final int pivotType;
    /**
     * Both start at 0, the view's top-left corner in any pivot type, until centerPivot() changes
     * them.
     */
    private float pivotX;
    private float pivotY;
    /**
     * Scale factors default to 1.0, so an axis that is never set keeps its size; fromX 0 with toX
     * 1 grows the view only horizontally.
     */
    private float fromX = 1.0F;
    private float toX = 1.0F;
    private float fromY = 1.0F;
    private float toY = 1.0F;
    private long duration;
    /**
     * 0 runs the animation once; no repeat mode is set, so any repeats restart from the beginning.
     */
    private int repeatCount;

    private ScaleAnimBuilder(int pivotType) {
        this.pivotType = pivotType;
    }

    public static ScaleAnimBuilder create(int pivotType) {
        return new ScaleAnimBuilder(pivotType);
    }

    /**
     * Pivot at the middle. This is the view's centre only with a relative pivot type.
     */
    public ScaleAnimBuilder centerPivot() {
        this.pivotX = 0.5F;
        this.pivotY = 0.5F;
        return this;
    }

    public ScaleAnimBuilder fromX(float fromX) {
        this.fromX = fromX;
        return this;
    }

    public ScaleAnimBuilder toX(float toX) {
        this.toX = toX;
        return this;
    }

    public ScaleAnimBuilder fromY(float fromY) {
        this.fromY = fromY;
        return this;
    }

    public ScaleAnimBuilder toY(float toY) {
        this.toY = toY;
        return this;
    }

    public ScaleAnimBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 重复次数
     */
    public ScaleAnimBuilder repeat(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * Same as {@link #repeat(int)}.
     */
    public ScaleAnimBuilder repeatCount(int repeatCount) {
        return repeat(repeatCount);
    }

    /**
     * Returns a {@link ScaleAnimation}.
     */
    public Animation build() {
        // The same pivotType goes to both axes; with RELATIVE_TO_SELF and centerPivot, a 200 px
        // wide view scales about x = 0.5 * 200 = 100 px.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotType, pivotX, pivotType, pivotY);
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        return animation;
    }
}
