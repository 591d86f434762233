/*
 * Builds a new AdConfig on each call, so a caller can change its copy without touching others. It
 * first sets the numeric limits and intervals, then adds one unit group per list. Unit ids
 * starting "ca-app-pub-" go into the first set of lists, and ids of the form digits_digits go into
 * the second set.
 */
package app.pdf.viewer.util;

import ads.core.AdConfig;
import ads.core.BannerSize;

/**
 * The app's ad settings: one unit group per format for each ad network, and the rotation knobs.
 */
public class AdConfigFactory {
    public static AdConfig create() {
        AdConfig config = new AdConfig();
        config.data.roundIntervalSec = 30;
        config.data.timeoutSec = 20;
        config.data.bannerMax = 2;
        config.data.nativeMax = 2;
        config.data.fullMax = 2;
        config.data.videoMax = 1;
        config.data.maxFail = 5;
        config.data.nativeShowDelaySec = 2;
        config.data.layoutPercent = 100;
        config.data.maxShowCount = 3;
        // Expressed in milliseconds: 30000 ms is the same 30 seconds as roundIntervalSec and
        // reloadIntervalSeconds.
        config.data.switchTimeMs = 30000;
        config.data.reloadIntervalSeconds = 30;

        config.bannerGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000001"));
        config.bannerNativeGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000002"));
        // The only size listed, 320 by 100.
        config.bannerNativeSizes.add(new BannerSize(320, 100));
        config.nativeBannerGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000003"));
        config.fullGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000004"));
        config.nativeGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000005"));
        config.nativeFullGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000006"));
        config.videoGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000007"));
        config.openAdGroups.add(new AdConfig.UnitGroup("ca-app-pub-1000000000000001/1000000008"));

        // The second set of lists, each also with a single unit group.
        config.bannerUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000001"));
        config.fullUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000002"));
        config.nativeUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000003"));
        config.nativeFullUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000004"));
        config.videoUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000005"));
        config.nativeBannerUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000006"));
        config.nativeBannerAdUnits.add(new AdConfig.UnitGroup("100000000000001_200000000000007"));
        return config;
    }
}
