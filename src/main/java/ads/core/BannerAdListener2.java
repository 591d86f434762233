package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Answers to a Facebook banner load. Each answer ends the outstanding request, is counted, and
 * moves the rotation one past the placement that answered, so a round can end.
 */
public class BannerAdListener2 implements AdListener {
    private final NativeLoader loader;
    private final NativeLoader.BannerSlot slot;

    public BannerAdListener2(NativeLoader loader, NativeLoader.BannerSlot slot) {
        this.loader = loader;
        this.slot = slot;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        slot.loaded = true;
        loader.bannerState.loadCount++;
        answered();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        loader.bannerState.failCount++;
        AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
        answered();
    }

    private void answered() {
        slot.loading = false;
        loader.bannerState.expired = false;
        loader.bannerState.index = loader.bannerSlots.indexOf(slot) + 1;
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
