package ads.core;

import ads.core.listener.AdCallback;

/**
 * Shows a Facebook interstitial once the loading screen before it has ended, as
 * NativeLoader.showFullAd does when it shows at once.
 */
public class ShowCallback implements AdCallback {
    private final NativeLoader loader;
    private final String placement;
    private final NativeLoader.InterstitialSlot slot;

    public ShowCallback(NativeLoader loader, String placement, NativeLoader.InterstitialSlot slot) {
        this.loader = loader;
        this.placement = placement;
        this.slot = slot;
    }

    @Override
    public void onLoadingFinished() {
        try {
            slot.pendingShow = true;
            loader.pendingPlacement = placement;
            slot.ad.show();
        } catch (Exception e) {
            if (loader.errorCallback != null) {
                loader.errorCallback.onError(AdEvent.SHOW_FAILED, slot.position);
            }
        }
    }
}
