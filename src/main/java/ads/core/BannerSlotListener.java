package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Answers to a Facebook banner load. Each answer ends the outstanding request, is counted, and
 * moves the rotation one past the placement that answered, so a round can end.
 */
public class BannerSlotListener implements AdListener {
    private final NativeLoader loader;
    private final NativeLoader.BannerSlot slot;

    public BannerSlotListener(NativeLoader loader, NativeLoader.BannerSlot slot) {
        this.loader = loader;
        this.slot = slot;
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
        loader.bannerState.answered(loaded, loader.bannerSlots.indexOf(slot));
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
