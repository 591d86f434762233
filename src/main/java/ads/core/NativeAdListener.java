package ads.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A native entry's request has failed, or its ad has been on screen. After a failure the entry
 * still holds oldAd, the ad it had when the request went out, and stays loaded if it had one.
 */
public class NativeAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeEntry entry;
    public final UnifiedNativeAd oldAd;
    public final boolean jumpout;

    public NativeAdListener(AdMobManager manager, AdMobManager.NativeEntry entry, UnifiedNativeAd oldAd, boolean jumpout) {
        this.manager = manager;
        this.entry = entry;
        this.oldAd = oldAd;
        this.jumpout = jumpout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.nativeSlot.answered(false, manager.nativeList.indexOf(entry));
    }

    /**
     * The ad has been on screen: once it has been shown the max show count and its switch time has
     * run out, the entry is no longer ready and is requested again.
     */
    @Override
    public void onAdImpression() {
        entry.used = true;
    }
}
