/*
 * Stores a freshly loaded native-banner ad on its entry and ends the request on nativeBannerSlot.
 */
package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A native-banner entry's ad has loaded (its failures come to NativeBannerAdListener). */
public class NativeBannerLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeEntry entry;

    public NativeBannerLoadedListener(AdMobManager manager, AdMobManager.NativeEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        entry.ad = ad;
        // Stamps when this ad arrived and clears invalid, since the entry now holds a fresh ad
        // rather than the one it had.
        entry.loadTime = System.currentTimeMillis();
        entry.invalid = false;
        entry.loading = false;
        entry.loaded = true;
        manager.nativeBannerSlot.answered(true, manager.nativeBannerList.indexOf(entry));
    }
}
