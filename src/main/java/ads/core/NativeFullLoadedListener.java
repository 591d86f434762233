/*
 * Puts a loaded native full-screen ad on its entry, where NativeFullAdListener.closed later finds
 * it by identity to mark the entry unloaded.
 */
package ads.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A native full-screen entry's ad has loaded (its failures come to NativeFullAdListener). */
public class NativeFullLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeFullEntry entry;

    public NativeFullLoadedListener(AdMobManager manager, AdMobManager.NativeFullEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // No load time is stamped here, unlike the native and native-banner listeners.
        entry.ad = ad;
        entry.loading = false;
        entry.loaded = true;
        manager.nativeFullSlot.answered(true, manager.nativeFullList.indexOf(entry));
    }
}
