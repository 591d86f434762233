/*
 * Keeps one AdMob request pipeline per ad format (banner, banner-sized native, native banner,
 * interstitial, native, native full screen, rewarded video and app-open) and hands loaded ads to
 * callers. The constructor turns the config's unit groups into per-format entry lists, where each
 * entry remembers its group number (position) and its place within that group (index). Each load
 * method walks its list using an AdLoadState slot, which holds the rotation index, the round and
 * request timestamps, and the load and failure counters. The has and get methods read each entry's
 * loaded, used and blacklist state. The show and request methods start the SDK calls, whose
 * listeners are built around the entry they report on. Config values are read fresh from the
 * AdAppHelper singleton on nearly every call, so a config change takes effect on the next call
 * without rebuilding this object.
 */
package ads.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.activity.AdmobAdActivity;
import com.bestgo.adsplugin.ads.activity.LoadingActivity;
import com.bestgo.adsplugin.views.MarqueeTextView;
import com.bestgo.adsplugin.views.NativeAdContainer;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import ads.core.info.AdInfo;
import ads.core.listener.AdEventListener;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdMobManager {

    public String lastMessage = "";
    /**
     * Used both to build SDK objects and to reach the AdAppHelper singleton. Every startActivity
     * call made on it sets FLAG_ACTIVITY_NEW_TASK, so it need not be an Activity.
     */
    public Context context;

    /**
     * Per-format switches. Each load method returns at once while its flag is false. They start
     * false and are not set anywhere in this class.
     */
    public boolean bannerEnabled;
    public boolean nativeBannerEnabled;
    public boolean bannerNativeEnabled;
    public boolean nativeEnabled;
    public boolean nativeFullEnabled;
    public boolean fullEnabled;
    public boolean videoEnabled;
    public boolean openAdEnabled;

    /**
     * Rotation state per format. index is the next list position to try, and roundTime marks when
     * the last entry of a pass was requested. requesting and requestTime track the one outstanding
     * request, and loadCount and failCount are checked against the config caps.
     */
    public AdLoadState fullSlot;
    /**
     * Only its requesting flag is touched here, by requestFull when a request is marked as
     * overflow.
     */
    public AdLoadState preloadSlot;
    public AdLoadState nativeSlot;
    public AdLoadState videoSlot;
    public AdLoadState bannerSlot;
    public AdLoadState nativeBannerSlot;
    public AdLoadState bannerNativeSlot;
    public AdLoadState nativeFullSlot;
    public AdLoadState openAdSlot;

    /**
     * Bound to the main looper, so tasks posted from getBannerNativeView run on the UI thread. It
     * is created after the constructor's try block, so it exists even when list building fails.
     */
    public Handler mainHandler;

    /**
     * Built from the config groups in the constructor. A list stays null if the constructor's try
     * block throws before reaching it, which is why the has methods check for null.
     */
    public ArrayList<BannerEntry> bannerList;
    public ArrayList<BannerEntry> bannerNativeList;
    public ArrayList<NativeEntry> nativeBannerList;
    public ArrayList<InterstitialEntry> fullList;
    public ArrayList<NativeEntry> nativeList;
    public ArrayList<NativeFullEntry> nativeFullList;
    /**
     * One entry shared by every rewarded unit id. The ids are cycled, but loading and loaded live
     * on this single object, so at most one rewarded request is outstanding at a time.
     */
    public RewardedEntry rewardedEntry;
    public ArrayList<AppOpenEntry> openAdList;

    /**
     * Holds -1 until the first interstitial request, when requestFull stores that request's time.
     * Later requests leave it alone.
     */
    public long firstLoadTime = -1;
    /**
     * Placement of the most recent showFull call, recorded just before the ad is shown.
     */
    public String lastPlacement = "";

    public AdLoadState splashSlot;


    /**
     * Optional observer. Every call on it is guarded by a null check, so leaving it null silently
     * drops request events and show failures.
     */
    public AdEventListener adListener;

    /**
     * adUnitId holds the id of the current or last rewarded request, copied from adUnitIds by
     * loadVideo. The ad object is created once and reused for every id.
     */
    static class RewardedEntry {
        public RewardedVideoAd ad;
        public String adUnitId;
        public boolean loading;
        public boolean loaded;
        public boolean used;
        public ArrayList<String> adUnitIds;
    }

    /**
     * position is the config group number and index is the unit's place within that group. The ad
     * is created on the first request and reused, with its listener fixed at that time.
     */
    static class InterstitialEntry {
        public InterstitialAd ad;
        public String adUnitId;
        public boolean loading;
        public boolean loaded;
        public int position;
        public int index;
        public boolean used;
    }

    /**
     * Shared by plain banners and banner-sized native units. width and height come from
     * bannerNativeSizes for the latter and stay 0 for plain banners. container wraps adView when
     * getBannerNativeView hands it out.
     */
    static class BannerEntry {
        public AdView adView;
        public String adUnitId;
        public boolean loading;
        public boolean loaded;
        public NativeAdContainer container;
        public int position;
        public int index;
        public int height;
        public int width;
    }

    /**
     * Used for both the native list and the native banner list. heightDp and style record what the
     * container was last inflated for, so getNativeView can skip re-inflating. showCount and used
     * feed the reuse rule in isNativeReady, and invalid excludes the entry from it.
     */
    static class NativeEntry {
        public NativeAdContainer container;
        public UnifiedNativeAd ad;
        public String adUnitId;
        public boolean loaded;
        public boolean used;
        public boolean invalid;
        public long loadTime;
        public boolean loading;
        public int position;
        public int index;
        public int heightDp;
        public int showCount;
        public String tag;
        public AdStyle style = AdStyle.StyleNull;

        public static long setLoadTime(NativeEntry entry, long loadTime) {
            return loadTime;
        }
    }

    /**
     * placement is set by showNativeFull, while the ad itself is handed to AdmobAdActivity for
     * display.
     */
    static class NativeFullEntry {
        public UnifiedNativeAd ad;
        public String adUnitId;
        public boolean used;
        public boolean loading;
        public int position;
        public int index;
        public boolean loaded;
        public String placement = "";
    }

    /**
     * Holds only the load callback. The callback is created on the first request for this entry
     * and reused for every later one.
     */
    static class AppOpenEntry {
        public AppOpenAd.AppOpenAdLoadCallback loadCallback;
        public String adUnitId;
        public boolean loading;
        public boolean loaded;
        public int position;
        public int index;
    }


    // Initialization methods
    public AdMobManager(final Context context) {
        // Context is stored first because the list building below reads the config through it.
        this.context = context;
        // Every slot is created before the try block, so load methods can read the slots even if
        // reading the config fails.
        this.fullSlot = new AdLoadState();
        this.nativeSlot = new AdLoadState();
        this.videoSlot = new AdLoadState();
        this.bannerSlot = new AdLoadState();
        this.nativeBannerSlot = new AdLoadState();
        this.bannerNativeSlot = new AdLoadState();
        this.nativeFullSlot = new AdLoadState();
        this.openAdSlot = new AdLoadState();
        this.preloadSlot = new AdLoadState();
        this.splashSlot = new AdLoadState();
        Logger.log("步骤2.1.1.1：Ad对象初始化-AdMob-new对象-开始");
        // Any exception here, for example a missing group list in the config, is logged and stops
        // list building. Lists not yet assigned stay null, and the manager carries on with what
        // was built.
        try {
            AdConfig config = AdAppHelper.getInstance(context).config;
            ArrayList<BannerEntry> bannerList = new ArrayList<>();

            Logger.log("步骤2.1.1.1.1：Ad对象初始化-AdMob-new对象-banner-开始");
            // For group i, each unit gets position i and an index p counting from 0 inside the
            // group. For example, groups [[a, b], [c]] give a(0,0), b(0,1) and c(1,0).
            for (int i = 0; i < config.bannerGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.bannerGroups.get(i).adUnitIds) {
                    BannerEntry entry = new BannerEntry();
                    // Each unit id is registered with AdAppHelper as a placement. The open-ad
                    // units further down are not registered.
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    bannerList.add(entry);
                    ++p;
                }
            }

            // Each list is assigned only after it is complete, so a failure mid-group leaves the
            // field null rather than half filled.
            this.bannerList = bannerList;
            Logger.log("步骤2.1.1.1.1：Ad对象初始化-AdMob-new对象-banner-结束");
            ArrayList<BannerEntry> bannerNativeList = new ArrayList<>();
            Logger.log("步骤2.1.1.1.2：Ad对象初始化-AdMob-new对象-BannerNative-开始");

            for (int i = 0; i < config.bannerNativeGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.bannerNativeGroups.get(i).adUnitIds) {
                    BannerEntry bannerEntry = new BannerEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    bannerEntry.adUnitId = unitId;
                    bannerEntry.position = i;

                    // Sizes are picked by the unit's index within its group, not by group. With
                    // two configured sizes, the third unit of any group (p = 2) gets none and
                    // keeps width and height at 0.
                    if (p < config.bannerNativeSizes.size()) {
                        BannerSize size = config.bannerNativeSizes.get(p);
                        bannerEntry.width = size.width;
                        bannerEntry.height = size.height;
                    }

                    bannerEntry.index = p++;
                    bannerNativeList.add(bannerEntry);
                }
            }

            this.bannerNativeList = bannerNativeList;
            Logger.log("步骤2.1.1.1.2：Ad对象初始化-AdMob-new对象-BannerNative-结束");
            ArrayList<NativeEntry> nativeBannerList = new ArrayList<>();
            Logger.log("步骤2.1.1.1.3：Ad对象初始化-AdMob-new对象-NativeBanner-开始");

            for (int i = 0; i < config.nativeBannerGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.nativeBannerGroups.get(i).adUnitIds) {
                    NativeEntry entry = new NativeEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    nativeBannerList.add(entry);
                    ++p;
                }
            }

            this.nativeBannerList = nativeBannerList;
            Logger.log("步骤2.1.1.1.3：Ad对象初始化-AdMob-new对象-NativeBanner-结束");
            ArrayList<InterstitialEntry> fullList = new ArrayList<>();
            Logger.log("步骤2.1.1.1.4：Ad对象初始化-AdMob-new对象-全屏-开始");

            for (int i = 0; i < config.fullGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.fullGroups.get(i).adUnitIds) {
                    InterstitialEntry entry = new InterstitialEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    fullList.add(entry);
                    ++p;
                }
            }

            this.fullList = fullList;
            Logger.log("步骤2.1.1.1.4：Ad对象初始化-AdMob-new对象-全屏-结束");
            ArrayList<NativeEntry> nativeList = new ArrayList<>();
            Logger.log("步骤2.1.1.1.5：Ad对象初始化-AdMob-new对象-native-开始");

            for (int i = 0; i < config.nativeGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.nativeGroups.get(i).adUnitIds) {
                    NativeEntry entry = new NativeEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    nativeList.add(entry);
                    ++p;
                }
            }

            this.nativeList = nativeList;
            Logger.log("步骤2.1.1.1.5：Ad对象初始化-AdMob-new对象-native-结束");
            ArrayList<NativeFullEntry> nativeFullList = new ArrayList<>();
            Logger.log("步骤2.1.1.1.6：Ad对象初始化-AdMob-new对象-native全屏-开始");

            for (int i = 0; i < config.nativeFullGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.nativeFullGroups.get(i).adUnitIds) {
                    NativeFullEntry entry = new NativeFullEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    nativeFullList.add(entry);
                    ++p;
                }
            }

            this.nativeFullList = nativeFullList;
            Logger.log("步骤2.1.1.1.6：Ad对象初始化-AdMob-new对象-native全屏-结束");
            this.rewardedEntry = new RewardedEntry();
            this.rewardedEntry.adUnitIds = new ArrayList<>();
            Logger.log("步骤2.1.1.1.7：Ad对象初始化-AdMob-new对象-video-开始");

            // Video groups are flattened into one id list, so group and index are not kept for
            // rewarded units.
            for (int i = 0; i < config.videoGroups.size(); ++i) {
                for (String unitId : config.videoGroups.get(i).adUnitIds) {
                    this.rewardedEntry.adUnitIds.add(unitId);
                }
            }

            Logger.log("步骤2.1.1.1.7：Ad对象初始化-AdMob-new对象-video-结束");
            ArrayList<AppOpenEntry> openAdList = new ArrayList<>();

            for (int i = 0; i < config.openAdGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.openAdGroups.get(i).adUnitIds) {
                    AppOpenEntry entry = new AppOpenEntry();
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p;
                    openAdList.add(entry);
                    ++p;
                }
            }

            this.openAdList = openAdList;
        } catch (Exception e) {
            Logger.log("步骤2.1.1.1：Ad对象初始化-AdMob-new对象-失败原因(" + e.getMessage() + ")");
        }

        this.mainHandler = new Handler(Looper.getMainLooper());
        Logger.log("步骤2.1.1.1：Ad对象初始化-AdMob-new对象-结束");
    }

    /**
     * Picks a layout for the entry, inflates it and binds the ad into entry.container through
     * bindNativeAd. Returns false when there is no ad. If binding throws, the stack is logged and
     * loaded is cleared, so isNativeValid and isNativeReady then reject the entry and loadNative
     * may request it again.
     */
    public final boolean inflateNativeView(NativeEntry entry, int heightDp, AdStyle style) {
        if (entry.ad == null) {
            return false;
        } else {
            // Fallback layout, used when no case below matches. With StyleNull, any height other
            // than the six listed (for example -2 or 100) lands here.
            int layoutId = R.layout.adsplugin_native_match_parent_ad_layout_admob;
            if (style == AdStyle.StyleNull) {
                switch (heightDp) {
                    case 50:
                        layoutId = R.layout.adsplugin_native_50_ad_layout_admob;
                        break;
                    case 80:
                        layoutId = R.layout.adsplugin_native_80_ad_layout_admob;
                        break;
                    case 150:
                        layoutId = R.layout.adsplugin_native_150_ad_layout_admob;
                        break;
                    case 180:
                        layoutId = R.layout.adsplugin_native_180_ad_layout_admob;
                        break;
                    case 250:
                        layoutId = R.layout.adsplugin_native_250_ad_layout_admob;
                        break;
                    case 300:
                        layoutId = R.layout.adsplugin_native_300_ad_layout_admob;
                }
            } else {
                // Cases go by the enum's declaration order, so reordering the AdStyle constants
                // changes which layout each style gets. Ordinals outside 1 to 5 keep the fallback
                // layout.
                switch (style.ordinal()) {
                    case 1:
                        layoutId = R.layout.adsplugin_native_for_game_1_admob_layout;
                        break;
                    case 2:
                        layoutId = R.layout.adsplugin_native_for_game_2_admob_layout;
                        break;
                    case 3:
                        layoutId = R.layout.adsplugin_native_for_game_3_admob_layout;
                        break;
                    case 4:
                        layoutId = R.layout.adsplugin_native_for_game_4_admob_layout;
                        break;
                    case 5:
                        layoutId = R.layout.adsplugin_native_80_ad_layout_admob_for_translate;
                }
            }

            // Inflated without a parent; bindNativeAd then places it into the entry's container.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(this.context).inflate(layoutId, null);

            try {
                // entry.position, the config group number, is what bindNativeAd uses to pick
                // background and text colors.
                bindNativeAd(entry, adView, entry.position, heightDp, style);
                return true;
            } catch (Exception e) {
                StackTraceElement[] steArr = e.getStackTrace();
                if (steArr != null) {
                    for (StackTraceElement ste : steArr) {
                        AdAppHelper.getInstance(this.context).log(ste.toString());
                    }
                }

                entry.loaded = false;
                return false;
            }
        }
    }

    /**
     * True when the banner at this group and index is loaded and not blacklisted. False when the
     * list is null or no entry matches.
     */
    public boolean hasBannerAt(int group, int unit) {
        if (this.bannerList == null) {
            return false;
        } else {
            for (int i = 0; i < this.bannerList.size(); ++i) {
                BannerEntry entry = this.bannerList.get(i);
                if (entry.position == group && entry.index == unit && this.isBannerValid(entry)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True if any banner entry at all is loaded and not blacklisted, whatever its group.
     */
    public boolean hasBanner() {
        if (this.bannerList == null) {
            return false;
        } else {
            for (int i = 0; i < this.bannerList.size(); ++i) {
                BannerEntry entry = this.bannerList.get(i);
                if (this.isBannerValid(entry)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Uses isBannerUsable, which applies the same test as isBannerValid: not null, not
     * blacklisted, and loaded.
     */
    public boolean hasBannerNative() {
        if (this.bannerNativeList == null) {
            return false;
        } else {
            for (int i = 0; i < this.bannerNativeList.size(); ++i) {
                BannerEntry entry = this.bannerNativeList.get(i);
                if (this.isBannerUsable(entry)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * The null check sits in the loop condition, so a null list returns false. isFullValid also
     * requires the InterstitialAd object to exist, not just the loaded flag.
     */
    public boolean hasFull() {
        for (int i = 0; this.fullList != null && i < this.fullList.size(); ++i) {
            InterstitialEntry entry = this.fullList.get(i);
            if (this.isFullValid(entry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * An entry counts only if it is loaded, not blacklisted, and still ready under the reuse rule
     * in isNativeReady.
     */
    public boolean hasNative() {
        if (this.nativeList == null) {
            return false;
        } else {
            for (int i = 0; i < this.nativeList.size(); ++i) {
                NativeEntry entry = this.nativeList.get(i);
                if (this.isNativeValid(entry) && this.isNativeReady(entry, false, true)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Same test as hasNative, applied to the native banner list.
     */
    public boolean hasNativeBanner() {
        if (this.nativeBannerList == null) {
            return false;
        } else {
            for (int i = 0; i < this.nativeBannerList.size(); ++i) {
                NativeEntry entry = this.nativeBannerList.get(i);
                if (this.isNativeValid(entry) && this.isNativeReady(entry, false, false)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean hasNativeFull() {
        for (int i = 0; this.nativeFullList != null && i < this.nativeFullList.size(); ++i) {
            NativeFullEntry entry = this.nativeFullList.get(i);
            if (this.isNativeFullValid(entry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Issues at most one banner request per call. Nothing is sent when banners are off, the list
     * is empty or AdAppHelper reports running. Otherwise the rotation first waits out the round
     * interval or a pending request before moving on.
     */
    public void loadBanner() {
        if (this.bannerList != null && this.bannerList.size() != 0) {
            if (this.bannerEnabled) {
                // While AdAppHelper's running flag is true, this and every other load method
                // return without requesting.
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    // An index past the end means the previous pass finished. A new pass starts
                    // from 0 only once roundIntervalSec seconds have passed since roundTime.
                    if (this.bannerSlot.index >= this.bannerList.size()) {
                        if (System.currentTimeMillis() - this.bannerSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobBanner一轮结束，重新请求");
                        }

                        this.bannerSlot.index = 0;
                    }

                    // requesting is set when a request goes out and cleared by the answer.
                    if (this.bannerSlot.requesting) {
                        // A request younger than timeoutSec blocks new ones. Once it is older, the
                        // index moves to the next entry and wraps at the end: in a list of 3,
                        // index 2 becomes 3 % 3 = 0.
                        if (System.currentTimeMillis() - this.bannerSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobBanner请求超时，请求下一个");
                        }

                        ++this.bannerSlot.index;
                        this.bannerSlot.index %= this.bannerList.size();
                    }

                    // Requests stop after bannerMax loads or maxFail failures for this slot. The
                    // counters live in the slot and are not reset in this method.
                    if (this.bannerSlot.loadCount < config.data.bannerMax) {
                        if (this.bannerSlot.failCount >= config.data.maxFail) {
                            // 什么都不做
                        } else {
                            // Scans from the rotation index for the first entry that is neither
                            // loaded nor loading and has an id, so loaded entries are skipped
                            // rather than reloaded. If none qualifies, nothing is sent and the
                            // index stays where it was.
                            for (int i = this.bannerSlot.index; i < this.bannerList.size(); ++i) {
                                BannerEntry entry = this.bannerList.get(i);
                                if (!entry.loaded && !entry.loading && !TextUtils.isEmpty(entry.adUnitId)) {
                                    long now = System.currentTimeMillis();
                                    // loading marks the entry and requesting marks the slot, so
                                    // neither this scan nor the timeout check above starts a
                                    // second request while this one is out.
                                    entry.loading = true;
                                    this.bannerSlot.requesting = true;
                                    this.bannerSlot.requestTime = now;
                                    // The AdView and its listener are built once per entry. Later
                                    // loads reuse them, and the listener stays tied to this entry
                                    // object.
                                    if (entry.adView == null) {
                                        entry.adView = new AdView(this.context);
                                        entry.adView.setAdUnitId(entry.adUnitId);
                                        entry.adView.setAdSize(new AdSize(-1, 50));
                                        entry.adView.setAdListener(new BannerAdListener(this, entry));
                                    }

                                    AdRequest.Builder builder = new AdRequest.Builder();
                                    // Test device ids from AdRequestSettings are added to every
                                    // request built in this class.
                                    List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

                                    for (String id : deviceIds) {
                                        builder.addTestDevice(id);
                                    }

                                    entry.adView.loadAd(builder.build());
                                    // Tracking and the optional listener are notified when the
                                    // request goes out, not when it completes.
                                    AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_BANNER", entry.adUnitId);
                                    if (this.adListener != null) {
                                        this.adListener.onEvent(AdEvent.BANNER, entry.adUnitId);
                                    }

                                    // The index stays on the requested entry; only the timeout
                                    // branch above moves it on.
                                    this.bannerSlot.index = i;
                                    // Requesting the last entry stamps roundTime, which the round
                                    // check uses once the index has passed the end. For example,
                                    // with 4 entries, a request at i = 3 stamps it.
                                    if (i >= this.bannerList.size() - 1) {
                                        this.bannerSlot.roundTime = System.currentTimeMillis();
                                    }

                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Same rotation as loadBanner, applied to banner-sized native units. It is capped by
     * nativeMax, and each AdView is sized from the entry's configured width and height.
     */
    public void loadBannerNative() {
        if (this.bannerNativeList != null && this.bannerNativeList.size() != 0) {
            if (this.bannerNativeEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.bannerNativeSlot.index >= this.bannerNativeList.size()) {
                        if (System.currentTimeMillis() - this.bannerNativeSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobBannerNative一轮结束，重新请求");
                        }

                        this.bannerNativeSlot.index = 0;
                    }

                    // The timeout handling matches loadBanner: a request older than timeoutSec is
                    // abandoned by moving the index on, wrapping at the end.
                    if (this.bannerNativeSlot.requesting) {
                        if (System.currentTimeMillis() - this.bannerNativeSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobBannerNative请求超时，请求下一个");
                        }

                        ++this.bannerNativeSlot.index;
                        this.bannerNativeSlot.index %= this.bannerNativeList.size();
                    }

                    // Both caps are checked in one condition. When either one is reached, the call
                    // returns without touching the index.
                    if (this.bannerNativeSlot.loadCount < config.data.nativeMax && this.bannerNativeSlot.failCount < config.data.maxFail) {
                        for (int i = this.bannerNativeSlot.index; i < this.bannerNativeList.size(); ++i) {
                            BannerEntry entry = this.bannerNativeList.get(i);
                            if (!entry.loading && !entry.loaded && !TextUtils.isEmpty(entry.adUnitId)) {
                                long now = System.currentTimeMillis();
                                entry.loading = true;
                                this.bannerNativeSlot.requesting = true;
                                this.bannerNativeSlot.requestTime = now;
                                if (entry.adView == null) {
                                    entry.adView = new AdView(this.context);
                                    entry.adView.setAdUnitId(entry.adUnitId);
                                    // width and height come from bannerNativeSizes in the
                                    // constructor, so entries without a matching size request 0 by
                                    // 0.
                                    entry.adView.setAdSize(new AdSize(entry.width, entry.height));
                                    entry.adView.setAdListener(new BannerNativeAdListener(this, entry));
                                }

                                AdRequest.Builder builder = new AdRequest.Builder();
                                List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

                                for (String id : deviceIds) {
                                    builder.addTestDevice(id);
                                }

                                entry.adView.loadAd(builder.build());
                                // Tracked under the ADMOB_NATIVE label, while the listener event
                                // is BANNER_NATIVE.
                                AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_NATIVE", entry.adUnitId);
                                if (this.adListener != null) {
                                    this.adListener.onEvent(AdEvent.BANNER_NATIVE, entry.adUnitId);
                                }

                                this.bannerNativeSlot.index = i;
                                if (i >= this.bannerNativeList.size() - 1) {
                                    this.bannerNativeSlot.roundTime = System.currentTimeMillis();
                                }

                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Same rotation as loadBanner for interstitials, capped by fullMax. The request is sent by
     * requestFull, which also sets the slot's requesting and requestTime.
     */
    public void loadFull() {
        if (this.fullList != null && this.fullList.size() != 0) {
            if (this.fullEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    // Each load method repeats this round check against its own slot, so the
                    // formats rotate independently of one another.
                    if (this.fullSlot.index >= this.fullList.size()) {
                        if (System.currentTimeMillis() - this.fullSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob全屏一轮结束，重新请求");
                        }

                        this.fullSlot.index = 0;
                    }

                    // A timed-out interstitial request is not cancelled; the rotation just moves
                    // on. Nothing in this class clears the old entry's loading flag, so later
                    // scans skip that entry until the flag is cleared elsewhere.
                    if (this.fullSlot.requesting) {
                        if (System.currentTimeMillis() - this.fullSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob全屏请求超时，请求下一个");
                        }

                        ++this.fullSlot.index;
                        this.fullSlot.index %= this.fullList.size();
                    }

                    if (this.fullSlot.loadCount < config.data.fullMax && this.fullSlot.failCount < config.data.maxFail) {
                        for (int i = this.fullSlot.index; i < this.fullList.size(); ++i) {
                            InterstitialEntry entry = this.fullList.get(i);
                            if (!entry.loaded && !entry.loading && !TextUtils.isEmpty(entry.adUnitId)) {
                                // Passing false marks this as a regular request, so preloadSlot is
                                // left alone.
                                this.requestFull(entry, false);
                                this.fullSlot.index = i;
                                if (i >= this.fullList.size() - 1) {
                                    this.fullSlot.roundTime = System.currentTimeMillis();
                                }

                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Rotation as in loadBanner, capped by nativeMax. The scan differs: it picks any entry that is
     * not loading and whose ad is not ready under isNativeReady. That means an entry that is
     * loaded, but shown up to its limit and used past the switch time, is requested again.
     */
    public void loadNative() {
        if (this.nativeList != null && this.nativeList.size() != 0) {
            if (this.nativeEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.nativeSlot.index >= this.nativeList.size()) {
                        if (System.currentTimeMillis() - this.nativeSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob原生一轮结束，重新请求");
                        }

                        this.nativeSlot.index = 0;
                    }

                    if (this.nativeSlot.requesting) {
                        if (System.currentTimeMillis() - this.nativeSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob原生请求超时，请求下一个");
                        }

                        ++this.nativeSlot.index;
                        this.nativeSlot.index %= this.nativeList.size();
                    }

                    if (this.nativeSlot.loadCount < config.data.nativeMax) {
                        if (this.nativeSlot.failCount >= config.data.maxFail) {
                            // 什么都不做
                        } else {
                            for (int i = this.nativeSlot.index; i < this.nativeList.size(); ++i) {
                                NativeEntry entry = this.nativeList.get(i);
                                // For example, with a maximum show count of 2, an entry shown
                                // twice and marked used stops being ready once the time since
                                // loadTime reaches the switch time. It is then picked here, and
                                // requestNative clears used and showCount.
                                if (!entry.loading && !TextUtils.isEmpty(entry.adUnitId) && !this.isNativeReady(entry, false, false)) {
                                    this.requestNative(entry, false);
                                    this.nativeSlot.index = i;
                                    if (i >= this.nativeList.size() - 1) {
                                        this.nativeSlot.roundTime = System.currentTimeMillis();
                                    }

                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Rotation for the native banner list, capped by bannerMax. Unlike loadNative, it also skips
     * entries already loaded, and it builds the AdLoader inline instead of through a request
     * helper.
     */
    public void loadNativeBanner() {
        if (this.nativeBannerList != null && this.nativeBannerList.size() != 0) {
            if (this.nativeBannerEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.nativeBannerSlot.index >= this.nativeBannerList.size()) {
                        if (System.currentTimeMillis() - this.nativeBannerSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob原生Banner一轮结束，重新请求");
                        }

                        this.nativeBannerSlot.index = 0;
                    }

                    if (this.nativeBannerSlot.requesting) {
                        if (System.currentTimeMillis() - this.nativeBannerSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob原生Banner请求超时，请求下一个");
                        }

                        ++this.nativeBannerSlot.index;
                        this.nativeBannerSlot.index %= this.nativeBannerList.size();
                    }

                    if (this.nativeBannerSlot.loadCount < config.data.bannerMax) {
                        if (this.nativeBannerSlot.failCount >= config.data.maxFail) {
                            // 什么都不做
                        } else {
                            for (int i = this.nativeBannerSlot.index; i < this.nativeBannerList.size(); ++i) {
                                NativeEntry entry = this.nativeBannerList.get(i);
                                if (!entry.loaded && !entry.loading && !TextUtils.isEmpty(entry.adUnitId) && !this.isNativeReady(entry, false, false)) {
                                    long now = System.currentTimeMillis();
                                    entry.loading = true;
                                    NativeEntry.setLoadTime(entry, now);
                                    this.nativeBannerSlot.requesting = true;
                                    this.nativeBannerSlot.requestTime = now;
                                    // A new AdLoader is built for every request, with one listener
                                    // for the loaded ad and one for load events, both bound to
                                    // this entry.
                                    AdLoader.Builder builder = new AdLoader.Builder(this.context, entry.adUnitId);
                                    builder.forUnifiedNativeAd(new NativeBannerLoadedListener(this, entry));
                                    // Video in native banners starts muted, as in the other native
                                    // requests.
                                    VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
                                    builder.withNativeAdOptions((new NativeAdOptions.Builder()).setImageOrientation(2).setAdChoicesPlacement(AdAppHelper.adChoicesPlacement).setVideoOptions(videoOptions).build());
                                    AdLoader adLoader = builder.withAdListener(new NativeBannerAdListener(this, entry)).build();
                                    AdRequest.Builder builder2 = new AdRequest.Builder();
                                    List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

                                    for (String id : deviceIds) {
                                        builder2.addTestDevice(id);
                                    }

                                    AdRequest adRequest = builder2.build();
                                    adLoader.loadAd(adRequest);
                                    // Tracked under the ADMOB_BANNER label, the same label plain
                                    // banners use.
                                    AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_BANNER", entry.adUnitId);
                                    if (this.adListener != null) {
                                        this.adListener.onEvent(AdEvent.NATIVE_BANNER, entry.adUnitId);
                                    }

                                    this.nativeBannerSlot.index = i;
                                    if (i >= this.nativeBannerList.size() - 1) {
                                        this.nativeBannerSlot.roundTime = System.currentTimeMillis();
                                    }

                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Rotation for native full-screen units. It shares the fullMax cap value with interstitials,
     * but counts its own loads in nativeFullSlot.
     */
    public void loadNativeFull() {
        if (this.nativeFullList != null && this.nativeFullList.size() != 0) {
            if (this.nativeFullEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.nativeFullSlot.index >= this.nativeFullList.size()) {
                        if (System.currentTimeMillis() - this.nativeFullSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobNativeFull一轮结束，重新请求");
                        }

                        this.nativeFullSlot.index = 0;
                    }

                    if (this.nativeFullSlot.requesting) {
                        if (System.currentTimeMillis() - this.nativeFullSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobNativeFull原生请求超时，请求下一个");
                        }

                        ++this.nativeFullSlot.index;
                        this.nativeFullSlot.index %= this.nativeFullList.size();
                    }

                    if (this.nativeFullSlot.loadCount < config.data.fullMax) {
                        if (this.nativeFullSlot.failCount >= config.data.maxFail) {
                            // 什么都不做
                        } else {
                            for (int i = this.nativeFullSlot.index; i < this.nativeFullList.size(); ++i) {
                                NativeFullEntry entry = this.nativeFullList.get(i);
                                if (!entry.loaded && !entry.loading && !TextUtils.isEmpty(entry.adUnitId)) {
                                    // requestNativeFull sets the entry's loading flag and the
                                    // slot's requesting flag, which the scan and the timeout check
                                    // above rely on.
                                    this.requestNativeFull(entry, 0L);
                                    this.nativeFullSlot.index = i;
                                    if (i >= this.nativeFullList.size() - 1) {
                                        this.nativeFullSlot.roundTime = System.currentTimeMillis();
                                    }

                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Rotation for app-open units, capped by fullMax like interstitials, with its own counters
     * kept in openAdSlot.
     */
    public void loadOpenAd() {
        if (this.openAdList != null && this.openAdList.size() != 0) {
            if (this.openAdEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.openAdSlot.index >= this.openAdList.size()) {
                        if (System.currentTimeMillis() - this.openAdSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobOpenAd一轮结束，重新请求");
                        }

                        this.openAdSlot.index = 0;
                    }

                    if (this.openAdSlot.requesting) {
                        if (System.currentTimeMillis() - this.openAdSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMobOpenAd请求超时，请求下一个");
                        }

                        ++this.openAdSlot.index;
                        this.openAdSlot.index %= this.openAdList.size();
                    }

                    if (this.openAdSlot.loadCount < config.data.fullMax && this.openAdSlot.failCount < config.data.maxFail) {
                        for (int i = this.openAdSlot.index; i < this.openAdList.size(); ++i) {
                            AppOpenEntry entry = this.openAdList.get(i);
                            if (!entry.loaded && !entry.loading && !TextUtils.isEmpty(entry.adUnitId)) {
                                long now = System.currentTimeMillis();
                                entry.loading = true;
                                this.openAdSlot.requesting = true;
                                this.openAdSlot.requestTime = now;
                                // The callback is bound to this entry and reused across all of its
                                // requests.
                                if (entry.loadCallback == null) {
                                    entry.loadCallback = new OpenAdLoadCallback(this, entry);
                                }

                                AdRequest.Builder builder = new AdRequest.Builder();
                                List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

                                for (String id : deviceIds) {
                                    builder.addTestDevice(id);
                                }

                                // The result arrives through the callback rather than through a
                                // listener on an ad object, because the AppOpenAd itself exists
                                // only once the load succeeds.
                                AppOpenAd.load(this.context, entry.adUnitId, builder.build(), 1, entry.loadCallback);
                                AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_OPEN_AD", entry.adUnitId);
                                if (this.adListener != null) {
                                    this.adListener.onEvent(AdEvent.OPEN_AD, entry.adUnitId);
                                }

                                this.openAdSlot.index = i;
                                if (i >= this.openAdList.size() - 1) {
                                    this.openAdSlot.roundTime = System.currentTimeMillis();
                                }

                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Rotation over the flattened rewarded id list, capped by videoMax. Loading and loaded belong
     * to the one shared entry, so while a rewarded ad is loaded or loading the scan finds nothing.
     * In that state the index moves only through the timeout branch.
     */
    public void loadVideo() {
        if (this.rewardedEntry != null && this.rewardedEntry.adUnitIds != null && this.rewardedEntry.adUnitIds.size() != 0) {
            if (this.videoEnabled) {
                if (!AdAppHelper.getInstance(this.context).running) {
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    if (this.videoSlot.index >= this.rewardedEntry.adUnitIds.size()) {
                        if (System.currentTimeMillis() - this.videoSlot.roundTime < config.data.roundIntervalSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob视频一轮结束，重新请求");
                        }

                        this.videoSlot.index = 0;
                    }

                    if (this.videoSlot.requesting) {
                        if (System.currentTimeMillis() - this.videoSlot.requestTime < config.data.timeoutSec * 1000) {
                            return;
                        }

                        if (AdAppHelper.getInstance(this.context).debug) {
                            Log.d(AdAppHelper.getInstance(this.context).logTag, "AdMob视频请求超时，请求下一个");
                        }

                        ++this.videoSlot.index;
                        this.videoSlot.index %= this.rewardedEntry.adUnitIds.size();
                    }

                    if (this.videoSlot.loadCount < config.data.videoMax) {
                        if (this.videoSlot.failCount >= config.data.maxFail) {
                            // 什么都不做
                        } else {
                            for (int i = this.videoSlot.index; i < this.rewardedEntry.adUnitIds.size(); ++i) {
                                String id = this.rewardedEntry.adUnitIds.get(i);
                                // The id check is per index, while the loaded and loading checks
                                // are on the shared entry. For example, ids [x, "", y] scanned
                                // from index 1 skip the empty id and request y.
                                if (!this.rewardedEntry.loaded && !this.rewardedEntry.loading && !TextUtils.isEmpty(id)) {
                                    if (this.rewardedEntry != null) {
                                        long now = System.currentTimeMillis();
                                        this.rewardedEntry.loading = true;
                                        this.videoSlot.requesting = true;
                                        this.videoSlot.requestTime = now;
                                        // The chosen id is stored on the shared entry and used for
                                        // both the request and the tracking call.
                                        this.rewardedEntry.adUnitId = id;
                                        if (this.rewardedEntry.ad == null) {
                                            // The rewarded ad object and its listener are fetched
                                            // and attached once. Every later request reuses them
                                            // with a different unit id.
                                            this.rewardedEntry.ad = MobileAds.getRewardedVideoAdInstance(this.context);
                                            this.rewardedEntry.ad.setRewardedVideoAdListener(new VideoAdListener(this));
                                        }

                                        AdRequest.Builder builder = new AdRequest.Builder();
                                        List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

                                        for (String deviceId : deviceIds) {
                                            builder.addTestDevice(deviceId);
                                        }

                                        AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_VIDEO", this.rewardedEntry.adUnitId);
                                        // Tracking is sent before loadAd here, the reverse of the
                                        // order used for the other formats.
                                        this.rewardedEntry.ad.loadAd(this.rewardedEntry.adUnitId, builder.build());
                                        if (this.adListener != null) {
                                            this.adListener.onEvent(AdEvent.VIDEO, this.rewardedEntry.adUnitId);
                                        }
                                    }

                                    this.videoSlot.index = i;
                                    if (i >= this.rewardedEntry.adUnitIds.size() - 1) {
                                        this.videoSlot.roundTime = System.currentTimeMillis();
                                    }

                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    // Rebuilds the ad unit lists from the current config, keeping entries that already hold a loaded ad.
    public void refreshAdUnits() {
        // Any exception is swallowed. Lists are replaced one at a time, so a failure partway
        // leaves earlier formats rebuilt and later ones untouched. If a list is null, the loop
        // over it throws and nothing after it changes.
        try {
            AdConfig config = AdAppHelper.getInstance(this.context).config;
            ArrayList<InterstitialEntry> fullList = new ArrayList<>();
            // Loaded entries are carried over first, so they sit at the front of the new list.
            // Entries still loading are dropped, and fresh entries take their place below.
            for (InterstitialEntry entry : this.fullList) {
                if (entry.loaded) {
                    AdAppHelper.getInstance(this.context).log("Reuse Full Ad, position=" + entry.position + ", index=" + entry.index + ", id=" + entry.adUnitId);
                    fullList.add(entry);
                }
            }

            // Fresh entries are numbered from the current config exactly as in the constructor,
            // and one matching a kept entry by id, group and index is not added again. For
            // example, a kept b(0,1) plus config [[a, b]] gives [b(0,1), a(0,0)].
            for (int i = 0; i < config.fullGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.fullGroups.get(i).adUnitIds) {
                    InterstitialEntry entry = new InterstitialEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p++;
                    boolean reused = false;
                    for (InterstitialEntry kept : fullList) {
                        if (kept.adUnitId.equals(entry.adUnitId) && kept.position == entry.position && kept.index == entry.index) {
                            reused = true;
                            break;
                        }
                    }

                    if (!reused) {
                        fullList.add(entry);
                    }
                }
            }

            // The slot's rotation index is not reset. If the new list is shorter, an index at or
            // past its end is treated by loadFull as a finished pass.
            this.fullList = fullList;
            ArrayList<NativeEntry> nativeList = new ArrayList<>();
            for (NativeEntry entry : this.nativeList) {
                if (entry.loaded) {
                    AdAppHelper.getInstance(this.context).log("Reuse Native Ad, position=" + entry.position + ", index=" + entry.index + ", id=" + entry.adUnitId);
                    nativeList.add(entry);
                }
            }

            for (int i = 0; i < config.nativeGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.nativeGroups.get(i).adUnitIds) {
                    NativeEntry entry = new NativeEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p++;
                    boolean reused = false;
                    for (NativeEntry kept : nativeList) {
                        if (kept.adUnitId.equals(entry.adUnitId) && kept.position == entry.position && kept.index == entry.index) {
                            reused = true;
                            break;
                        }
                    }

                    if (!reused) {
                        nativeList.add(entry);
                    }
                }
            }

            this.nativeList = nativeList;
            ArrayList<NativeFullEntry> nativeFullList = new ArrayList<>();
            // For native full screen only the first loaded entry is kept. The break stops after
            // it, so any other loaded entries are dropped and rebuilt as fresh entries.
            for (NativeFullEntry entry : this.nativeFullList) {
                if (entry.loaded) {
                    nativeFullList.add(entry);
                    break;
                }
            }

            for (int i = 0; i < config.nativeFullGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.nativeFullGroups.get(i).adUnitIds) {
                    NativeFullEntry entry = new NativeFullEntry();
                    AdAppHelper.getInstance(this.context).registerPlacement(unitId);
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p++;
                    boolean reused = false;
                    for (NativeFullEntry kept : nativeFullList) {
                        if (kept.adUnitId.equals(entry.adUnitId) && kept.position == entry.position && kept.index == entry.index) {
                            reused = true;
                            break;
                        }
                    }

                    if (!reused) {
                        nativeFullList.add(entry);
                    }
                }
            }

            this.nativeFullList = nativeFullList;
            // Rewarded ids are rebuilt outright, while the shared entry keeps its loading and
            // loaded state and its current adUnitId.
            this.rewardedEntry.adUnitIds = new ArrayList<>();
            for (int i = 0; i < config.videoGroups.size(); ++i) {
                for (String unitId : config.videoGroups.get(i).adUnitIds) {
                    this.rewardedEntry.adUnitIds.add(unitId);
                }
            }

            // Open-ad entries are merged the same way as interstitials, again without placement
            // registration.
            ArrayList<AppOpenEntry> openAdList = new ArrayList<>();
            for (AppOpenEntry entry : this.openAdList) {
                if (entry.loaded) {
                    AdAppHelper.getInstance(this.context).log("Reuse Open Ad, position=" + entry.position + ", index=" + entry.index + ", id=" + entry.adUnitId);
                    openAdList.add(entry);
                }
            }

            for (int i = 0; i < config.openAdGroups.size(); ++i) {
                int p = 0;
                for (String unitId : config.openAdGroups.get(i).adUnitIds) {
                    AppOpenEntry entry = new AppOpenEntry();
                    entry.adUnitId = unitId;
                    entry.position = i;
                    entry.index = p++;
                    boolean reused = false;
                    for (AppOpenEntry kept : openAdList) {
                        if (kept.adUnitId.equals(entry.adUnitId) && kept.position == entry.position && kept.index == entry.index) {
                            reused = true;
                            break;
                        }
                    }

                    if (!reused) {
                        openAdList.add(entry);
                    }
                }
            }

            // The banner, banner native and native banner lists are not rebuilt here and keep
            // their constructor contents.
            this.openAdList = openAdList;
        } catch (Exception e) {
        }
    }

    /**
     * Null or blacklisted entries are rejected; otherwise the loaded flag decides. isBannerValid
     * below applies the same test.
     */
    public final boolean isBannerUsable(BannerEntry entry) {
        if (entry == null) {
            return false;
        } else if (AdAppHelper.getInstance(this.context).isInBlackList(entry.adUnitId)) {
            return false;
        } else {
            return entry.loaded;
        }
    }

    public final boolean isBannerValid(BannerEntry entry) {
        if (entry == null) {
            return false;
        } else if (AdAppHelper.getInstance(this.context).isInBlackList(entry.adUnitId)) {
            return false;
        } else {
            return entry.loaded;
        }
    }

    /**
     * Matches group, index and the entry's configured height. A requested height of -2 is treated
     * as 250, so asking for (0, 1, -2) finds the unit at group 0, index 1 whose configured height
     * is 250.
     */
    public boolean hasBannerNativeAt(int group, int unit, int height) {
        if (this.bannerNativeList == null) {
            return false;
        } else {
            for (int i = 0; i < this.bannerNativeList.size(); ++i) {
                BannerEntry entry = this.bannerNativeList.get(i);
                if (height == -2) {
                    height = 250;
                }

                // An entry with the right group and index but a different height is passed over.
                if (entry.height == height && entry.position == group && entry.index == unit && this.isBannerUsable(entry)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Checks only presence, the blacklist and the loaded flag. Showing limits are checked
     * separately by isNativeReady.
     */
    public boolean isNativeValid(NativeEntry entry) {
        if (entry == null) {
            return false;
        } else if (AdAppHelper.getInstance(this.context).isInBlackList(entry.adUnitId)) {
            return false;
        } else {
            return entry.loaded;
        }
    }

    /**
     * True when the native unit at this group and index is loaded, not blacklisted and still ready
     * to be shown.
     */
    public boolean hasNativeAt(int group, int unit, boolean jumpout) {
        if (this.nativeList == null) {
            return false;
        } else {
            for (int i = 0; i < this.nativeList.size(); ++i) {
                NativeEntry entry = this.nativeList.get(i);
                if (entry.position == group && entry.index == unit && this.isNativeValid(entry) && this.isNativeReady(entry, jumpout, true)) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean hasNativeBannerAt(int group, int unit) {
        if (this.nativeBannerList == null) {
            return false;
        } else {
            for (int i = 0; i < this.nativeBannerList.size(); ++i) {
                NativeEntry entry = this.nativeBannerList.get(i);
                if (entry.position == group && entry.index == unit && this.isNativeValid(entry) && this.isNativeReady(entry, false, false)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Reports every native entry in list order, with loaded true only for entries that are loaded
     * and not yet used. Unlike getFullInfos, it does not check the list for null.
     */
    public List<AdInfo> getNativeAdInfos() {
        List<AdInfo> adInfos = new ArrayList<>();

        for (int i = 0; i < this.nativeList.size(); ++i) {
            NativeEntry entry = this.nativeList.get(i);
            AdInfo info = new AdInfo();
            info.adUnitId = entry.adUnitId;
            info.loaded = entry.loaded && !entry.used;
            adInfos.add(info);
        }

        return adInfos;
    }

    /**
     * An entry is ready when it is not marked invalid, is loaded, and meets at least one of three
     * conditions. It has been shown fewer times than the unit's maximum, or it is not marked used,
     * or less time than the unit's switch time has passed since loadTime. For example, with
     * maximum 3, showCount 3 and used true, it is ready only while the elapsed milliseconds stay
     * under the switch time value.
     */
    public final boolean isNativeReady(NativeEntry entry, boolean appJump, boolean videoEnabled) {
        AdConfig config = AdAppHelper.getInstance(this.context).config;
        int maxCnt = AdAppHelper.getInstance(this.context).getMaxShowCount(entry.adUnitId);
        int renewSecond = AdAppHelper.getInstance(this.context).getSwitchTimeFor(entry.adUnitId);
        // The switch time is compared directly with a difference in milliseconds.
        return !entry.invalid && entry.loaded && (entry.showCount < maxCnt || !entry.used || System.currentTimeMillis() - entry.loadTime < renewSecond);
    }

    /**
     * Besides the blacklist and loaded checks, requires the InterstitialAd object, which
     * requestFull creates on the first request.
     */
    public boolean isFullValid(InterstitialEntry entry) {
        if (entry != null && entry.ad != null) {
            if (AdAppHelper.getInstance(this.context).isInBlackList(entry.adUnitId)) {
                return false;
            } else {
                return entry.loaded;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike isFullValid, no ad object is required, only the loaded flag and a unit id that is not
     * blacklisted.
     */
    public boolean isNativeFullValid(NativeFullEntry entry) {
        if (entry == null) {
            return false;
        } else if (AdAppHelper.getInstance(this.context).isInBlackList(entry.adUnitId)) {
            return false;
        } else {
            return entry.loaded;
        }
    }

    /**
     * Returns the container for the first entry at this group and index that is loaded and not
     * blacklisted, or null if there is none. The entry's AdView is moved into a container created
     * once per entry. A BannerNativeShownTask is then posted on the main thread after
     * nativeShowDelaySec seconds.
     */
    public NativeAdContainer getBannerNativeView(int group, int unit) {
        // A null list is handled in the loop condition and yields null.
        for (int i = 0; this.bannerNativeList != null && i < this.bannerNativeList.size(); ++i) {
            BannerEntry entry = this.bannerNativeList.get(i);
            if (entry.position == group && entry.index == unit && this.isBannerUsable(entry)) {
                if (entry.loaded) {
                    if (entry.container == null) {
                        entry.container = new NativeAdContainer(this.context);
                    }

                    // Clearing the container first keeps it to one child when the same entry is
                    // fetched again; the same AdView is then added back.
                    entry.container.removeAllViews();
                    entry.container.addView(entry.adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位", "getNative", "获取AdMob Banner Native, position = [" + entry.position + "], index = [" + entry.index + "], height = [" + entry.height + "]");
                    AdConfig config = AdAppHelper.getInstance(this.context).config;
                    // Every call posts a new task, so fetching the view twice schedules the task
                    // twice.
                    this.mainHandler.postDelayed(new BannerNativeShownTask(this), config.data.nativeShowDelaySec * 1000);
                    return entry.container;
                }

                return null;
            }
        }

        return null;
    }

    /**
     * Finds the ready native entry at this group and index and re-inflates it only when the
     * requested height or style differs from what it holds. It then counts one show and returns
     * the container. For example, a first call with 250 and StyleNull inflates the 250 layout, and
     * a second identical call reuses the container and raises showCount to 2.
     */
    public NativeAdContainer getNativeView(int group, int unit, int heightDp, AdStyle style, boolean jumpout, String tag) {
        if (this.nativeList == null) {
            return null;
        } else {
            for (int i = 0; i < this.nativeList.size(); ++i) {
                NativeEntry entry = this.nativeList.get(i);
                // Readiness is checked before validity, and both must pass.
                if (entry.position == group && entry.index == unit && this.isNativeReady(entry, jumpout, true) && this.isNativeValid(entry)) {
                    // The tag is stored even if inflating then fails and null is returned.
                    entry.tag = tag;
                    if (entry.heightDp != heightDp || entry.style != style) {
                        if (!this.inflateNativeView(entry, heightDp, style)) {
                            return null;
                        }

                        // heightDp and style are updated only after a successful inflate, so a
                        // failed one is retried on the next call.
                        entry.heightDp = heightDp;
                        entry.style = style;
                    }

                    // showCount feeds isNativeReady. Once it reaches the unit's maximum, readiness
                    // depends on the used flag and the switch time.
                    ++entry.showCount;
                    entry.container.setNativeId(entry.adUnitId);
                    AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位", "使用次数_" + entry.showCount, entry.adUnitId);
                    AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位", "getNative", "获取AdMob原生广告, position = [" + group + "], index = [" + unit + "], height = [" + heightDp + "], style = [" + style + "]");
                    return entry.container;
                }
            }

            return null;
        }
    }

    /**
     * When limit mode is 1 and the placement is listed in the limit keywords, a LoadingActivity is
     * started first unless one is already showing; then the interstitial is shown. Any exception,
     * including a missing ad object, is reported to adListener as a FULL show failure with the
     * entry's group number.
     */
    public final void showFull(InterstitialEntry entry, String placement) {
        AdConfig.Limit limit = AdAppHelper.getInstance(this.context).config.limit;
        boolean loadingCan;
        boolean limited = false;
        if (limit.mode == 1 && limit.keywords.contains(placement)) {
            // LoadingActivity.isShowing keeps a second loading screen from being stacked on a
            // visible one.
            loadingCan = !LoadingActivity.isShowing(this.context);
            limited = true;
        } else {
            loadingCan = false;
        }

        try {
            if (limited && loadingCan) {
                Intent i = new Intent(this.context, LoadingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }

            // lastPlacement is recorded before show, so it is set even when show throws.
            this.lastPlacement = placement;
            entry.ad.show();
        } catch (Exception e) {
            if (this.adListener != null) {
                this.adListener.onShowFailed(AdEvent.FULL, entry.position);
            }
        }

    }

    /**
     * Applies the same loading-screen rule as showFull. The ad and group number are then handed to
     * AdmobAdActivity through its static fields, which are set before the activity is started.
     * Exceptions are swallowed without notifying adListener.
     */
    public void showNativeFull(NativeFullEntry entry, String placement) {
        try {
            AdConfig config = AdAppHelper.getInstance(this.context).config;
            boolean canLoadingAd;
            boolean needLoading = false;
            if (config.limit.mode == 1 && config.limit.keywords.contains(placement)) {
                canLoadingAd = !LoadingActivity.isShowing(this.context);
                needLoading = true;
            } else {
                canLoadingAd = false;
            }

            if (needLoading && canLoadingAd) {
                Intent i = new Intent(this.context, LoadingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);
            }

            entry.placement = placement;
            AdmobAdActivity.nativeAd = entry.ad;
            AdmobAdActivity.position = entry.position;
            Intent i = new Intent(this.context, AdmobAdActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(i);
        } catch (Exception e) {
        }

    }

    /**
     * Starts one interstitial request and marks fullSlot as having a request outstanding. overflow
     * also marks preloadSlot requesting.
     */
    public final void requestFull(final InterstitialEntry entry, final boolean overflow) {
        if (entry != null) {
            final long now = System.currentTimeMillis();
            entry.loading = true;
            if (this.firstLoadTime == -1L) {
                this.firstLoadTime = now;
            }

            this.fullSlot.requesting = true;
            this.fullSlot.requestTime = now;
            if (overflow) {
                if (AdAppHelper.getInstance(this.context).debug) {
                    Log.d(AdAppHelper.getInstance(this.context).logTag, "Admob全屏溢出请求");
                }

                this.preloadSlot.requesting = true;
            }

            // The listener is attached only when the ad object is first created, so it keeps the
            // overflow flag from that first request. Later calls with a different flag reuse the
            // same listener.
            if (entry.ad == null) {
                entry.ad = new InterstitialAd(this.context);
                entry.ad.setAdUnitId(entry.adUnitId);
                entry.ad.setAdListener(new FullAdListener(this, entry, overflow));
            }

            AdRequest.Builder builder = new AdRequest.Builder();
            List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

            for (String deviceId : deviceIds) {
                builder.addTestDevice(deviceId);
            }

            // loadAd is called on the existing InterstitialAd, so every request to this unit
            // reuses the same object.
            entry.ad.loadAd(builder.build());
            AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_FULL", entry.adUnitId);
            if (this.adListener != null) {
                this.adListener.onEvent(AdEvent.FULL, entry.adUnitId);
            }
        }

    }

    /**
     * Starts a native full-screen request with a fresh AdLoader whose loaded and event listeners
     * are bound to the entry. It marks the entry loading and nativeFullSlot requesting with the
     * current time, and does nothing for a null entry.
     */
    public final void requestNativeFull(final NativeFullEntry entry, long tryTime) {
        if (entry != null) {
            long now = System.currentTimeMillis();
            entry.loading = true;
            this.nativeFullSlot.requesting = true;
            this.nativeFullSlot.requestTime = now;
            AdLoader.Builder builder = new AdLoader.Builder(this.context, entry.adUnitId);
            builder.forUnifiedNativeAd(new NativeFullLoadedListener(this, entry));
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            // No image orientation is set here, unlike in the other native requests, while video
            // still starts muted.
            builder.withNativeAdOptions((new NativeAdOptions.Builder()).setVideoOptions(videoOptions).setAdChoicesPlacement(AdAppHelper.adChoicesPlacement).build());
            AdLoader adLoader = builder.withAdListener(new NativeFullAdListener(this, entry)).build();
            AdRequest.Builder builder2 = new AdRequest.Builder();
            List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

            for (String deviceId : deviceIds) {
                builder2.addTestDevice(deviceId);
            }

            AdRequest adRequest = builder2.build();
            adLoader.loadAd(adRequest);
            // Tracked under ADMOB_FULL, the same label interstitials use.
            AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_FULL", entry.adUnitId);
            if (this.adListener != null) {
                this.adListener.onEvent(AdEvent.NATIVE_FULL, entry.adUnitId);
            }
        }

    }

    /**
     * Starts a native request and resets the entry's used flag and showCount before the answer
     * arrives, so the entry stops counting as shown. The current ad is kept in oldAd and passed to
     * NativeAdListener along with jumpout.
     */
    public final void requestNative(final NativeEntry entry, final boolean jumpout) {
        if (entry != null) {
            long now = System.currentTimeMillis();
            entry.loading = true;
            entry.used = false;
            entry.showCount = 0;
            this.nativeSlot.requesting = true;
            this.nativeSlot.requestTime = now;
            // Repeats the requesting flag already set above; the only extra effect is the debug log.
            if (jumpout) {
                this.nativeSlot.requesting = true;
                if (AdAppHelper.getInstance(this.context).debug) {
                    Log.d(AdAppHelper.getInstance(this.context).logTag, "Admob原生溢出请求");
                }
            }

            // Captured before the request, so the listener still holds the ad that was on the
            // entry when the request started.
            UnifiedNativeAd oldAd = entry.ad;
            AdLoader.Builder builder = new AdLoader.Builder(this.context, entry.adUnitId);
            builder.forUnifiedNativeAd(new NativeLoadedListener(this, entry, jumpout));
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions((new NativeAdOptions.Builder()).setImageOrientation(2).setAdChoicesPlacement(AdAppHelper.adChoicesPlacement).setVideoOptions(videoOptions).build());
            AdLoader adLoader = builder.withAdListener(new NativeAdListener(this, entry, oldAd, jumpout)).build();
            AdRequest.Builder builder2 = new AdRequest.Builder();
            List<String> deviceIds = AdAppHelper.getIdList(AdRequestSettings.testDeviceIds);

            for (String deviceId : deviceIds) {
                builder2.addTestDevice(deviceId);
            }

            AdRequest adRequest = builder2.build();
            adLoader.loadAd(adRequest);
            AdAppHelper.getInstance(this.context).trackEvent("ADSDK_广告位_请求", "ADMOB_NATIVE", entry.adUnitId);
            if (this.adListener != null) {
                this.adListener.onEvent(AdEvent.NATIVE, entry.adUnitId);
            }
        }

    }

    /**
     * Fills an inflated UnifiedNativeAdView from the entry's ad and places it in the entry's
     * container. It throws when the layout needs a main image and the ad has none, or when the
     * view is not VISIBLE; inflateNativeView turns either case into a false result. Colors are
     * chosen by position, the config group number.
     */
    public final void bindNativeAd(NativeEntry entry, UnifiedNativeAdView adView, int position, int heightDp, AdStyle style) throws Exception {
        AdConfig config = AdAppHelper.getInstance(this.context).config;
        // Layouts differ in which of these views they contain, so most uses below check for null
        // first.
        TextView titleView = adView.findViewById(R.id.ads_plugin_native_ad_title);
        TextView bodyView = adView.findViewById(R.id.ads_plugin_native_ad_body);
        MediaView mediaView = adView.findViewById(R.id.ads_plugin_native_ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ads_plugin_native_main_image);
        TextView mainButtonView = adView.findViewById(R.id.ads_plugin_native_ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ads_plugin_native_ad_icon);
        View unitView = adView.findViewById(R.id.ads_plugin_native_ad_unit);
        VideoController videoControl = entry.ad.getVideoController();
        // Asset views are registered with the ad view only when a random draw from 0 to 99 falls
        // under layoutPercent. With layoutPercent 30, draws 0 to 29 register them, about 30
        // percent of binds. Otherwise the views are still filled with text and images below but
        // are not registered.
        if (new Random().nextInt(100) < config.data.layoutPercent) {
            adView.setCallToActionView(mainButtonView);
            // A media view takes priority; the main image view is registered only in layouts that
            // lack one.
            if (mediaView != null) {
                adView.setMediaView(mediaView);
            } else if (mainImageView != null) {
                adView.setImageView(mainImageView);
            }

            adView.setHeadlineView(titleView);
            adView.setBodyView(bodyView);
            if (iconView != null) {
                adView.setIconView(iconView);
            }
        }

        // Without video content, a layout with a main image view needs at least one ad image, or
        // the bind fails. With video and a media view, the image is optional. Video without a
        // media view, or no video and no main image view, leaves both views unset.
        if (!videoControl.hasVideoContent() && mainImageView != null) {
            if (mediaView != null) {
                adView.setMediaView(mediaView);
            }

            List<Image> mainImages = entry.ad.getImages();
            if (mainImages.size() <= 0) {
                throw new Exception("Native Ad No Images");
            }

            mainImageView.setImageDrawable(mainImages.get(0).getDrawable());
        } else if (videoControl.hasVideoContent() && mediaView != null) {
            adView.setMediaView(mediaView);
            if (mainImageView != null) {
                List<Image> mainImages = entry.ad.getImages();
                if (mainImages.size() > 0) {
                    mainImageView.setImageDrawable(mainImages.get(0).getDrawable());
                }
            }
        }

        if (titleView != null) {
            titleView.setText(entry.ad.getHeadline());
        }

        if (bodyView != null) {
            bodyView.setText(entry.ad.getBody());
            if (bodyView instanceof MarqueeTextView) {
                ((MarqueeTextView) bodyView).startMarquee();
            }
        }

        if (mainButtonView != null) {
            mainButtonView.setText(entry.ad.getCallToAction());
        }

        // The icon is optional in the ad; when it is missing, the icon view stays as inflated.
        if (iconView != null && entry.ad.getIcon() != null) {
            iconView.setImageDrawable(entry.ad.getIcon().getDrawable());
        }

        int[] colors = AdAppHelper.backgroundColors;
        // Background and text colors come from static arrays indexed by group number. A group
        // beyond an array's length keeps the layout's own colors, for example group 2 with a
        // two-element array.
        if (colors != null && position < colors.length) {
            unitView.setBackgroundColor(colors[position]);
        }

        boolean bChangeTextColor = false;
        // The black starting value is never applied on its own. Text color changes only when
        // textColors covers position, and in that case it is overwritten from the array.
        int textColor = Color.parseColor("#000000");
        int[] textColors = AdAppHelper.textColors;
        if (textColors != null && position < textColors.length) {
            bChangeTextColor = true;
            textColor = textColors[position];
        }

        if (bChangeTextColor) {
            if (titleView != null) {
                titleView.setTextColor(textColor);
            }

            if (bodyView != null) {
                bodyView.setTextColor(textColor);
            }
        }

        // The ad is attached only after the asset views have been set.
        adView.setNativeAd(entry.ad);
        if (entry.container == null) {
            entry.container = new NativeAdContainer(this.context);
        }

        // The container is emptied before the visibility check, so a failed bind leaves it empty.
        entry.container.removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Styled layouts get a fixed height from heightDp in dp. A height of -2 with no style
        // fills the parent. Otherwise the height stays wrap content.
        if (style != AdStyle.StyleNull) {
            params.height = Logger.dpToPx(heightDp);
        } else if (heightDp == -2) {
            params.height = LayoutParams.MATCH_PARENT;
        }

        Log.d("AdAppHelper", "adView is visible " + adView.getVisibility());
        // A layout that inflates hidden counts as a bind failure.
        if (adView.getVisibility() != View.VISIBLE) {
            throw new Exception("AdView is GONE");
        } else {
            entry.container.addView(adView, params);
            // style is recorded here only on success; getNativeView records heightDp afterwards.
            entry.style = style;
        }
    }

    /**
     * Lists every interstitial entry with its id and loaded flag, ignoring the blacklist and
     * whether the ad object exists. A null list gives an empty result.
     */
    public List<AdInfo> getFullInfos() {
        List<AdInfo> adInfos = new ArrayList<>();

        for (int i = 0; this.fullList != null && i < this.fullList.size(); ++i) {
            InterstitialEntry entry = this.fullList.get(i);
            AdInfo info = new AdInfo();
            info.adUnitId = entry.adUnitId;
            info.loaded = entry.loaded;
            adInfos.add(info);
        }

        return adInfos;
    }

    /**
     * True when the slot for the given event code has reached its load cap, using the same cap
     * each load method checks. Codes 1, 2, 4, 15, 16, 18 and 19 map to banner, banner native,
     * interstitial, native, video, native full and native banner. Every other code, including the
     * listed cases that fall through to default, returns false.
     */
    public boolean isEventSatisfied(AdEvent adEvent) {
        AdConfig config = AdAppHelper.getInstance(this.context).config;
        switch (adEvent.code) {
            case 1:
                return this.bannerSlot.loadCount >= config.data.bannerMax;
            case 2:
                // Banner native units are capped by nativeMax, as in loadBannerNative, while
                // native banners are capped by bannerMax.
                return this.bannerNativeSlot.loadCount >= config.data.nativeMax;
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
            default:
                return false;
            case 4:
                return this.fullSlot.loadCount >= config.data.fullMax;
            case 15:
                return this.nativeSlot.loadCount >= config.data.nativeMax;
            case 16:
                return this.videoSlot.loadCount >= config.data.videoMax;
            case 18:
                return this.nativeFullSlot.loadCount >= config.data.fullMax;
            case 19:
                return this.nativeBannerSlot.loadCount >= config.data.bannerMax;
        }
    }

    /**
     * Maps an ad load error code to a readable name. Both 0 and any unknown code give the internal
     * error name.
     */
    public final String errorCodeName(int code) {
        switch (code) {
            case 1:
                return "ERROR_CODE_INVALID_REQUEST";
            case 2:
                return "ERROR_CODE_NETWORK_ERROR";
            case 3:
                return "ERROR_CODE_NO_FILL";
            case 0:
            default:
                return "ERROR_CODE_INTERNAL_ERROR";
        }
    }
}
