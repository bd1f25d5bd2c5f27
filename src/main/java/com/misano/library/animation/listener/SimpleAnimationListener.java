/*
 * Gives empty bodies for all three AnimationListener callbacks, so subclasses override only the
 * events they need.
 */
package com.misano.library.animation.listener;

import android.view.animation.Animation;

/**
 * 动画监听空实现，按需覆写
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
