package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Answers to a Facebook native banner ad load. The loader hands over the ad it loads; once it
 * has loaded it goes on the slot and is rendered into the slot's container.
 */
public class NativeBannerAdSlotListener implements NativeAdListener {
    private final NativeLoader loader;
    private final NativeLoader.NativeBannerSlot slot;
    private final NativeBannerAd ad;

    public NativeBannerAdSlotListener(NativeLoader loader, NativeLoader.NativeBannerSlot slot, NativeBannerAd ad) {
        this.loader = loader;
        this.slot = slot;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(Ad loaded) {
        slot.ad = ad;
        slot.loaded = true;
        answered(true);
        loader.renderNativeBannerAd(slot, slot.position);
    }

    @Override
    public void onError(Ad failed, AdError error) {
        AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        answered(false);
    }

    private void answered(boolean loaded) {
        slot.loading = false;
        loader.nativeBannerAdState.answered(loaded, loader.nativeBannerAdSlots.indexOf(slot));
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
