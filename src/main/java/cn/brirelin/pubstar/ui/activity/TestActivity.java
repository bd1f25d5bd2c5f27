/*
 * Provides a debug screen where each button runs one app feature on its own. The features include
 * ad playback through AdManager, a banner loaded into the layout's ad view, event tracking through
 * AdjustSdk, web pages, and several reward, rating and update dialogs. onCreate binds the layout,
 * labels the local audit button from the stored ad-ignore preference, and toasts the two ad flags
 * from AppDataManager. onClick dispatches on the clicked view's id. The banner view is fetched
 * only after testAds has run, so the lifecycle overrides check it for null before pausing,
 * resuming or destroying it.
 */
package cn.brirelin.pubstar.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.lanlelin.hidden.dialog.OpenAnimDialog;
import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.utils.system.ClipboardUtil;
import cn.lanlelin.quicklibrary.tools.math.RandomUtil;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.lanlelin.rating.helper.FakeScoreHelper;
import cn.lanlelin.rookie.dialog.RookieRewardDialog;
import cn.lanlelin.rookie.helper.RookieGiftLauncher;
import cn.lanlelin.version_update.dialog.VersionUpdateDialog;
import cn.lanlelin.wish_draw.activity.WishDrawOpenAnimActivity;
import cn.lanlelin.wish_draw.dialog.BigRewardDialog;
import cn.ixritia.adlibrary.activity.TestAdActivity;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.ui.activity.base.BaseActivity;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.ui.dialog.InsufficientActiveDialog;
import cn.brirelin.pubstar.ui.dialog.TipDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.EventPoster;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brirelin.pubstar.util.ReviewHelper;
import cn.brivirix.ads.AdManager;
import cn.brivirix.ads.AdRewardHelper;
import cn.brivirix.adjust.AdjustSdk;
import cn.brivirix.web.WebHelper;
import cn.brivirix.web.WebViewActivity;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Random;

public class TestActivity extends BaseActivity {
    /**
     * Banner view, assigned only inside loadAdmobBannerView. It stays null until the ads button
     * has been pressed, which is why onPause, onResume and onDestroy test it first.
     */
    private AdManagerAdView adView;

