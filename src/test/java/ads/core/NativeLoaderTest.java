/*
 * Exercises NativeLoader, the helper's facebook member, under Robolectric with the ads.core
 * package instrumented, so its classes run on the shadow clock. setUp resets the singleton and
 * installs a new AdConfig, and each test adds unit ids with twoGroups before start(), because the
 * helper reads the config when getInstance creates it. Time moves either by idling the main
 * looper, which runs the helper's repeating tick, or by advancing ShadowSystemClock while a load
 * method is called by hand. The assertions read the loader's slot lists and its per-format state
 * counters.
 */
package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.activity.FacebookAdActivity;
import com.bestgo.adsplugin.ads.activity.LoadingActivity;
import com.bestgo.adsplugin.views.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ads.core.model.AdCache;

/** The Facebook side as the helper runs it, with Audience Network placements in two groups. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads.core")
public class NativeLoaderTest {
    /**
     * A new config is made for each test and is shared with the helper through adConfigCache.
     */
    AdConfig config;

    @Before
    public void setUp() {
        AdAppHelper.instance = null;
        config = new AdConfig();
        config.data.timeoutSec = 10;
        // A placement that was shown is not loaded again until this many seconds after its last
        // answer.
        config.data.reloadIntervalSeconds = 60;
        // maxFail 5 is above the single failure any test here expects.
        config.data.maxFail = 5;
        config.data.bannerMax = 2;
        config.data.fullMax = 3;
        config.data.nativeMax = 2;
        AdAppHelper.adConfigCache = config;
    }

    /**
     * Every id except the last goes into the first group, and the last one goes alone into the
     * second. For example, "1_1", "1_2", "2_1" gives [1_1, 1_2] then [2_1]. At least one id is
     * needed, or ids[ids.length - 1] throws.
     */
    static void twoGroups(List<AdConfig.UnitGroup> list, String... ids) {
        list.add(new AdConfig.UnitGroup(Arrays.copyOf(ids, ids.length - 1)));
        list.add(new AdConfig.UnitGroup(ids[ids.length - 1]));
    }

    static NativeLoader start() {
        // The first call after setUp creates the helper, which then starts its tick.
        return AdAppHelper.getInstance(RuntimeEnvironment.getApplication()).facebook;
    }

    /** Lets the helper's tick (every second) and the stand-in's answers run. */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tickLoadsOnePlacementAtATimeUpToTheCapAndWaitsTheReloadInterval() {
        twoGroups(config.bannerUnits, "1_1", "1_2", "2_1");
        twoGroups(config.fullUnits, "3_1", "4_1");
        twoGroups(config.nativeUnits, "5_1", "6_1");
        NativeLoader loader = start();
        idle(0);
        // The first tick loads one banner and leaves the next slot untouched.
        assertEquals(1, loader.bannerState.loadCount);
        assertFalse(loader.bannerSlots.get(1).loaded || loader.bannerSlots.get(1).loading);
        assertTrue(loader.isBannerReady() && loader.isFullReady() && loader.isNativeReady());
        idle(10);
        // Ten seconds on, the cap of 2 banners is reached, and the slot at index 2 is never
        // touched.
        assertEquals(2, loader.bannerState.loadCount);
        assertFalse(loader.bannerSlots.get(2).loaded || loader.bannerSlots.get(2).loading);
        assertEquals(2, loader.fullState.loadCount);

        // shown and dismissed: 3_1 is wanted again, but not before 60 s after its last answer
        loader.showFullAd(loader.fullSlots.get(0), "p");
        // Forty seconds is still inside the 60 s reload interval, so no new full load has started.
        idle(40);
        assertEquals(2, loader.fullState.loadCount);
        idle(20);
        // At 60 s the shown placement 3_1 is loaded again, which is the third full load.
        assertEquals(3, loader.fullState.loadCount);
        assertTrue(loader.fullSlots.get(0).loaded);
    }

    @Test
    public void refusedAndUnansweredRequestsMoveTheRotationOn() {
        twoGroups(config.bannerUnits, "bad", "1_1");
        twoGroups(config.fullUnits, "3_1", "4_1");
        NativeLoader loader = start();
        // The first call starts 3_1; 9 s later it is still unanswered and inside the 10 s timeout,
        // so 4_1 is not started.
        loader.loadFullAds();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        loader.loadFullAds();
        assertFalse(loader.fullSlots.get(1).loading);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // At 10 s the request counts as timed out, and the rotation moves on to 4_1.
        loader.loadFullAds();
        assertTrue(loader.fullSlots.get(1).loading);

        idle(0);
        // The refused "bad" counts one failure and its slot stays unloaded; one second later the
        // next placement, 1_1, has loaded.
        assertEquals(1, loader.bannerState.failCount);
        assertFalse(loader.bannerSlots.get(0).loaded);
        idle(1);
        assertTrue(loader.bannerSlots.get(1).loaded);
    }

    @Test
    public void getNativeViewShowsTheAdsHeadlineAndBody() {
        twoGroups(config.nativeUnits, "5_1", "6_1");
        NativeLoader loader = start();
        idle(1);
        // Index 1 is the slot of 6_1, whose headline and body must appear in the view.
        NativeAdContainer view = loader.getNativeView(1, 0, 80, AdStyle.StyleNull, false, "tag");
        String headline = loader.nativeSlots.get(1).ad.getAdHeadline();
        assertTrue(headline.contains("6_1"));
        assertEquals(headline, ((TextView) view.findViewById(R.id.ads_plugin_native_ad_title)).getText().toString());
        assertEquals(loader.nativeSlots.get(1).ad.getAdBodyText(),
                ((TextView) view.findViewById(R.id.ads_plugin_native_ad_body)).getText().toString());
    }

    @Test
    public void nativeAdOnScreenIsCappedOnceItsSwitchTimeHasRunOut() {
        twoGroups(config.nativeUnits, "5_1", "6_1");
        config.data.maxShowCount = 2;
        // After the view has been on screen for 2 s, which is past its 1000 ms switch time, a call
        // still returns a view, but the ad is no longer available.
        config.data.switchTimeMs = 1000;
        NativeLoader loader = start();
        idle(1);
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(loader.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        idle(2);
        assertNotNull(loader.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        assertFalse(loader.isNativeAdAvailable(0, 0, false));
    }

    @Test
    public void fullAdShowsWhenTheLoadingScreenEndsAndNativeFullAdOpensFacebookAdActivity() {
        twoGroups(config.fullUnits, "3_1", "4_1");
        twoGroups(config.nativeFullUnits, "7_1", "8_1");
        // Placement 3_1 gets a cached eCPM of 2, above the threshold of 1, and with click-loading
        // mode 1 the test expects the loading screen to start first.
        config.data.ecpmThreshold = 1;
        config.data.clickLoadingMode = 1;
        NativeLoader loader = start();
        idle(0);
        AdCache cache = new AdCache();
        cache.ecpm = 2;
        AdAppHelper.instance.cachedAds.put("3_1", cache);
        Application app = RuntimeEnvironment.getApplication();

        loader.showFullAd(loader.fullSlots.get(0), "p");
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The full ad stays ready while the loading screen is up, and it is used only once that
        // screen is destroyed and the looper runs.
        assertTrue(loader.isFullReady());
        Robolectric.buildActivity(LoadingActivity.class).setup().destroy();
        idle(0);
        assertFalse(loader.isFullReady());
        assertFalse(AdAppHelper.instance.running);

        NativeLoader.NativeSlot slot = loader.nativeFullSlots.get(0);
        loader.showNativeFullAd(slot, "tag");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FacebookAdActivity.class.getName(), intent.getComponent().getClassName());
        // The ad reaches FacebookAdActivity through a static field, not through the intent.
        assertSame(slot.ad, FacebookAdActivity.nativeAd);
        ActivityController<FacebookAdActivity> shown = Robolectric.buildActivity(FacebookAdActivity.class, intent).setup();
        assertTrue(AdAppHelper.instance.running);
        shown.destroy();
        // Destroying the activity frees the slot and ends the running state.
        assertFalse(slot.loaded || AdAppHelper.instance.running);
    }

    @Test
    public void canShowPlacementTurnsTrueOnceTheFormatsLoadCountReachesItsCap() {
        int n = 1;
        for (List<AdConfig.UnitGroup> units : Arrays.asList(config.bannerUnits, config.nativeUnits, config.fullUnits,
                config.nativeFullUnits, config.nativeBannerUnits, config.videoUnits)) {
            // The arguments are evaluated left to right, so the formats get "1_1"/"1_2", then
            // "2_1"/"2_2", and so on up to six.
            twoGroups(units, n + "_1", n++ + "_2");
        }
        // With every cap at 1, a single load on the first tick reaches the cap of each format.
        config.data.bannerMax = config.data.nativeMax = config.data.fullMax = config.data.videoMax = 1;
        NativeLoader loader = start();
        for (AdEvent event : AdEvent.values()) {
            // Before any tick has run, no placement can be shown.
            assertFalse(loader.canShowPlacement(event));
        }
        idle(0);
        for (AdEvent event : AdEvent.values()) {
            // After the first tick, exactly the events whose names start with "FB_" report true;
            // the event name is the failure message.
            assertEquals(event.name(), event.name().startsWith("FB_"), loader.canShowPlacement(event));
        }
    }
}
