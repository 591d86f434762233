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
        loader.nativeBannerAdState.loadCount++;
        answered();
        loader.renderNativeBannerAd(slot, slot.position);
    }

    @Override
    public void onError(Ad failed, AdError error) {
        loader.nativeBannerAdState.failCount++;
        AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        answered();
    }

    private void answered() {
        slot.loading = false;
        loader.nativeBannerAdState.expired = false;
        loader.nativeBannerAdState.index = loader.nativeBannerAdSlots.indexOf(slot) + 1;
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
