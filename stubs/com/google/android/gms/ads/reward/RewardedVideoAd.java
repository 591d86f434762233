// Stand-in for Google Mobile Ads 19.x (not served here): one rewarded video instance, loaded
// through the stand-in ad server for the unit id given to each load.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        request.answer(adUnitId, () -> listener.onRewardedVideoAdLoaded(),
                code -> listener.onRewardedVideoAdFailedToLoad(code));
    }
}
