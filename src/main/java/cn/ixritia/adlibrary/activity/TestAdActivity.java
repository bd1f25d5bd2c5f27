/*
 * Test screen that fires each ad type from a button. onClick maps the clicked view's id to a
 * rewarded, rewarded-interstitial, interstitial, app-open or native-template ad, and calls the
 * matching singleton with a fixed placement name. start() is the way in from other code; onCreate
 * only inflates the layout that holds the buttons and the template view.
 */
package cn.ixritia.adlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixritia.adlibrary.R;
import cn.ixritia.adlibrary.ads.GoogleAppOpenAd;
import cn.ixritia.adlibrary.ads.GoogleNativeTemplateAd;
import cn.ixritia.adlibrary.ads.GoogleRewardAd;
import cn.ixritia.adlibrary.ads.InterstitialAdSingleton;
import cn.ixritia.adlibrary.ads.RewardedInterstitialAdManager;

import com.google.android.ads.nativetemplates.TemplateView;

/**
 * 广告测试
 */
public class TestAdActivity extends Activity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TestAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);
    }

    /**
     * Finds the template container in the inflated layout and shows the native ad there under
     * placement "tp100". If the layout has no such view, it does nothing.
     */
    protected void loadNativeAd() {
        TemplateView templateView = findViewById(R.id.view_template);
        if (null != templateView) {
            GoogleNativeTemplateAd.show(TestAdActivity.this, templateView, "tp100");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reward_ad) {
            GoogleRewardAd.getInstance().show(this, "reward_video_default_ad", null);
        } else if (v.getId() == R.id.btn_interstitial_reward_ad) {
            // Uses the same placement name as the plain reward button; only the manager handling
            // it differs.
            RewardedInterstitialAdManager.getInstance().show(this, "reward_video_default_ad", null);
        } else if (v.getId() == R.id.btn_tp_interstitial_ad) {
            InterstitialAdSingleton.getInstance().showAd(this, "interstitial_default_ad", null);
        } else if (v.getId() == R.id.btn_splash_ad) {
            // Load and show run back to back in one click, so show is called as soon as load
            // returns.
            GoogleAppOpenAd.getInstance().load(this);
            GoogleAppOpenAd.getInstance().show(this);
        } else if (v.getId() == R.id.btn_native_ad) {
            loadNativeAd();
        }
    }
}
