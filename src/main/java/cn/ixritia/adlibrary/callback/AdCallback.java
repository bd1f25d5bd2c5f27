/*
 * Events an ad reports: load success or failure, show success or failure, close, and an earned
 * reward.
 */
package cn.ixritia.adlibrary.callback;

/**
 * 描述广告的回调流程
 */

public interface AdCallback {
    void onLoaded();

    void onLoadFailed(int errCode,String errMsg);

    void onShown();

    void onShowFailed(int errCode,String errMsg);

    void onClosed();

    void onRewardEarned(Long idUnique);
}
