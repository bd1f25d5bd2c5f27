package com.misano.library.animation.builder;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;

import com.misano.library.animation.listener.SimpleAnimationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations the screens build: their values (sampled halfway, where the default
 * accelerate-decelerate curve is at one half), duration, repeat, offset, interpolator and listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimBuildersTest {

    @Test
    public void scaleGrowsAroundTheCentreAndRepeats() {
        // the convert button's pulse on the Game tab
        ScaleAnimation scale = (ScaleAnimation) ScaleAnimBuilder.create(Animation.RELATIVE_TO_SELF)
                .centerPivot().fromX(1.0f).toX(1.1f).fromY(1.0f).toY(1.3f)
                .duration(700L).repeat(2).build();
        assertEquals(700L, scale.getDuration());
        assertEquals(2, scale.getRepeatCount());

        float[] m = halfway(scale, 350L);
        assertEquals(1.05f, m[Matrix.MSCALE_X], 0.001f);
        assertEquals(1.15f, m[Matrix.MSCALE_Y], 0.001f);
        // a 100 x 200 view keeps its centre (50, 100) in place
        assertEquals(50 * (1 - 1.05f), m[Matrix.MTRANS_X], 0.01f);
        assertEquals(100 * (1 - 1.15f), m[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void translateMovesByFractionsOfTheViewWithItsRepeatAndOffset() {
        // the surprise box shuffle: there and back once, after a second
        TranslateAnimation move = (TranslateAnimation) TranslateAnimBuilder.create(Animation.RELATIVE_TO_SELF)
                .fromX(-0.1f).toX(0.3f).fromY(0.0f).toY(1.0f)
                .duration(700L).setRepeat(1, Animation.REVERSE).startOffset(1000L).build();
        assertEquals(700L, move.getDuration());
        assertEquals(1, move.getRepeatCount());
        assertEquals(Animation.REVERSE, move.getRepeatMode());
        assertEquals(1000L, move.getStartOffset());

        float[] m = halfway(move, 1000L + 350L);
        assertEquals(10f, m[Matrix.MTRANS_X], 0.01f);
        assertEquals(100f, m[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void alphaFadesWithItsInterpolatorAndTellsItsListener() {
        // the white mask of the box-opening dialog
        final List<String> calls = new ArrayList<>();
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        AlphaAnimation fade = (AlphaAnimation) AlphaAnimBuilder.create()
                .fromAlpha(0.0f).toAlpha(1.0f).duration(100L)
                .setInterpolator(interpolator)
                .setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        calls.add("start");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        calls.add("end");
                    }
                }).build();
        assertEquals(100L, fade.getDuration());
        assertEquals(interpolator, fade.getInterpolator());

        Transformation t = new Transformation();
        fade.initialize(100, 200, 1000, 1000);
        fade.setStartTime(0L);
        fade.getTransformation(50L, t);
        // accelerating: a quarter of the way at half time
        assertEquals(0.25f, t.getAlpha(), 0.001f);
        fade.getTransformation(200L, t);
        assertEquals(1.0f, t.getAlpha(), 0.001f);
        assertEquals(List.of("start", "end"), calls);
    }

    /** The matrix of a 100 x 200 view in a 1000 x 1000 parent at the given time. */
    private static float[] halfway(Animation animation, long time) {
        animation.initialize(100, 200, 1000, 1000);
        animation.setStartTime(0L);
        Transformation t = new Transformation();
        animation.getTransformation(time, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values;
    }
}
