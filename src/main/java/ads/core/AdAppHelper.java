package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ads.core.model.AdCache;

/**
 * The ad plugin's façade: holds the app's AdConfig, creates the ad managers, switches their
 * formats on and runs their rotation steps from a tick on the main looper.
 */
public class AdAppHelper {
    /** The app's config; set before the first getInstance. */
    public static AdConfig adConfigCache;
    /** AdChoices corner of AdMob native ads (NativeAdOptions.ADCHOICES_*, 1 = top right). */
    public static int adChoicesPlacement = 1;
    /** Background and text colour of native ads, by group position. */
    public static int[] backgroundColors;
    public static int[] textColors;
    /** Time between two rotation steps. */
    public static final long TICK_MS = 1000;

    public static AdAppHelper instance;
    /** Set by NativeLoader.showFullAd when a high-eCPM ad falls in randomPercent. */
    public static boolean initialized;

    public Context context;
    public AdConfig config;
    /** True while a full-screen ad is on screen: no load is made then. */
    public boolean running;
    public boolean debug;
    public String logTag = "AdAppHelper";
    public AdMobManager adMob;
    public NativeLoader facebook;
    /** Drawable resource for the Facebook native ad unit's background, -1 for none. */
    public int nativeBackgroundRes = -1;
    /** What is known of each placement's ad (its eCPM), by placement id. */
    public HashMap<String, AdCache> cachedAds = new HashMap<>();
    public ads.core.splash.SplashAdListener listener;
    public Set<String> placements = new LinkedHashSet<>();
    public Handler handler;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            loadAds();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public AdAppHelper(Context context) {
        this.context = context;
        this.config = adConfigCache != null ? adConfigCache : new AdConfig();
    }

    public static synchronized AdAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdAppHelper(context.getApplicationContext());
            // The managers call getInstance from their constructors, so they come after the
            // instance is set.
            instance.start();
        }
        return instance;
    }

    public void start() {
        adMob = new AdMobManager(context);
        adMob.bannerEnabled = true;
        adMob.bannerNativeEnabled = true;
        adMob.nativeBannerEnabled = true;
        adMob.nativeEnabled = true;
        adMob.nativeFullEnabled = true;
        adMob.fullEnabled = true;
        adMob.videoEnabled = true;
        adMob.openAdEnabled = true;
        facebook = new NativeLoader(context);
        facebook.bannerEnabled = true;
        facebook.nativeEnabled = true;
        facebook.nativeFullEnabled = true;
        facebook.nativeBannerEnabled = true;
        facebook.fullEnabled = true;
        facebook.videoEnabled = true;
        handler = new Handler(Looper.getMainLooper());
        handler.post(tick);
    }

    /** One rotation step of every format. */
    public void loadAds() {
        adMob.loadBanner();
        adMob.loadBannerNative();
        adMob.loadNativeBanner();
        adMob.loadFull();
        adMob.loadNative();
        adMob.loadNativeFull();
        adMob.loadOpenAd();
        adMob.loadVideo();
        facebook.loadBannerAds();
        facebook.loadNativeBannerViews();
        facebook.loadNativeBannerAds();
        facebook.loadFullAds();
        facebook.loadNativeAds();
        facebook.loadNativeFullAds();
        facebook.loadVideoAds();
    }

    public void setListener(ads.core.splash.SplashAdListener listener) {
        this.listener = listener;
        adMob.adListener = listener;
        facebook.errorCallback = listener;
    }

    /** Test mode logs every request and event. */
    public void setTestMode(boolean testMode) {
        debug = testMode;
    }

    public void registerPlacement(String adUnitId) {
        placements.add(adUnitId);
    }

    public boolean isInBlackList(String adUnitId) {
        return config.blackList.contains(adUnitId);
    }

    /** Null when nothing is known of the placement. */
    public AdCache getCachedAd(String placementId) {
        return cachedAds.get(placementId);
    }

    /** FacebookAdActivity has closed the native full-screen ad of this slot: it is used up. */
    public void onNativeFullClosed(String placementId, int position) {
        for (NativeLoader.NativeSlot slot : facebook.nativeFullSlots) {
            if (slot.placementId.equals(placementId) && slot.position == position) {
                slot.loaded = false;
            }
        }
    }

    public int getMaxShowCount(String adUnitId) {
        return config.data.maxShowCount;
    }

    /** Milliseconds after loading during which a native ad may be shown however often it was. */
    public int getSwitchTimeFor(String adUnitId) {
        return config.data.switchTimeMs;
    }

    /** Splits a comma-separated id list. */
    public static List<String> getIdList(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** Sets the analytics key that the plugin's events are reported under. */
    public static void trackEvent(String category, String key) {
        Log.d("AdAppHelper", "analytics " + category + " key " + key);
    }

    public void trackEvent(String category, String action, String label) {
        if (debug) {
            Log.d(logTag, category + " / " + action + " / " + label);
        }
    }

    public void log(String message) {
        Log.d(logTag, message);
    }
}
