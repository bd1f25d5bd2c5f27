/*
 * Plays a box-opening SVGA animation full screen over a transparent status bar. When the animation
 * finishes, the screen returns RESULT_OK and closes, and 150 ms later it may show an interstitial
 * ad. The normal entry is startForResult from a fragment, which uses request code 0x100 and no
 * window transition; startForTest opens the screen without expecting a result. onCreate builds the
 * view holder and then wires the animation callback, and onDestroy stops and clears the animation.
 */
package cn.lanlelin.wish_draw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.lanlelin.quicklibrary.util2.StatusBarUtils;
import cn.lanlelin.wish_draw.state.WishDrawAccountState;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brivirix.ads.AdManager;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 许愿抽奖动画页面
 *
 */
public class WishDrawOpenAnimActivity extends BaseActivity {


    /**
     * Created in onCreate before initView runs; initView and onDestroy both read boxAnim through
     * it.
     */
    private OpenAnimViewHolder mViewHolder;


    public static void startForResult(Fragment fragment) {
        // The caller's onActivityResult must match request code 0x100 (256) to recognise this
        // screen's result.
        fragment.startActivityForResult(new Intent(fragment.getContext(), WishDrawOpenAnimActivity.class), 0x100);
        // Passing 0, 0 turns off the enter and exit animations, so the SVGA animation appears
        // without a window slide.
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    /**
     * 测试入口
     */
    public static void startForTest(Context context) {
        // Started without a request code, so no caller receives the RESULT_OK this screen sets.
        context.startActivity(new Intent(context, WishDrawOpenAnimActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewHolder = new OpenAnimViewHolder(getLayoutInflater().inflate(R.layout.activity_wish_draw_open_anim, null));
        setContentView(mViewHolder.rootView);

        StatusBarUtils.setTransparentStatusBar(mActivity);
        StatusBarUtils.setStatusBarLightMode(mActivity, false);

        // Must come after the holder is built, because initView reads boxAnim from it.
        initView();
    }

    private void checkInterstitialAd() {
        WishDrawAccountState accountState = WishDrawAccountState.getInstance();
        // The ad in slot "cp009" appears only when the account state allows it; otherwise closing
        // the screen shows nothing more.
        if (accountState.shouldPushAd()) {
            AdManager.showInterstitialAd(mActivity, "cp009");
        }
    }

    private void initView() {
        // Only onFinished does anything; the pause, step and repeat callbacks are left empty.
        mViewHolder.boxAnim.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // The result is set before finish() so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                // The ad check goes through mHandler 150 ms after finish() has been requested, so
                // it runs after the closing has begun instead of inside the animation callback.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkInterstitialAd();
                    }
                }, 150);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same result whether or not the onFinished
        // callback ran.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // findViewById returns null if the layout has no iv_box_anim, so the cleanup is skipped in
        // that case.
        if (mViewHolder.boxAnim != null) {
            mViewHolder.boxAnim.stopAnimation(true);
            mViewHolder.boxAnim.clear();
        }
        super.onDestroy();
    }

    /**
     * Keeps the inflated root and the two SVGA views found by id in activity_wish_draw_open_anim.
     */
    private static final class OpenAnimViewHolder {

        public View rootView;
        public SVGAImageView cubeLightAnim;
        public SVGAImageView boxAnim;

        public OpenAnimViewHolder(View rootView){
            this.rootView = rootView;
            cubeLightAnim = rootView.findViewById(R.id.iv_cube_light);
            boxAnim = rootView.findViewById(R.id.iv_box_anim);
        }


    }

}
