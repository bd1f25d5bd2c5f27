/*
 * Runs the Google Play in-app review in two asynchronous steps: requestReviewFlow fetches a
 * ReviewInfo, then launchReviewFlow shows the review card on the given activity. Every end of the
 * chain, success or failure, calls finishReview, which starts ads for that activity. Ad setup
 * therefore always follows the review attempt. An optional AdCallback hears only whether the first
 * step succeeded.
 */
package cn.brirelin.pubstar.util;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.AdCallback;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.lanlelin.quicklibrary.util2.ToastUtils;
import cn.brivirix.ads.AdManager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * 应用内评价工具类
 *
 * 封装 Google Play In-App Review API
 */
public class ReviewHelper {

    /**
     * 请求应用内评价
     *
     * 直接调用 requestReviewFlow，不检查是否已评价。
     *
     * @param activity 上下文（需要是 Activity 才能启动 Review Flow）
     */
    public static void requestReview(Activity activity) {

        // 请求获取 ReviewInfo
        requestReviewWithCallback(activity, null);
    }

    private static void finishReview(Activity activity) {
        AdManager.initAdForActivity(activity);
    }

    /**
     * 请求应用内评价（带回调）
     *
     * @param activity     上下文
     * @param reviewResult 评价流程请求结果回调，可为 null
     */
    public static void requestReviewWithCallback(final Activity activity, final AdCallback reviewResult) {

        // A new ReviewManager is created per call and kept final so the nested listeners can reach
        // it.
        final ReviewManager manager = ReviewManagerFactory.create(activity);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    Logger.logInfo("requestReviewFlow task isSuccessful ");
                    ReviewInfo reviewInfo = task.getResult();

                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task2) {
                            if (task2.isSuccessful()) {
                                Logger.logInfo("launchReviewFlow task isSuccessful ");
                                finishReview(activity);
                            } else {
                                // A launch failure is logged and toasted with the exception text,
                                // and still ends in finishReview.
                                Logger.logInfo("launchReviewFlow task failed " + task2.getException().toString());
                                ToastUtils.showToast("launchReviewFlow task failed " + task2.getException().toString());
                                finishReview(activity);
                            }
                        }
                    });
                    if (reviewResult != null) {
                        // onSuccess fires right after the launch is requested, before the review
                        // card has closed, and always with a null result.
                        reviewResult.onSuccess(null);
                    }
                } else {
                    Logger.logInfo("requestReviewFlow task failed " + task.getException().toString());
                    ToastUtils.showToast("requestReviewFlow task failed " + task.getException().toString());
                    if (reviewResult != null) {
                        // onError gets null rather than an error bean, so listeners learn only
                        // that the request step failed.
                        reviewResult.onError(null);
                    }
                    finishReview(activity);
                }
            }
        });
    }
}
