/*
 * Records a loaded native ad on its entry and moves nativeSlot one past that entry, replacing
 * whatever ad the entry held before.
 */
package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A native entry's ad has loaded (its failures come to NativeAdListener); jumpout marks an overflow request. */
public class NativeLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeEntry entry;
    public final boolean jumpout;

    public NativeLoadedListener(AdMobManager manager, AdMobManager.NativeEntry entry, boolean jumpout) {
        this.manager = manager;
        this.entry = entry;
        this.jumpout = jumpout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        entry.ad = ad;
        entry.loadTime = System.currentTimeMillis();
        entry.invalid = false;
        entry.loading = false;
        entry.loaded = true;
        // indexOf gives -1 if the entry is not in nativeList, so index becomes 0 and the rotation
        // starts again from the first unit.
        manager.nativeSlot.answered(true, manager.nativeList.indexOf(entry));
    }
}
