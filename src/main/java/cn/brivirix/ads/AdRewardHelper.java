/*
 * Builds a signed login URL for an external reward site and fetches third-party rewards from the
 * server. buildLoginUrl signs the URL with an app id and secret read from string resources, using
 * the account code as uid, and keeps the result in a static field. onLoginCallback compares an
 * incoming URL with that stored value exactly and, on a match, fetches type-2 rewards for the
 * current activity. fetchRewardsIfNeeded fetches type-1 rewards only while InitConfig.enabled is
 * true. Any successful fetch that returns data clears that flag.
 */
package cn.brivirix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.data.enums.RewardType;
import cn.brirelin.pubstar.data.model.AppResponseDto;
import cn.brirelin.pubstar.data.model.RewardVo;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.AppLifecycleTracker;
import cn.brirelin.pubstar.util.PrefsUtil;
import cn.brivirix.ads.sign.LoginUrlSigner;
import cn.brivirix.init.InitConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRewardHelper {

    /**
     * Stays null until buildLoginUrl runs, and until then no callback URL matches.
     */
    private static String loginUrl;

    public static String buildLoginUrl(Context context) {
        String appid = context.getString(R.string.adexplain_position);
        String appsecret = context.getString(R.string.adexplain_appsecret);
        LoginUrlSigner demo2 = new LoginUrlSigner(appid, appsecret);

        String url = "https://r.adfun.in/auto/login?";
        Map<String, String> postdata = new HashMap<>();
        postdata.put("uid", PrefsUtil.getAccountCode(context));

        url = demo2.sign(url, postdata);

        loginUrl = url;

        return loginUrl;
    }

    public static void fetchRewardsIfNeeded(Activity activity) {
        if (!InitConfig.enabled) {
            return;
        }

        fetchRewards(activity, 1);
    }

    private static void fetchRewards(Activity activity, int rewardType) {
        PubstarApi.getThirdPartyReward(activity, rewardType, new AdCallback() {
            @Override
            public void onSuccess(Object o) {
                AppResponseDto res = (AppResponseDto) o;
                // A response with no data is ignored and leaves InitConfig.enabled set, so a later
                // fetchRewardsIfNeeded call retries. A failure response does the same.
                if (o == null || res.data == null) {
                    return;
                }

                List<RewardVo> list = (List<RewardVo>) res.data;
                Map<RewardType, Integer> rewards = new HashMap<>();
                // If two entries resolve to the same RewardType, the later entry's number
                // overwrites the earlier one.
                for (RewardVo v : list) {
                    rewards.put(RewardType.getRewardTypeByKey(v.getRewardKey()), v.getRewardNum());
                }

                //将获得的奖励 数据交给奖励管理器管理
                AppDataManager.getInstance().applyRewards(rewards);

                // This runs for both type 1 and type 2 fetches, so a login-callback reward also
                // stops later fetchRewardsIfNeeded calls.
                InitConfig.enabled = false;
            }

            @Override
            public void onFailure(ResponseBean responseBean) {

            }
        });
    }

    public static void onLoginCallback(String callbackUrl) {
        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }

        // An exact string match is needed: a callback URL that differs in any character, including
        // parameter order, triggers no fetch.
        if (callbackUrl.equals(loginUrl)) {
            //登录回调成功，立即领取奖励
            fetchRewards(AppLifecycleTracker.getInstance().getCurrentActivity(), 2);
        }
    }
}
