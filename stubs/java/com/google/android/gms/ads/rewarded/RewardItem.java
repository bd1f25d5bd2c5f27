// Stand-in for Google Mobile Ads' RewardItem (play-services-ads v20+ is not served here): the
// reward a stand-in rewarded ad pays.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
