/*
 * Turns the load answer of one banner-native AdView into rotation state: the entry's flags change,
 * then the shared bannerNativeSlot counts the answer and moves past that entry.
 */
package ads.core;

import com.google.android.gms.ads.AdListener;

/** Load answers of one banner-native entry (as BannerAdListener, on the banner-native slot). */
public class BannerNativeAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.BannerEntry entry;

    public BannerNativeAdListener(AdMobManager manager, AdMobManager.BannerEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onAdLoaded() {
        entry.loading = false;
        entry.loaded = true;
        // With three entries, an answer from position 2 sets index to 3, the list size, which ends
        // the round.
        manager.bannerNativeSlot.answered(true, manager.bannerNativeList.indexOf(entry));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.bannerNativeSlot.answered(false, manager.bannerNativeList.indexOf(entry));
    }
}