    /**
     * Opens this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Button that shows the ad-ignore preference; it must be bound before initLocalAuditSwitch
     * writes its text.
     */
    private Button btnLocalAuditSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_test);
        // Bound before initLocalAuditSwitch below, which dereferences this field to set its text.
        btnLocalAuditSwitch = findViewById(R.id.btn_local_audit_switch);
        findViewById(R.id.iv_back).setOnClickListener(this);

        initLocalAuditSwitch();

        // Shows both AppDataManager ad flags in one toast, for example "isPreloadAd:
        // true,isLoadAd: false", so a tester sees the current ad state on entry.
        ToastUtils.showToast("isPreloadAd: " + AppDataManager.getInstance().isPreloadAd() + ",isLoadAd: " + AppDataManager.getInstance().isLoadAd());
    }

    /**
     * Binds the layout's banner view, attaches a listener that only logs each ad event, then
     * requests an ad. Each call fetches the view again, replaces the listener and sends a new
     * request, so pressing the ads button twice loads the banner twice.
     */
    private void loadAdmobBannerView() {
        adView = findViewById(R.id.ad_view);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.logTtad("GoogleBannerAd onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.logTtad("GoogleBannerAd onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.logTtad("GoogleBannerAd onAdFailedToLoad " + adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.logTtad("GoogleBannerAd onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Response info can be absent, so the adapter class name is appended only when it
                // exists; the name follows the event text with no separator.
                if (adView != null && adView.getResponseInfo() != null) {
                    Logger.logTtad("GoogleBannerAd onAdLoaded" + adView.getResponseInfo().getMediationAdapterClassName());
                } else {
                    Logger.logTtad("GoogleBannerAd onAdLoaded");
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.logTtad("GoogleBannerAd onAdOpened");
            }
        });
        // A default request with no targeting or extras.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void testAds() {
        // Opens the mediation test suite and then starts the banner load, both on every tap.
        MediationTestSuite.launch(mActivity);
        loadAdmobBannerView();
    }

    /**
     * Sets the button text from the stored ad-ignore flag, ending in 开 when it is set and 关 when
     * it is not.
     */
    private void initLocalAuditSwitch() {
        boolean isLocalAudit = PrefsUtil.isAdIgnoreSwitch();
        if (isLocalAudit) {
            btnLocalAuditSwitch.setText("本地审核开关：开");
        } else {
            btnLocalAuditSwitch.setText("本地审核开关：关");
        }
    }

    /**
     * Flips the stored flag, then re-reads it through initLocalAuditSwitch, so the label shows
     * what PrefsUtil returns after the write rather than the locally computed value.
     */
    private void toggleLocalAuditSwitch() {
        boolean isOpen = PrefsUtil.isAdIgnoreSwitch();
        PrefsUtil.setAdIgnoreSwitch(!isOpen);
        initLocalAuditSwitch();
    }

    @Override
    public void onPause() {
        // The banner is paused before the base class pauses the activity, and it is resumed only
        // after the base class resumes it.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the base class tears the activity down; this is skipped if no
        // banner was ever loaded.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reward_dialog:
                TipDialog dialog = new TipDialog(mActivity, "tp100");
                dialog.show();
                break;
            case R.id.btn_reward_activity:
                RewardActivity.start(mActivity);
                break;
            case R.id.btn_reward_interstitial:
                TestAdActivity.start(mContext);
                break;
            case R.id.btn_tp_reward:
                // This case and the two later reward cases use the same placement key with
                // different AdManager entry points, and each reports only success or failure as a
                // toast.
                AdManager.playRewardVideo(mActivity, "reward_video_default_ad", new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showInfoToast("成功");
                    }

                    @Override
                    public void onFailure(ResponseBean error) {
                        ToastUtils.showInfoToast("失败");
                    }
                });
                break;
            case R.id.btn_tp_interstitial:
                AdManager.showInterstitialAd(mActivity, "interstitial_default_ad");
                break;
            case R.id.btn_dialog:
                InsufficientActiveDialog insufficientDialog = new InsufficientActiveDialog(mActivity);
                insufficientDialog.setInfo(30, 12L);
                // Pressing the dialog's action button opens the game page through MainActivity.
                insufficientDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onAction() {
                        super.onAction();
                        MainActivity.startPageGame(mContext);
                    }
                });
                insufficientDialog.show();
                break;
            case R.id.btn_collect_cards:
                // The drawn number is posted as a string, and the same string is logged so the
                // posted value can be matched in the logs.
                String number = String.valueOf(RandomUtil.randomInt(1, 6));
                EventPoster.post(number);
                Logger.logTest("number: " + number);
                break;
            case R.id.btn_big_reward:
                BigRewardDialog bigRewardDialog = new BigRewardDialog(mActivity);
                bigRewardDialog.show();
                break;
            case R.id.btn_score:
                ReviewHelper.requestReview(mActivity);
                break;
            case R.id.tv_adjust_event:
                AdjustEventTestActivity.start(mActivity);
                break;
            case R.id.btn_local_audit_switch:
                toggleLocalAuditSwitch();
                break;
            case R.id.btn_ads:
                testAds();
                break;
            case R.id.btn_test1:
                // Each of the three tracking buttons sends one fixed event token through
                // AdjustSdk, so a tester can fire that event on demand.
                String token1 = "sf5oyy";
                AdjustSdk.trackEventByToken(token1);
                break;
            case R.id.btn_ceshi2:
                String token2 = "2188am";
                AdjustSdk.trackEventByToken(token2);
                break;
            case R.id.btn_fb_open:
                String token3 = "mmn6vk";
                AdjustSdk.trackEventByToken(token3);
                break;
            case R.id.btn_video_reward_ad:
                AdManager.playRewardVideoAd(mActivity, "reward_video_default_ad", new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showInfoToast("成功");
                    }

                    @Override
                    public void onFailure(ResponseBean error) {
                        ToastUtils.showInfoToast("失败");
                    }
                });
                break;
            case R.id.btn_interstitial_reward_ad:
                AdManager.playPlaqueRewardAd(mActivity, "reward_video_default_ad", new AdCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showInfoToast("成功");
                    }

                    @Override
                    public void onFailure(ResponseBean error) {
                        ToastUtils.showInfoToast("失败");
                    }
                });
                break;
            case R.id.btn_copy_account:
                // Copies the stored account code to the clipboard.
                ClipboardUtil.copy(mContext, PrefsUtil.getAccountCode(mContext));
                break;
            case R.id.btn_turntable:
                // The URL is built by AdRewardHelper from the context instead of being a fixed
                // string, unlike the web test cases below.
                String url = AdRewardHelper.buildLoginUrl(mContext);
                WebHelper.openInWebView(mContext, url);
                break;
            case R.id.btn_web:
                String url2 = "http://apptp.test.demo-host.example/test/index.html";
                WebHelper.openInWebView(mContext, url2);
                break;
            case R.id.btn_wish_draw_open_anim:
                WishDrawOpenAnimActivity.startForTest(mActivity);
                break;
            case R.id.btn_web_test:
                String url3 = "file:///android_asset/js-call-native.html";
                // Opens a bundled asset page through WebViewActivity directly instead of going
                // through WebHelper.
                WebViewActivity.start(mContext, url3);
                break;
            case R.id.btn_hbox_open:
                OpenAnimDialog openAnimDialog = new OpenAnimDialog(mActivity);
                openAnimDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void onDismissed(DialogInterface dialog) {
                    }
                });
                openAnimDialog.show();
                break;
            case R.id.btn_update_new:
                VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(this);
                versionUpdateDialog.show();
                break;
            case R.id.btn_native_test:
                EditText etKey = findViewById(R.id.et_native_key);
                // Whatever is typed, including empty text, is used both as the dialog's second
                // constructor argument and in its message. For input "home" the message reads
                // "Native广告测试，广告位：home".
                String keyword = etKey.getText().toString();
                TipDialog tipDialog = new TipDialog(mActivity, keyword);

                String tips = "Native广告测试，广告位：" + keyword;

                tipDialog.setContent(tips);
                tipDialog.setCancelText(null);
                tipDialog.setContentResId(R.string.text_confirm);
                tipDialog.show();
                break;
            case R.id.btn_rookie_gift:
                // Force the rookie gift on just long enough to show it, then restore the previous state
                boolean isOpenRookieGift = AppDataManager.getInstance().isRookieGiftEnabled();
                AppDataManager.getInstance().setRookieGiftEnabled(true);
                RookieGiftLauncher.show(mActivity);
                // The restore runs as soon as show returns, so any code that reads the flag after
                // this point sees the original value again.
                AppDataManager.getInstance().setRookieGiftEnabled(isOpenRookieGift);
                break;
            case R.id.btn_rookie_gift_reward:
                RookieRewardDialog rookieRewardDialog = new RookieRewardDialog(mActivity);
                // nextInt(1000) yields 0 to 999, so the reward is 1 to 1000: a draw of 0 shows 1
                // and a draw of 999 shows 1000.
                rookieRewardDialog.setRewardNum(new Random().nextInt(1000) + 1);
                rookieRewardDialog.show();
                break;
            case R.id.btn_fake_google_score:
                FakeScoreHelper.show(mActivity);
                break;
            default:
                // Ids not listed above, including the back icon registered in onCreate, go to the
                // base class.
                super.onClick(v);
        }
    }
}
