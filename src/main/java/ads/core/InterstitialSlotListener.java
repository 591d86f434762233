package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Answers to a Facebook interstitial load, and its display. A dismissed ad is used up, so the
 * slot is requested again; while it is on screen the helper is running and loads nothing.
 */
public class InterstitialSlotListener implements InterstitialAdListener {
    private final NativeLoader loader;
    private final NativeLoader.InterstitialSlot slot;
    /** Frozen at the first request: the listener is created once per slot. */
    private final boolean isPreload;

    public InterstitialSlotListener(NativeLoader loader, NativeLoader.InterstitialSlot slot, boolean isPreload) {
        this.loader = loader;
        this.slot = slot;
        this.isPreload = isPreload;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        slot.loaded = true;
        answered(true);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        answered(false);
    }

    private void answered(boolean loaded) {
        slot.loading = false;
        if (isPreload) {
            loader.fullPreloadState.requesting = false;
        }
        loader.fullState.answered(loaded, loader.fullSlots.indexOf(slot));
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdAppHelper.getInstance(loader.context).running = true;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        slot.loaded = false;
        slot.pendingShow = false;
        AdAppHelper.getInstance(loader.context).running = false;
    }
}
