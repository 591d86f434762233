package ads.core;

/** Posted nativeShowDelaySec after getBannerNativeView hands out a banner-native: reports the show. */
public class BannerNativeShownTask implements Runnable {
    public final AdMobManager manager;

    public BannerNativeShownTask(AdMobManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        AdAppHelper.getInstance(manager.context).trackEvent(AdRequestSettings.trackingCategory, "ADMOB_BANNER_NATIVE", "shown");
    }
}
