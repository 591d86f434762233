package ads.core;

import com.google.android.gms.ads.AdListener;

/**
 * Answers of one interstitial entry: its loads, and its show, during which the helper is running.
 * Created with the entry's InterstitialAd, so overflow is that of the first request; an overflow
 * request's answer also ends the preload request.
 */
public class FullAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.InterstitialEntry entry;
    public final boolean overflow;

    public FullAdListener(AdMobManager manager, AdMobManager.InterstitialEntry entry, boolean overflow) {
        this.manager = manager;
        this.entry = entry;
        this.overflow = overflow;
    }

    @Override
    public void onAdLoaded() {
        entry.loading = false;
        entry.loaded = true;
        if (overflow) {
            manager.preloadSlot.requesting = false;
        }
        manager.fullSlot.answered(true, manager.fullList.indexOf(entry));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        if (overflow) {
            manager.preloadSlot.requesting = false;
        }
        manager.fullSlot.answered(false, manager.fullList.indexOf(entry));
    }

    @Override
    public void onAdOpened() {
        AdAppHelper.getInstance(manager.context).running = true;
    }

    /** A shown interstitial is used up: the entry is requested again. */
    @Override
    public void onAdClosed() {
        entry.loaded = false;
        AdAppHelper.getInstance(manager.context).running = false;
    }
}
