/*
 * Turns a Facebook rewarded video's load answer into rotation state: it flags the slot, then
 * answered ends the request, counts it and stamps the placement's load time.
 */
package ads.core;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

/** Answers to a Facebook rewarded video load; the rotation moves on as BannerSlotListener's does. */
public class RewardedAdListener implements RewardedVideoAdListener {
    private final NativeLoader loader;
    private final NativeLoader.VideoSlot slot;

    public RewardedAdListener(NativeLoader loader, NativeLoader.VideoSlot slot) {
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
        // A slot at position 1 moves videoState.index to 2; a slot missing from videoSlots gives
        // -1 and restarts the rotation at 0.
        loader.videoState.answered(loaded, loader.videoSlots.indexOf(slot));
        loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
    }
}
