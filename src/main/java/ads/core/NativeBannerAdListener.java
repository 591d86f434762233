/*
 * Handles only a native-banner request's failure; its success arrives through
 * NativeBannerLoadedListener, so the two together end each request.
 */
package ads.core;

import com.google.android.gms.ads.AdListener;

/** A native-banner entry's request has failed. */
public class NativeBannerAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeEntry entry;

    public NativeBannerAdListener(AdMobManager manager, AdMobManager.NativeEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only loading is cleared: an ad loaded earlier stays on the entry, and the entry stays
        // loaded.
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.nativeBannerSlot.answered(false, manager.nativeBannerList.indexOf(entry));
    }
}
