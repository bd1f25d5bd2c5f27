/*
 * Plays the box-opening animation in a dimmed dialog and dismisses itself when the animation is
 * done. Back press and outside taps are normally disabled. Once the animation callback reports
 * frame 12 or later, playOpenAnimation freezes the animation on frame 12 and fades a white mask in
 * over 100 ms. It then releases the animation and dismisses the dialog 350 ms after the fade ends,
 * so a caller's dismissal listener runs about 450 ms after frame 12 is reached.
 */
package cn.lanlelin.hidden.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.animation.AnimationListenerAdapter;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;

import com.opensource.svgaplayer.SVGAImageView;

public class OpenAnimDialog extends BaseDialog {

    private SVGAImageView svgaView;

    private View whiteMask;

    private int frameIndex = -1;

    public OpenAnimDialog(Activity activity) {
        super(activity, wendu.dsbridge.R.style.dialog_40);

        // With both flags false, neither back press nor an outside tap closes the dialog, so the
        // animation runs through to its own dismissal; when AppGlobals.isDebug() is true, both are
        // turned back on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (AppGlobals.isDebug()) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void applyWindowParams(Window window) {
        super.applyWindowParams(window);

        window.setBackgroundDrawableResource(wendu.dsbridge.R.color.translucent_60_black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hidden_box_open_anim;
    }

    @Override
    protected void initViews() {

        svgaView = findViewById(R.id.iv_anim);
        whiteMask = findViewById(R.id.view_white_mask);

        svgaView.setCallback(new AnimationListenerAdapter() {
            @Override
            public void onStep(int frames, double percentage) {
                super.onStep(frames, percentage);

                // Frame 12 is the point where the white flash takes over from the animation.
                if (frames >= 12) {
                    playOpenAnimation();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void playOpenAnimation() {
        svgaView.stopAnimation();
        // Stepping to frame 12 with false holds the image on that frame instead of resuming play,
        // so the flash covers a still picture.
        svgaView.stepToFrame(12, false);

        AlphaAnimation anim = (AlphaAnimation) com.misano.library.animation.builder.AlphaAnimBuilder.create()
                .fromAlpha(0.0F)
                .toAlpha(1.0F)
                .duration(100L)
                .setInterpolator(new AccelerateInterpolator())
                .setAnimationListener(new com.misano.library.animation.listener.SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        whiteMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The animation is stopped and cleared only after the mask has reached
                        // full opacity, so the clearing happens behind the white mask.
                        svgaView.stopAnimation(true);
                        svgaView.clear();

                        // Dismissal waits 350 ms on the main handler, which keeps the white screen
                        // up briefly before the caller's dismissal listener runs.
                        AppGlobals.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OpenAnimDialog.this.dismiss();
                            }
                        }, 350);
                    }
                })
                .build();
        whiteMask.startAnimation(anim);
    }

}
