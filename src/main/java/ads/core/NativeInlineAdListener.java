package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/** Answers to a Facebook native ad load; the loaded ad goes on the slot for getNativeView. */
public class NativeInlineAdListener implements NativeAdListener {
    private final NativeLoader loader;
    private final NativeLoader.NativeSlot slot;
    private final boolean isPreload;
    private final NativeAd ad;

    public NativeInlineAdListener(NativeLoader loader, NativeLoader.NativeSlot slot, boolean isPreload, NativeAd ad) {
        this.loader = loader;
        this.slot = slot;
        this.isPreload = isPreload;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(Ad loaded) {
        slot.ad = ad;
        slot.loaded = true;
        answered(true);
    }

    @Override
    public void onError(Ad failed, AdError error) {
        AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        answered(false);
    }

    /** The ad's view is on screen: from now on its switch time runs and the show limit applies. */
    @Override
    public void onLoggingImpression(Ad shown) {
        slot.frequencyCapped = true;
        slot.lastShownTime = System.currentTimeMillis();
    }

    private void answered(boolean loaded) {
        slot.loading = false;
        if (isPreload) {
            loader.nativePreloadState.requesting = false;
        }
        loader.nativeState.answered(loaded, loader.nativeSlots.indexOf(slot));
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
