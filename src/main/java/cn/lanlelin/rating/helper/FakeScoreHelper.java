/*
 * Counts page switches in a static counter and shows the rating dialog to users who have not rated
 * yet. The dialog's result is uploaded, and a successful upload marks rating as done. A rating of
 * four stars or more also asks ReviewHelper for a review.
 */
package cn.lanlelin.rating.helper;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.rating.dialog.FakeScoreDialog;
import cn.brirelin.pubstar.api.PubstarApi;
import cn.brirelin.pubstar.ui.dialog.BaseDialog;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.ReviewHelper;

/**
 * 好评引导
 * 先弹出应用自己的评分弹窗，评分上传后标记为已评价；给出好评时再拉起 Google Play 应用内评价。
 */
public class FakeScoreHelper {

    /**
     * 达到这个星级算好评
     */
    private static final int GOOD_STAR_LEVEL = 4;

    /**
     * 本次启动后切换页面的次数
     */
    private static int switchCount;

    /**
     * 弹出评分弹窗
     */
    public static void show(final Activity activity) {
        FakeScoreDialog dialog = new FakeScoreDialog(activity);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onResult(Object... result) {
                // The dialog passes the star level first as a boxed Integer and the text second.
                int starLevel = (int) result[0];
                String content = (String) result[1];
                PubstarApi.uploadPraise(activity, starLevel, content, new AdCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        AppDataManager.getInstance().markCommentDone();
                    }

                    @Override
                    public void onFailure(ResponseBean responseBean) {
                    }
                });
                // The review request does not wait for the upload, so it starts even if the upload
                // later fails.
                if (starLevel >= GOOD_STAR_LEVEL) {
                    ReviewHelper.requestReview(activity);
                }
            }
        });
        dialog.show();
    }

    /**
     * 每次切换页面时调用：还没有评价过的用户，切换次数达到配置的次数（配置 id 48）时弹出评分弹窗
     */
    public static void refresh(Activity activity) {
        // The count grows even after rating is done, and because it is static it only restarts
        // with the process.
        switchCount++;
        if (AppDataManager.getInstance().isCommentDone()) {
            return;
        }
        // This is equality, not >=, so the dialog shows only on the switch that reaches the
        // configured count. For example, with a value of 5 it shows on the 5th switch; a value of
        // 0 or less never matches.
        if (switchCount == AppDataManager.getInstance().getGoogleScoreValue()) {
            show(activity);
        }
    }
}
