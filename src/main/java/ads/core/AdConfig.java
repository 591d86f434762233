package ads.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad plugin's settings: one list of unit groups per format and network, and the rotation
 * knobs in data. The app builds it (AdConfigFactory) and hands it to AdAppHelper.adConfigCache.
 */
public class AdConfig {
    public Data data = new Data();
    public Limit limit = new Limit();
    public Exclusion exclusion = new Exclusion();
    /** Unit ids that are loaded but never reported ready or shown. */
    public List<String> blackList = new ArrayList<>();

    // AdMob ad unit groups (AdMobManager)
    public List<UnitGroup> bannerGroups = new ArrayList<>();
    public List<UnitGroup> bannerNativeGroups = new ArrayList<>();
    public List<UnitGroup> nativeBannerGroups = new ArrayList<>();
    public List<UnitGroup> fullGroups = new ArrayList<>();
    public List<UnitGroup> nativeGroups = new ArrayList<>();
    public List<UnitGroup> nativeFullGroups = new ArrayList<>();
    public List<UnitGroup> videoGroups = new ArrayList<>();
    public List<UnitGroup> openAdGroups = new ArrayList<>();
    /** The p-th size goes to the p-th unit of every banner-native group. */
    public List<BannerSize> bannerNativeSizes = new ArrayList<>();

    // Audience Network placement groups (NativeLoader)
    public List<UnitGroup> bannerUnits = new ArrayList<>();
    public List<UnitGroup> fullUnits = new ArrayList<>();
    public List<UnitGroup> nativeUnits = new ArrayList<>();
    public List<UnitGroup> nativeFullUnits = new ArrayList<>();
    public List<UnitGroup> videoUnits = new ArrayList<>();
    public List<UnitGroup> nativeBannerUnits = new ArrayList<>();
    public List<UnitGroup> nativeBannerAdUnits = new ArrayList<>();

    /** One group of unit ids, tried in order. */
    public static class UnitGroup {
        public List<String> adUnitIds;

        public UnitGroup(String... adUnitIds) {
            this.adUnitIds = new ArrayList<>(Arrays.asList(adUnitIds));
        }
    }

    /** mode 1: placements named in keywords get the loading screen before a full-screen show. */
    public static class Limit {
        public int mode;
        public List<String> keywords = new ArrayList<>();
    }

    /** mode 1: each entry gives the percent of binds of its placement that keep the ignore button off. */
    public static class Exclusion {
        public int mode;
        public List<AdExclusionEntry> entries = new ArrayList<>();
    }

    public static class AdExclusionEntry {
        public String placementId;
        public int percent;
    }

    public static class Data {
        /** Seconds to wait after a whole round before starting again from the first unit. */
        public int roundIntervalSec;
        /** Seconds an outstanding request may take before the rotation moves on. */
        public int timeoutSec;
        /** Load caps: banner (and native banner), native, full-screen, rewarded. */
        public int bannerMax;
        public int nativeMax;
        public int fullMax;
        public int videoMax;
        /** A format stops requesting once this many loads failed. */
        public int maxFail;
        public int nativeShowDelaySec;
        /** Percent of native binds that register the asset views with the ad view. */
        public int layoutPercent;
        /** How often a native ad may be shown before it counts as used up, and for how many ms after loading it may be shown anyway. */
        public int maxShowCount;
        public int switchTimeMs;

        // Audience Network only
        /** Minimum seconds between two loads of one placement. */
        public int reloadIntervalSeconds;
        public int ignoreButtonPercent;
        /** 1: only the call-to-action is clickable. */
        public int ctaMode;
        public double ecpmThreshold;
        public int randomEnabled;
        public int randomPercent;
        public int clickLoadingMode;
        public int loadingWindowPercent;
    }
}
