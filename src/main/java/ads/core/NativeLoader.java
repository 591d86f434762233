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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.activity.FacebookAdActivity;
import com.bestgo.adsplugin.ads.activity.LoadingActivity;
import com.bestgo.adsplugin.views.MarqueeTextView;
import com.bestgo.adsplugin.views.NativeAdContainer;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

import app.util.Logger;
import ads.core.model.AdCache;
import ads.core.info.AdInfo;
import ads.core.listener.AdCallback;
import ads.core.listener.AdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NativeLoader {

    public Context context;
    public ArrayList<InterstitialSlot> fullSlots;
    public ArrayList<NativeSlot> nativeSlots;
    public ArrayList<NativeSlot> nativeFullSlots;
    public ArrayList<NativeSlot> nativeBannerSlots;
    public ArrayList<NativeBannerSlot> nativeBannerAdSlots;
    public ArrayList<VideoSlot> videoSlots;
    public ArrayList<BannerSlot> bannerSlots;


    public class InterstitialSlot {
        public InterstitialAd ad;
        public InterstitialAdListener listener;
        public int index;
        public int position;
        public int reserved;
        public String placementId;
        public boolean loaded;
        public boolean loading;
        public boolean pendingShow;
    }

    static class BannerSlot{
        public AdView adView;
        public AdListener listener;
        public int index;
        public int position;
        public String placementId;
        public boolean loaded;
        public boolean loading;
        public boolean pendingShow;
        public int attempts;
        public static int getIndex(BannerSlot b) {
            return b.index;
        }
    }

    class NativeSlot {
        public NativeAd ad;
        public NativeAdListener listener;
        public int index;
        public int position;
        public int reserved;
        public String placementId;
        public boolean loaded;
        public boolean loading;
        public boolean expired;
        public boolean frequencyCapped;
        public long lastShownTime;
        public int showCount;
        public NativeAdContainer container;
        public AdStyle style = AdStyle.StyleNull;
        public int height;
        public String trackingTag;
    }

    class NativeBannerSlot {
        public NativeBannerAd ad;
        public NativeAdListener listener;
        public int index;
        public int position;
        public int reserved;
        public String placementId;
        public boolean loaded;
        public boolean loading;
        public boolean failed;
        public NativeAdContainer container;
        public int height;
    }

    class VideoSlot {
        public RewardedVideoAd ad;
        public boolean loading;
        public boolean loaded;
        public RewardedVideoAdListener listener;
        public int index;
        public int position;
        public int reserved;
        public String placementId;
        public boolean rewarded;
    }

    public HashMap<String, Long> lastLoadTimes;
    public String pendingPlacement = "";

    public AdLoadState fullState;
    public AdLoadState nativeState;
    public AdLoadState videoState;
    public AdLoadState bannerState;
    public AdLoadState nativeBannerState;
    public AdLoadState nativeFullState;
    public AdLoadState nativeBannerAdState;

    public boolean fullEnabled;
    public boolean nativeEnabled;
    public boolean videoEnabled;
    public boolean bannerEnabled;
    public boolean nativeFullEnabled;
    public boolean nativeBannerEnabled;

    public AdLoadState fullPreloadState;
    public AdLoadState nativePreloadState;

    public Handler mainHandler;
    public AdCallback adCallback;
    public String tag = "";

    public long firstFullRequestTime = -1;
    public AdEventListener errorCallback;

    public NativeLoader(Context context) {
        this.context = context;
        this.fullState = new AdLoadState();
        this.nativeState = new AdLoadState();
        this.videoState = new AdLoadState();
        this.bannerState = new AdLoadState();
        this.nativeBannerState = new AdLoadState();
        this.nativeFullState = new AdLoadState();
        this.nativeBannerAdState = new AdLoadState();

        this.fullPreloadState = new AdLoadState();
        this.nativePreloadState = new AdLoadState();

        this.nativeSlots = new ArrayList<>();
        this.nativeFullSlots = new ArrayList<>();
        this.nativeBannerSlots = new ArrayList<>();
        this.nativeBannerAdSlots = new ArrayList<>();
        lastLoadTimes = new HashMap<>();
        Logger.log("步骤2.2.1.1：Ad对象初始化-FB-new对象-开始");
        try {
            AdConfig config = AdAppHelper.getInstance(context)
                    .config;

            ArrayList<BannerSlot> bannerList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.1：Ad对象初始化-FB-new对象-banner-开始");
            for(int i=0;i<config.bannerUnits.size();i++){
                int index = 0;
                for(String id : config.bannerUnits.get(i).adUnitIds){
                    BannerSlot bannerSlot = new BannerSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    bannerSlot.placementId = id;
                    bannerSlot.position = i;
                    bannerSlot.index = index;
                    index++;
                    bannerList.add(bannerSlot);
                }
            }
            this.bannerSlots = bannerList;
            Logger.log("步骤2.2.1.1.1：Ad对象初始化-FB-new对象-banner-结束");

            ArrayList<InterstitialSlot> fullList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.2：Ad对象初始化-FB-new对象-全屏-开始");
            //generate full ls
            for(int i=0;i<config.fullUnits.size();i++){
                int index = 0;
                for(String id : config.fullUnits.get(i).adUnitIds){
                    InterstitialSlot interstitialSlot = new InterstitialSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    interstitialSlot.placementId = id;
                    interstitialSlot.position = i;
                    interstitialSlot.index = index;
                    index++;
                    fullList.add(interstitialSlot);
                }
            }
            this.fullSlots = fullList;
            Logger.log("步骤2.2.1.1.2：Ad对象初始化-FB-new对象-全屏-结束");

            ArrayList<NativeSlot> nativeSlotList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.3：Ad对象初始化-FB-new对象-native-开始");
            //generate native ls
            for(int i=0;i<config.nativeUnits.size();i++){
                int index = 0;
                for(String id : config.nativeUnits.get(i).adUnitIds){
                    NativeSlot nativeSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index;
                    index++;
                    nativeSlotList.add(nativeSlot);
                }
            }
            this.nativeSlots = nativeSlotList;
            Logger.log("步骤2.2.1.1.3：Ad对象初始化-FB-new对象-native-结束");

            ArrayList<NativeSlot> nativeSlotFullList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.4：Ad对象初始化-FB-new对象-native全屏-开始");
            for(int i=0;i<config.nativeFullUnits.size();i++){
                int index = 0;
                for(String id : config.nativeFullUnits.get(i).adUnitIds){
                    NativeSlot nativeSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index;
                    index++;
                    nativeSlotFullList.add(nativeSlot);
                }
            }
            this.nativeFullSlots = nativeSlotFullList;
            Logger.log("步骤2.2.1.1.4：Ad对象初始化-FB-new对象-native全屏-结束");

            ArrayList<VideoSlot> videoList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.5：Ad对象初始化-FB-new对象-video-开始");
            for(int i=0;i<config.videoUnits.size();i++){
                int index = 0;
                for(String id : config.videoUnits.get(i).adUnitIds){
                    VideoSlot rewardedVideoSlot = new VideoSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    rewardedVideoSlot.placementId = id;
                    rewardedVideoSlot.position = i;
                    rewardedVideoSlot.index = index;
                    index++;
                    videoList.add(rewardedVideoSlot);
                }
            }
            this.videoSlots = videoList;

            ArrayList<NativeSlot> nativeBannerList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.5：Ad对象初始化-FB-new对象-native banner-开始");
            for(int i=0;i<config.nativeBannerUnits.size();i++){
                int index = 0;
                for(String id : config.nativeBannerUnits.get(i).adUnitIds){
                    NativeSlot nativeSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index;
                    index++;

                    nativeBannerList.add(nativeSlot);
                }
            }
            this.nativeBannerSlots = nativeBannerList;

            ArrayList<NativeBannerSlot> nativeBannerAdList = new ArrayList<>();
            Logger.log("步骤2.2.1.1.5：Ad对象初始化-FB-new对象-native banner-开始");
            for(int i=0;i<config.nativeBannerAdUnits.size();i++){
                int index = 0;
                for(String id : config.nativeBannerAdUnits.get(i).adUnitIds){
                    NativeBannerSlot nativeSlot = new NativeBannerSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index;
                    index++;

                    nativeBannerAdList.add(nativeSlot);
                }
            }
            this.nativeBannerAdSlots = nativeBannerAdList;

            Logger.log("步骤2.2.1.1.5：Ad对象初始化-FB-new对象-video-结束");

            for (String testId : AdAppHelper.getIdList(AdRequestSettings.facebookTestDeviceIds)) {
                AdInternalSettings.addTestDevice(testId);
            }
        }catch (Exception e){
            Logger.log("步骤2.2.1.1：Ad对象初始化-FB-new对象-识别原因(" + e.getMessage() + ")");
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
        Logger.log("步骤2.2.1.1：Ad对象初始化-FB-new对象-结束");
    }

    public void loadBannerAds() {
        if (bannerSlots == null || bannerSlots.size() == 0) {
            return;
        }
        if (!bannerEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;

        // Check if we've completed a round
        if (bannerState.index >= bannerSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - bannerState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean bannerLog = AdAppHelper.getInstance(context).debug;
                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "FacebookBanner一轮结束，重新请求");
                }
                bannerState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (bannerState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - bannerState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean bannerLog = AdAppHelper.getInstance(context).debug;

                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "FacebookBanner请求超时，请求下一个");
                }

                bannerState.index = (bannerState.index + 1) % bannerSlots.size();
            }
        }

        if (bannerState.loadCount >= config.data.bannerMax) {
            // Reached limit for this round
            return;
        }
        if (bannerState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = bannerState.index; i < bannerSlots.size(); i++) {
            BannerSlot slot = bannerSlots.get(i);
            if (slot.loaded || slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }

            long now = System.currentTimeMillis();
            slot.loading = true;
            bannerState.requesting = true;
            bannerState.requestTime = now;

            if (slot.adView == null) {
                slot.adView = new AdView(context, slot.placementId, AdSize.BANNER_HEIGHT_50);
                slot.listener = new BannerSlotListener(this, slot);
            }

            slot.adView.loadAd(
                    slot.adView.buildLoadAdConfig().withAdListener(slot.listener).build());

            AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_BANNER", slot.placementId);

            bannerState.index = i;

            // Check if reached end of round
            if (i >= bannerSlots.size() - 1) {
                bannerState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }


    public void loadNativeFullAds() {
        if (nativeFullSlots == null || nativeFullSlots.size() == 0) {
            return;
        }
        if (!nativeFullEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;

        // Check if we've completed a round
        if (nativeFullState.index >= nativeFullSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - nativeFullState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean bannerLog = AdAppHelper.getInstance(context).debug;
                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "FBN一轮结束，重新请求");
                }
                nativeFullState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (nativeFullState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - nativeFullState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean bannerLog = AdAppHelper.getInstance(context).debug;

                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "FBN原生请求超时，请求下一个");
                }

                nativeFullState.index = (nativeFullState.index + 1) % nativeFullSlots.size();
            }
        }

        if (nativeFullState.loadCount >= config.data.fullMax) {
            // Reached limit for this round
            return;
        }
        if (nativeFullState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = nativeFullState.index; i < nativeFullSlots.size(); i++) {
            NativeSlot slot = nativeFullSlots.get(i);
            if (slot.loaded || slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            if (canShowNative(slot, false, false)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }

            long now = System.currentTimeMillis();
            slot.loading = true;
            nativeFullState.requesting = true;
            nativeFullState.requestTime = now;

            slot.ad = new NativeAd(context, slot.placementId);
            slot.listener = new NativeFullAdListener(this, slot);

            slot.ad.loadAd(
                    slot.ad.buildLoadAdConfig().withAdListener(slot.listener).build());

            AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_FULL", slot.placementId);

            nativeFullState.index = i;

            // Check if reached end of round
            if (i >= nativeFullSlots.size() - 1) {
                nativeFullState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }


    public void loadFullAds() {
        if (fullSlots == null || fullSlots.size() == 0) {
            return;
        }
        if (!fullEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;

        // Check if we've completed a round
        if (fullState.index >= fullSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - fullState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean fullLog = AdAppHelper.getInstance(context).debug;
                if (fullLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook全屏一轮结束，重新请求");
                }
                fullState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (fullState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - fullState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean fullLog = AdAppHelper.getInstance(context).debug;

                if (fullLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook全屏请求超时，请求下一个");
                }

                fullState.index = (fullState.index + 1) % fullSlots.size();
            }
        }

        if (fullState.loadCount >= config.data.fullMax) {
            // Reached limit for this round
            return;
        }
        if (fullState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = fullState.index; i < fullSlots.size(); i++) {
            InterstitialSlot slot = fullSlots.get(i);
            if (slot.loaded || slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }

            loadFullAd(slot, false);
            fullState.index = i;

            // Check if reached end of round
            if (i >= fullSlots.size() - 1) {
                fullState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }

    public void loadNativeAds() {
        if (nativeSlots == null || nativeSlots.size() == 0) {
            return;
        }
        if (!nativeEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;

        // Check if we've completed a round
        if (nativeState.index >= nativeSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - nativeState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean fullLog = AdAppHelper.getInstance(context).debug;
                if (fullLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生一轮结束，重新请求");
                }
                nativeState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (nativeState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - nativeState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean fullLog = AdAppHelper.getInstance(context).debug;

                if (fullLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生请求超时，请求下一个");
                }

                nativeState.index = (nativeState.index + 1) % nativeSlots.size();
            }
        }

        if (nativeState.loadCount >= config.data.nativeMax) {
            // Reached limit for this round
            return;
        }
        if (nativeState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = nativeState.index; i < nativeSlots.size(); i++) {
            NativeSlot slot = nativeSlots.get(i);
            if (slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            if (canShowNative(slot, false, false)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }


            loadNativeAd(slot, false);
            nativeState.index = i;

            // Check if reached end of round
            if (i >= nativeSlots.size() - 1) {
                nativeState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }

    public void loadNativeBannerViews() {
        if (nativeBannerSlots == null || nativeBannerSlots.size() == 0) {
            return;
        }
        if (!nativeBannerEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;
        // Check if we've completed a round
        if (nativeBannerState.index >= nativeBannerSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - nativeBannerState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean bannerLog = AdAppHelper.getInstance(context).debug;
                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生Banner一轮结束，重新请求");
                }
                nativeBannerState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (nativeBannerState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - nativeBannerState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean bannerLog = AdAppHelper.getInstance(context).debug;

                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生Banner请求超时，请求下一个");
                }

                nativeBannerState.index = (nativeBannerState.index + 1) % nativeBannerSlots.size();
            }
        }

        if (nativeBannerState.loadCount >= config.data.bannerMax) {
            // Reached limit for this round
            return;
        }
        if (nativeBannerState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = nativeBannerState.index; i < nativeBannerSlots.size(); i++) {
            NativeSlot slot = nativeBannerSlots.get(i);
            if (slot.loaded || slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            if (canShowNative(slot, false, false)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }

            long now = System.currentTimeMillis();
            slot.loading = true;
            nativeBannerState.requesting = true;
            nativeBannerState.requestTime = now;

            NativeAd nativeAd = new NativeAd(context, slot.placementId);
            slot.listener = new NativeBannerAdListener(this, slot, nativeAd);

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig().withAdListener(slot.listener).build());

            AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_BANNER", slot.placementId);

            nativeBannerState.index = i;

            // Check if reached end of round
            if (i >= nativeBannerSlots.size() - 1) {
                nativeBannerState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }

    public void loadNativeBannerAds() {
        if (nativeBannerAdSlots == null || nativeBannerAdSlots.size() == 0) {
            return;
        }
        if (!nativeBannerEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;
        // Check if we've completed a round
        if (nativeBannerAdState.index >= nativeBannerAdSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - nativeBannerAdState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean bannerLog = AdAppHelper.getInstance(context).debug;
                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生Banner一轮结束，重新请求");
                }
                nativeBannerAdState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (nativeBannerAdState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - nativeBannerAdState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                // Timeout, move to next slot

                boolean bannerLog = AdAppHelper.getInstance(context).debug;

                if (bannerLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook原生Banner请求超时，请求下一个");
                }

                nativeBannerAdState.index = (nativeBannerAdState.index + 1) % nativeBannerAdSlots.size();
            }
        }

        if (nativeBannerAdState.loadCount >= config.data.bannerMax) {
            // Reached limit for this round
            return;
        }
        if (nativeBannerAdState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        // Find next slot to load
        for (int i = nativeBannerAdState.index; i < nativeBannerAdSlots.size(); i++) {
            NativeBannerSlot slot = nativeBannerAdSlots.get(i);
            if (slot.loaded || slot.loading || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }

            long now = System.currentTimeMillis();
            slot.loading = true;
            nativeBannerAdState.requesting = true;
            nativeBannerAdState.requestTime = now;

            NativeBannerAd nativeBannerAd = new NativeBannerAd(context, slot.placementId);
            slot.listener = new NativeBannerAdSlotListener(this, slot, nativeBannerAd);

            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig().withAdListener(slot.listener).build());

            AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_BANNER", slot.placementId);

            nativeBannerAdState.index = i;

            // Check if reached end of round
            if (i >= nativeBannerAdSlots.size() - 1) {
                nativeBannerAdState.roundTime = System.currentTimeMillis();
            }

            break; // Only load one at a time
        }
    }

    public void loadVideoAds() {
        if (videoSlots == null || videoSlots.size() == 0) {
            return;
        }
        if (!videoEnabled) {
            return;
        }
        if (AdAppHelper.getInstance(context).running) {
            return;
        }

        AdConfig config = AdAppHelper.getInstance(context).config;

        // Check if we've completed a round
        if (videoState.index >= videoSlots.size()) {
            long currentTime = System.currentTimeMillis();
            long timeSinceEnd = currentTime - videoState.roundTime;

            if (timeSinceEnd >= config.data.roundIntervalSec * 1000) {
                boolean videoLog = AdAppHelper.getInstance(context).debug;
                if (videoLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook视频一轮结束，重新请求");
                }
                videoState.index = 0;
            } else {
                // Wait more before next round
                return;
            }
        }

        if (videoState.requesting) {
            long currentTime = System.currentTimeMillis();
            long timeSinceStart = currentTime - videoState.requestTime;

            if (timeSinceStart < config.data.timeoutSec * 1000) {
                // Request in progress, wait
                return;
            } else {
                boolean videoLog = AdAppHelper.getInstance(context).debug;

                if (videoLog) {
                    Log.d(AdAppHelper.getInstance(context).logTag,
                            "Facebook视频请求超时，请求下一个");
                }
                videoState.index = (videoState.index + 1) % videoSlots.size();
            }
        }

        if (videoState.loadCount >= config.data.videoMax) {
            // Reached limit for this round
            return;
        }
        if (videoState.failCount >= config.data.maxFail) {
            // too many failures, skip ads
            return;
        }

        for (int i = videoState.index; i < videoSlots.size(); i++) {
            VideoSlot slot = videoSlots.get(i);
            if (slot.loading || slot.loaded || TextUtils.isEmpty(slot.placementId)) {
                continue;
            }
            Long lastLoad = lastLoadTimes.get(slot.placementId);
            long currentTime = System.currentTimeMillis();
            long reloadInterval = config.data.reloadIntervalSeconds * 1000;
            if (lastLoad != null && currentTime - lastLoad < reloadInterval) {
                // Too soon to load again
                continue;
            }


            long now = System.currentTimeMillis();
            slot.loading = true;
            videoState.requesting = true;
            videoState.requestTime = now;

            if (slot.ad == null) {
                slot.ad = new RewardedVideoAd(context, slot.placementId);
                slot.listener = new RewardedAdListener(this, slot);
            }

            try {
                slot.ad.loadAd(
                        slot.ad.buildLoadAdConfig().withAdListener(slot.listener).build());
                AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_VIDEO", slot.placementId);
            } catch (Exception e) {
            }

            videoState.index = i;

            if (i >= videoSlots.size() - 1) {
                videoState.roundTime = System.currentTimeMillis();
            }
            break;
        }
    }

    public void refreshAdCache() {
        try {
            AdConfig config = AdAppHelper.getInstance(context).config;


            ArrayList<InterstitialSlot> fullList = new ArrayList<>();
            for (InterstitialSlot slot : fullSlots) {
                if (slot.loaded) {
                    AdAppHelper.getInstance(context).log("Reuse Full Ad, position=" + slot.position + ", index=" + slot.index + ", id=" + slot.placementId);
                    fullList.add(slot);
                    break;
                }
            }

            //generate full ls
            for (int i = 0; i < config.fullUnits.size(); i++) {
                int index = 0;
                for (String id : config.fullUnits.get(i).adUnitIds) {
                    InterstitialSlot interstitialSlot = new InterstitialSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    interstitialSlot.placementId = id;
                    interstitialSlot.position = i;
                    interstitialSlot.index = index++;

                    boolean bCached = false;
                    for (InterstitialSlot existing : fullList) {
                        if (existing.placementId.equals(interstitialSlot.placementId)
                                && existing.position == interstitialSlot.position && existing.index == interstitialSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        fullList.add(interstitialSlot);
                    }
                }

            }
            this.fullSlots = fullList;


            ArrayList<NativeSlot> nativeList = new ArrayList<>();
            for (NativeSlot slot : nativeSlots) {
                if (slot.loaded) {
                    AdAppHelper.getInstance(context).log("Reuse Native Ad, position=" + slot.position + ", index=" + slot.index + ", id=" + slot.placementId);
                    nativeList.add(slot);
                    break;
                }
            }

            //generate native ls
            for (int i = 0; i < config.nativeUnits.size(); i++) {
                int index = 0;
                for (String id : config.nativeUnits.get(i).adUnitIds) {
                    NativeSlot nativeSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index++;

                    boolean bCached = false;
                    for (NativeSlot existing : nativeList) {
                        if (existing.placementId.equals(nativeSlot.placementId)
                                && existing.position == nativeSlot.position && existing.index == nativeSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        nativeList.add(nativeSlot);
                    }
                }
            }
            this.nativeSlots = nativeList;

            ArrayList<NativeSlot> nativeSlotFullList = new ArrayList<>();
            for (NativeSlot slot : nativeFullSlots) {
                if (slot.loaded) {
                    nativeSlotFullList.add(slot);
                    break;
                }
            }
            for (int i = 0; i < config.nativeFullUnits.size(); i++) {
                int index = 0;
                for (String id : config.nativeFullUnits.get(i).adUnitIds) {
                    NativeSlot nativeSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    nativeSlot.placementId = id;
                    nativeSlot.position = i;
                    nativeSlot.index = index++;

                    boolean bCached = false;
                    for (NativeSlot existing : nativeSlotFullList) {
                        if (existing.placementId.equals(nativeSlot.placementId)
                                && existing.position == nativeSlot.position && existing.index == nativeSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        nativeSlotFullList.add(nativeSlot);
                    }
                }
            }
            this.nativeFullSlots = nativeSlotFullList;

            ArrayList<VideoSlot> videoList = new ArrayList<>();
            for (VideoSlot slot : videoSlots) {
                if (slot.loaded) {
                    videoList.add(slot);
                    break;
                }
            }
            for (int i = 0; i < config.videoUnits.size(); i++) {
                int index = 0;
                for (String id : config.videoUnits.get(i).adUnitIds) {
                    VideoSlot videoSlot = new VideoSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    videoSlot.placementId = id;
                    videoSlot.position = i;
                    videoSlot.index = index++;

                    boolean bCached = false;
                    for (VideoSlot existing : videoList) {
                        if (existing.placementId.equals(videoSlot.placementId)
                                && existing.position == videoSlot.position && existing.index == videoSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        videoList.add(videoSlot);
                    }
                }

            }
            this.videoSlots = videoList;

            ArrayList<NativeSlot> nativeBannerList = new ArrayList<>();
            for (NativeSlot slot : nativeBannerSlots) {
                if (slot.loaded) {
                    nativeBannerList.add(slot);
                    break;
                }
            }
            for (int i = 0; i < config.nativeBannerUnits.size(); i++) {
                int index = 0;
                for (String id : config.nativeBannerUnits.get(i).adUnitIds) {
                    NativeSlot videoSlot = new NativeSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    videoSlot.placementId = id;
                    videoSlot.position = i;
                    videoSlot.index = index++;

                    boolean bCached = false;
                    for (NativeSlot existing : nativeBannerList) {
                        if (existing.placementId.equals(videoSlot.placementId)
                                && existing.position == videoSlot.position && existing.index == videoSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        nativeBannerList.add(videoSlot);
                    }
                }

            }
            this.nativeBannerSlots = nativeBannerList;

            ArrayList<NativeBannerSlot> nativeBannerAdList = new ArrayList<>();
            for (NativeBannerSlot slot : nativeBannerAdSlots) {
                if (slot.loaded) {
                    nativeBannerAdList.add(slot);
                    break;
                }
            }
            for (int i = 0; i < config.nativeBannerAdUnits.size(); i++) {
                int index = 0;
                for (String id : config.nativeBannerAdUnits.get(i).adUnitIds) {
                    NativeBannerSlot videoSlot = new NativeBannerSlot();
                    AdAppHelper.getInstance(context).registerPlacement(id);
                    videoSlot.placementId = id;
                    videoSlot.position = i;
                    videoSlot.index = index++;

                    boolean bCached = false;
                    for (NativeBannerSlot existing : nativeBannerAdList) {
                        if (existing.placementId.equals(videoSlot.placementId)
                                && existing.position == videoSlot.position && existing.index == videoSlot.index) {
                            bCached = true;
                            break;
                        }
                    }
                    if (!bCached) {
                        nativeBannerAdList.add(videoSlot);
                    }
                }

            }
            this.nativeBannerAdSlots = nativeBannerAdList;

        } catch (Exception e) {

        }
    }

    public boolean isFullReady() {
        for (int i = 0; fullSlots != null && i < fullSlots.size(); i++) {
            InterstitialSlot slot = fullSlots.get(i);
            if (isFullShowable(slot)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeFullReady() {
        for (int i = 0; nativeFullSlots != null && i < nativeFullSlots.size(); i++) {
            NativeSlot slot = nativeFullSlots.get(i);
            if (isNativeSlotShowable(slot)) {
                return true;
            }
        }
        return false;
    }

    public boolean isBannerReady() {
        if (bannerSlots == null) {
            return false;
        }
        for (int i = 0; i < bannerSlots.size(); i++) {
            BannerSlot slot = bannerSlots.get(i);
            if (isBannerShowable(slot)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeReady() {
        if (nativeSlots == null) {
            return false;
        }
        for (int i = 0; i < nativeSlots.size(); i++) {
            NativeSlot slot = nativeSlots.get(i);
            if (isNativeShowable(slot) && canShowNative(slot, false, true)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeBannerReady() {
        if (nativeBannerSlots == null) {
            return false;
        }
        for (int i = 0; i < nativeBannerSlots.size(); i++) {
            NativeSlot slot = nativeBannerSlots.get(i);
            if (isNativeShowable(slot) && canShowNative(slot, false, false)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNativeBannerAdReady() {
        if (nativeBannerAdSlots == null) {
            return false;
        }
        for (int i = 0; i < nativeBannerAdSlots.size(); i++) {
            if (nativeBannerAdSlots.get(i).loaded) {
                return true;
            }
        }
        return false;
    }

    public final void renderNativeAd(NativeSlot slot, final int position, int height, AdStyle style) {
        try {

            if (slot.ad != null) {
                slot.ad.unregisterView();
            }

            if (slot.container == null) {
                slot.container = new NativeAdContainer(context);
            }
            slot.container.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(context);

            int layout = R.layout.adsplugin_native_match_parent_ad_layout;
            if (style == AdStyle.StyleNull) {
                switch (height) {
                    case 50:
                        layout = R.layout.adsplugin_native_50_ad_layout;
                        break;
                    case 80:
                        layout = R.layout.adsplugin_native_80_ad_layout;
                        break;
                    case 150:
                        layout = R.layout.adsplugin_native_150_ad_layout;
                        break;
                    case 180:
                        layout = R.layout.adsplugin_native_180_ad_layout;
                        break;
                    case 250:
                        layout = R.layout.adsplugin_native_250_ad_layout;
                        break;
                    case 300:
                        layout = R.layout.adsplugin_native_300_ad_layout;
                        break;
                    case ViewGroup.LayoutParams.WRAP_CONTENT:
                        layout = R.layout.adsplugin_native_match_parent_ad_layout;
                        break;
                }
            } else {
                // styled layouts are picked by the style's position in AdStyle
                switch (style.ordinal()) {
                    case 1:
                        layout = R.layout.adsplugin_native_for_game_1_facebook_layout;
                        break;
                    case 2:
                        layout = R.layout.adsplugin_native_for_game_2_facebook_layout;
                        break;
                    case 3:
                        layout = R.layout.adsplugin_native_for_game_3_facebook_layout;
                        break;
                    case 4:
                        layout = R.layout.adsplugin_native_for_game_4_facebook_layout;
                        break;
                    case 5:
                        layout = R.layout.adsplugin_native_80_ad_layout_for_translate;
                        break;
                }
            }

            View adView = inflater.inflate(layout, slot.container, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            if (style != AdStyle.StyleNull) {
                params.height = Logger.dpToPx(height);
            } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            slot.container.addView(adView, params);

            NativeAdLayout adContainer = adView.findViewById(R.id.ads_plugin_native_ad_container);


            View adUnitView = adView.findViewById(R.id.ads_plugin_native_ad_unit);
            boolean hitColorCase = false;
            int textColor = Color.parseColor("#000000");
            AdAppHelper adAppHelper = AdAppHelper.getInstance(context);
            if (AdAppHelper.backgroundColors != null && position < AdAppHelper.backgroundColors.length) {
                int color = AdAppHelper.backgroundColors[position];
                adUnitView.setBackgroundColor(color);
            }
            if (AdAppHelper.textColors != null && position < AdAppHelper.textColors.length) {
                textColor = AdAppHelper.textColors[position];
                hitColorCase = true;
            }

            MediaView nativeAdIcon = adView.findViewById(R.id.ads_plugin_native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.ads_plugin_native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.ads_plugin_native_ad_media);
            TextView nativeAdSocialContext = adView
                    .findViewById(R.id.ads_plugin_native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.ads_plugin_native_ad_call_to_action);
            Button ignoreAdCallToAction = adView.findViewById(R.id.ads_plugin_native_ad_call_to_action_ignore);

            if ((height == 50 || height == 80) && nativeAdIcon != null) {
                nativeAdIcon.setVisibility(View.GONE);
            }

            if (nativeAdTitle != null) {
                String title = slot.ad.getAdHeadline();
                nativeAdTitle.setText(title);
                if (hitColorCase) {
                    nativeAdTitle.setTextColor(textColor);
                }
            }

            if (nativeAdSocialContext != null) {
                String body = slot.ad.getAdBodyText();
                if (body == null || "null".equals(body)) {
                    body = slot.ad.getAdUntrimmedBodyText();
                }
                if(body != null && !body.equals("null")){
                    nativeAdSocialContext.setText(body);
                }
                if (hitColorCase) {
                    nativeAdSocialContext.setTextColor(textColor);
                }
                if (nativeAdSocialContext instanceof MarqueeTextView) {
                    ((MarqueeTextView) nativeAdSocialContext).startMarquee();
                }
            }

            if (nativeAdCallToAction != null) {
                nativeAdCallToAction.setVisibility(View.GONE);
                nativeAdCallToAction.setText(slot.ad.getAdCallToAction());
            }

            if (ignoreAdCallToAction != null) {
                ignoreAdCallToAction.setText(slot.ad.getAdCallToAction());
                ignoreAdCallToAction.setVisibility(View.GONE);
            }

            int backgroundRes = adAppHelper.nativeBackgroundRes;
            if (backgroundRes != -1 && adUnitView != null) {
                adUnitView.setBackgroundResource(backgroundRes);
            }

            //添加ChoicesView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ads_plugin_ad_choices_container);
            if (adChoicesContainer != null) {
                adChoicesContainer.removeAllViews();
                AdOptionsView adOptionsView = new AdOptionsView(context, slot.ad, adContainer);
                adChoicesContainer.addView(adOptionsView);
            }


            AdConfig config = AdAppHelper.getInstance(context).config;
            boolean bExcluded = false;
            Random r = new Random();
            if (config.exclusion.mode == 1 && config.exclusion.entries != null) {
                for (int i = 0; i < config.exclusion.entries.size(); i++) {
                    AdConfig.AdExclusionEntry entry = config.exclusion.entries.get(i);
                    if (entry.placementId.equals(slot.placementId)) {
                        if (entry.percent < r.nextInt(100)) {
                            bExcluded = true;
                        }
                        break;
                    }
                }
            }

            // ignore button
            if (bExcluded && ignoreAdCallToAction != null) {
                List<View> clickableViews = new ArrayList<>();
                int ignoreButtonIntent = r.nextInt(100);
                if (ignoreButtonIntent > config.data.ignoreButtonPercent) {
                    clickableViews.add(adView.findViewById(R.id.ads_plugin_ignore_btn));
                } else {
                    ignoreAdCallToAction.setVisibility(View.VISIBLE);
                    clickableViews.add(ignoreAdCallToAction);
                }
                slot.ad.registerViewForInteraction(slot.container, nativeAdMedia, nativeAdIcon, clickableViews);
            } else {
                List<View> clickableViews = new ArrayList<>();
                //检查CTA控制
                if (config.data.ctaMode == 1) {
                    if (nativeAdCallToAction != null) {
                        nativeAdCallToAction.setVisibility(View.VISIBLE);
                        clickableViews.add(nativeAdCallToAction);
                    }
                    slot.ad.registerViewForInteraction(slot.container, nativeAdMedia, nativeAdIcon, clickableViews);
                } else {
                    slot.ad.registerViewForInteraction(slot.container, nativeAdMedia, nativeAdIcon);
                }
            }

            slot.height = height;
            slot.style = style;

        } catch (Exception error) {
            StackTraceElement[] elements = error.getStackTrace();
            if (elements != null) {
                for (StackTraceElement stackTraceElement : elements) {
                    AdAppHelper.getInstance(context).log(stackTraceElement.toString());
                }
            }
        }
    }

    public final void renderNativeBannerAd(NativeBannerSlot slot, int position) {
        try {
            if (slot.ad != null) {
                slot.ad.unregisterView();
            }

            if (slot.container == null) {
                slot.container = new NativeAdContainer(context);
            }
            slot.container.removeAllViews();

            View adView = LayoutInflater.from(context).inflate(R.layout.adsplugin_native_50_ad_layout, slot.container, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            slot.container.addView(adView, params);

            NativeAdLayout adContainer = adView.findViewById(R.id.ads_plugin_native_ad_container);
            View adUnitView = adView.findViewById(R.id.ads_plugin_native_ad_unit);
            AdAppHelper adAppHelper = AdAppHelper.getInstance(context);
            if (AdAppHelper.backgroundColors != null && position < AdAppHelper.backgroundColors.length) {
                adUnitView.setBackgroundColor(AdAppHelper.backgroundColors[position]);
            }
            boolean hitColorCase = false;
            int textColor = Color.parseColor("#000000");
            if (AdAppHelper.textColors != null && position < AdAppHelper.textColors.length) {
                textColor = AdAppHelper.textColors[position];
                hitColorCase = true;
            }

            MediaView nativeAdIcon = adView.findViewById(R.id.ads_plugin_native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.ads_plugin_native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.ads_plugin_native_ad_media);
            TextView nativeAdBody = adView.findViewById(R.id.ads_plugin_native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.ads_plugin_native_ad_call_to_action);

            if (nativeAdTitle != null) {
                nativeAdTitle.setText(slot.ad.getAdHeadline());
                if (hitColorCase) {
                    nativeAdTitle.setTextColor(textColor);
                }
            }

            if (nativeAdBody != null) {
                String body = slot.ad.getAdBodyText();
                if (body == null || "null".equals(body)) {
                    body = slot.ad.getAdUntrimmedBodyText();
                }
                if (body != null && !body.equals("null")) {
                    nativeAdBody.setText(body);
                }
                if (hitColorCase) {
                    nativeAdBody.setTextColor(textColor);
                }
                if (nativeAdBody instanceof MarqueeTextView) {
                    ((MarqueeTextView) nativeAdBody).startMarquee();
                }
            }

            if (nativeAdCallToAction != null) {
                nativeAdCallToAction.setText(slot.ad.getAdCallToAction());
            }

            int backgroundRes = adAppHelper.nativeBackgroundRes;
            if (backgroundRes != -1 && adUnitView != null) {
                adUnitView.setBackgroundResource(backgroundRes);
            }

            if (nativeAdMedia != null) {
                nativeAdMedia.setVisibility(View.GONE);
            }

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ads_plugin_ad_choices_container);
            if (adChoicesContainer != null) {
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(new AdOptionsView(context, slot.ad, adContainer));
            }

            AdConfig config = AdAppHelper.getInstance(context).config;
            if (new Random().nextInt(100) < config.data.ignoreButtonPercent) {
                List<View> clickableViews = new ArrayList<>();
                if (config.data.ctaMode == 1) {
                    if (nativeAdCallToAction != null) {
                        clickableViews.add(nativeAdCallToAction);
                    }
                    if (nativeAdTitle != null) {
                        clickableViews.add(nativeAdTitle);
                    }
                    if (nativeAdBody != null) {
                        clickableViews.add(nativeAdBody);
                    }
                    slot.ad.registerViewForInteraction(slot.container, nativeAdIcon, clickableViews);
                } else {
                    slot.ad.registerViewForInteraction(slot.container, nativeAdIcon);
                }
            } else {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adView.findViewById(R.id.ads_plugin_ignore_btn));
                slot.ad.registerViewForInteraction(slot.container, nativeAdIcon, clickableViews);
            }
            slot.height = 50;
        } catch (Exception error) {
            StackTraceElement[] elements = error.getStackTrace();
            if (elements != null) {
                for (StackTraceElement stackTraceElement : elements) {
                    AdAppHelper.getInstance(context).log(stackTraceElement.toString());
                }
            }
        }
    }

    public NativeAdContainer getNativeView(int position, int index, int height, final AdStyle style, boolean fromIntent, String trackingTag) {
        if (nativeSlots.size() == 0) {
            return null;
        }
        for (int i = 0; i < nativeSlots.size(); i++) {
            NativeSlot slot = nativeSlots.get(i);
            if (slot.position == position && slot.index == index) {
                if (isNativeShowable(slot) &&
                        canShowNative(slot, fromIntent, true)) {
                    slot.trackingTag = trackingTag;
                    if (height != slot.height || style != slot.style) {
                        renderNativeAd(slot, slot.position, height, style);
                    }
                    slot.showCount++;
                    slot.container.setNativeId(slot.placementId);

                    AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位", "使用次数_" + slot.showCount, slot.placementId);
                    AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位", "getNative", "获取Facebook原生广告, position = [" + position + "], index = [" + index + "], height = [" + height + "], style = [" + style + "]");

                    return slot.container;
                }
            }
        }
        return null;
    }

    public void showNativeFullAd(NativeSlot slot, String trackingTag) {
        if (slot == null) {
            return;
        }
        if (slot.loaded) {
            slot.trackingTag = trackingTag;
            FacebookAdActivity.nativeAd = slot.ad;
            FacebookAdActivity.placementId = slot.placementId;
            FacebookAdActivity.position = slot.position;
            int index = slot.index;
            Intent intent = new Intent(context, FacebookAdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public List<AdInfo> getNativeAdInfos() {
        List<AdInfo> list = new ArrayList<>();
        for (int i = 0; i < nativeSlots.size(); i++) {
            NativeSlot slot = nativeSlots.get(i);
            AdInfo info = new AdInfo();
            info.adUnitId = slot.placementId;
            info.loaded = slot.loaded && !slot.frequencyCapped;
            list.add(info);
        }
        return list;
    }

    public List<AdInfo> getFullAdInfos() {
        List<AdInfo> list = new ArrayList<>();
        for (int i = 0; fullSlots != null && i < fullSlots.size(); i++) {
            InterstitialSlot slot = fullSlots.get(i);
            AdInfo info = new AdInfo();
            info.adUnitId = slot.placementId;
            info.loaded = slot.loaded;
            list.add(info);
        }
        return list;
    }

    public final void showFullAd(InterstitialSlot slot, String placement) {
        try {
            AdConfig config = AdAppHelper.getInstance(context).config;
            AdCache adCache = AdAppHelper.getInstance(context).getCachedAd(slot.placementId);
            double ecpm = 0;
            if (adCache != null) {
                ecpm = adCache.ecpm;
            }
            Random r = new Random();
            if (config.data.ecpmThreshold > 0 && ecpm > config.data.ecpmThreshold) {
                if (config.data.randomEnabled > 0 && config.data.randomPercent > 0 && config.data.randomPercent > r.nextInt(100)) {
                    AdAppHelper.initialized = true;
                }
                if (config.data.clickLoadingMode == 1) {
                    if (config.data.loadingWindowPercent > 0 && r.nextInt(100) < config.data.loadingWindowPercent && LoadingActivity.showLoadingWindow(context)) {
                        try {
                            pendingPlacement = placement;
                            slot.ad.show();
                            return;
                        } catch (Exception e) {
                            if (errorCallback != null) {
                                errorCallback.onError(AdEvent.SHOW_FAILED, slot.position);
                            }
                        }
                    }
                    openLoadingActivity();
                    adCallback = new ShowCallback(this, placement, slot);
                } else {
                    try {
                        slot.pendingShow = true;
                        pendingPlacement = placement;
                        slot.ad.show();
                    } catch (Exception e) {
                        if (errorCallback != null) {
                            errorCallback.onError(AdEvent.SHOW_FAILED, slot.position);
                        }
                    }
                }
            } else {
                pendingPlacement = placement;
                slot.ad.show();
            }
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError(AdEvent.SHOW_FAILED, slot.position);
            }
        }
    }

    public final void loadFullAd(InterstitialSlot slot, boolean isPreload){
        if (slot == null) {
            return;
        }
        long now = System.currentTimeMillis();
        slot.loading = true;
        if (firstFullRequestTime == -1) {
            firstFullRequestTime = now;
        }

        fullState.requesting = true;
        fullState.requestTime = now;

        if (isPreload) {
            fullPreloadState.requesting = true;
            boolean fullLog = AdAppHelper.getInstance(context).debug;
            if (fullLog) {
                Log.d(AdAppHelper.getInstance(context).logTag,
                        "Facebook全屏溢出请求");
            }
        }

        if (slot.ad == null) {
            slot.ad = new InterstitialAd(context, slot.placementId);
            slot.listener = new InterstitialSlotListener(this, slot, isPreload);
        }

        try {
            slot.ad.loadAd(
                    slot.ad.buildLoadAdConfig().withAdListener(slot.listener).build());

            AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_FULL", slot.placementId);
        } catch (Exception e) {
        }
    }

    public final void loadNativeAd(NativeSlot slot, boolean isPreload) {
        if (slot == null) {
            return;
        }
        long now = System.currentTimeMillis();
        slot.loading = true;
        slot.frequencyCapped = false;

        nativeState.requesting = true;
        nativeState.requestTime = now;

        if (isPreload) {
            nativePreloadState.requesting = true;
            boolean nativelLog = AdAppHelper.getInstance(context).debug;
            if (nativelLog) {
                Log.d(AdAppHelper.getInstance(context).logTag,
                        "Facebook原生溢出请求");
            }
        }

        NativeAd nativeAd = new NativeAd(context, slot.placementId);
        slot.listener = new NativeInlineAdListener(this, slot, isPreload, nativeAd);


        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig().withAdListener(slot.listener).build());

        AdAppHelper.getInstance(context).trackEvent("ADSDK_广告位_请求", "FB_NATIVE", slot.placementId);
    }

    public final void openLoadingActivity() {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final boolean isBannerShowable(BannerSlot slot) {
        if (slot == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isInBlackList(slot.placementId)) {
            return false;
        }
        if (slot.loaded) {
            return true;
        }
        return false;
    }

    public final boolean isNativeSlotShowable(NativeSlot slot) {
        if (slot == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isInBlackList(slot.placementId)) {
            return false;
        }
        if (slot.loaded) {
            return true;
        }
        return false;
    }

    public boolean isNativeShowable(NativeSlot slot) {
        if (slot == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isInBlackList(slot.placementId)) {
            return false;
        }
        if (slot.loaded) {
            return true;
        }
        return false;
    }

    public boolean canShowPlacement(AdEvent event) {
        AdConfig config = AdAppHelper.getInstance(context).config;
        // true once the loaded count of the asked ad type has reached its limit
        switch (event.code) {
            case 7:
                int fs = fullState.loadCount;
                if (fs >= config.data.fullMax) {
                    return true;
                } else {
                    return false;
                }
            case 6:
                if (nativeState.loadCount >= config.data.nativeMax) {
                    return true;
                } else {
                    return false;
                }
            case 20:
                if (videoState.loadCount >= config.data.videoMax) {
                    return true;
                } else {
                    return false;
                }
            case 5:
                if (bannerState.loadCount >= config.data.bannerMax) {
                    return true;
                } else {
                    return false;
                }
            case 8:
                if (nativeFullState.loadCount >= config.data.fullMax) {
                    return true;
                } else {
                    return false;
                }
            case 9:
                if (nativeBannerState.loadCount >= config.data.bannerMax) {
                    return true;
                } else {
                    return false;
                }
            default:
                break;
        }
        return false;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public boolean isBannerAdAvailable(int position, int index) {
        if (bannerSlots == null) {
            return false;
        }
        for (int i = 0; i < bannerSlots.size(); i++) {
            BannerSlot slot = bannerSlots.get(i);
            if (slot.position == position && slot.index == index) {
                if (isBannerShowable(slot)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isNativeBannerAvailable(int position, int index, boolean fullscreen) {
        if (nativeBannerSlots == null) {
            return false;
        }
        for (int i = 0; i < nativeBannerSlots.size(); i++) {
            NativeSlot slot = nativeBannerSlots.get(i);
            if (slot.position == position && slot.index == index) {
                if (isNativeShowable(slot) && canShowNative(slot, fullscreen, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean canShowNative(NativeSlot slot, boolean isFullscreen, boolean isListDisplay) {
        AdConfig config = AdAppHelper.getInstance(context).config;
        int limit = AdAppHelper.getInstance(context).getMaxShowCount(slot.placementId);
        int switchTime = AdAppHelper.getInstance(context).getSwitchTimeFor(slot.placementId);

        return !slot.expired && slot.loaded
                && (slot.showCount < limit || !slot.frequencyCapped
                || System.currentTimeMillis() - slot.lastShownTime < switchTime);
    }

    public boolean isNativeAdAvailable(int position, int index, boolean fullscreen) {
        if (nativeSlots == null) {
            return false;
        }
        for (int i = 0; i < nativeSlots.size(); i++) {
            NativeSlot slot = nativeSlots.get(i);
            if (slot.position == position && slot.index == index) {
                if (isNativeShowable(slot) &&
                        canShowNative(slot, fullscreen, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFullShowable(InterstitialSlot slot) {
        if (slot == null || slot.ad == null) {
            return false;
        }
        if (AdAppHelper.getInstance(context).isInBlackList(slot.placementId)) {
            return false;
        }
        if (slot.loaded) {
            return true;
        }
        return false;
    }

    /**
     * Answers to a Facebook native full-screen ad load (the loader has put the ad on the slot).
     * Nested here: AdMobManager's NativeFullAdListener is the top-level class of that name.
     */
    static class NativeFullAdListener implements NativeAdListener {
        private final NativeLoader loader;
        private final NativeSlot slot;

        NativeFullAdListener(NativeLoader loader, NativeSlot slot) {
            this.loader = loader;
            this.slot = slot;
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            slot.loaded = true;
            answered(true);
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
            answered(false);
        }

        private void answered(boolean loaded) {
            slot.loading = false;
            loader.nativeFullState.answered(loaded, loader.nativeFullSlots.indexOf(slot));
            loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
        }
    }

    /**
     * Answers to a Facebook native banner load; the loaded ad goes on the slot. Nested here:
     * AdMobManager's NativeBannerAdListener is the top-level class of that name.
     */
    static class NativeBannerAdListener implements NativeAdListener {
        private final NativeLoader loader;
        private final NativeSlot slot;
        private final NativeAd ad;

        NativeBannerAdListener(NativeLoader loader, NativeSlot slot, NativeAd ad) {
            this.loader = loader;
            this.slot = slot;
            this.ad = ad;
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad loaded) {
            slot.ad = ad;
            slot.loaded = true;
            answered(true);
        }

        @Override
        public void onError(com.facebook.ads.Ad failed, com.facebook.ads.AdError error) {
            AdAppHelper.getInstance(loader.context).log(slot.placementId + ": " + error.getErrorCode() + " " + error.getErrorMessage());
            answered(false);
        }

        private void answered(boolean loaded) {
            slot.loading = false;
            loader.nativeBannerState.answered(loaded, loader.nativeBannerSlots.indexOf(slot));
            loader.lastLoadTimes.put(slot.placementId, System.currentTimeMillis());
        }
    }
}
