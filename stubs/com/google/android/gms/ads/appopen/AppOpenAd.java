// Stand-in for Google Mobile Ads 19.x (not served here): an app open ad, loaded through the
// stand-in ad server.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public final String adUnitId;

    AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        request.answer(adUnitId, () -> callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId)),
                code -> callback.onAppOpenAdFailedToLoad(code));
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
