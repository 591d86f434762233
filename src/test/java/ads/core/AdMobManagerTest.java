/*
 * Drives AdMobManager through the AdAppHelper singleton on Robolectric's paused main looper. setUp
 * builds the config and registers a listener that logs every event with its unit id. Each test
 * moves looper time forward with idle so the helper's timers run, then checks which units were
 * requested, the load and fail counts on the manager's slots, and the views and activities it
 * produces. setUp clears the static instance and config cache before getInstance, so every test
 * starts from a new helper reading this test's config. To pass a round interval without waiting, a
 * test shifts a slot's roundTime back.
 */
package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.activity.AdmobAdActivity;
import com.bestgo.adsplugin.views.NativeAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AdMobManager as AdAppHelper runs it, against the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    /**
     * The tests expect BAD and BAD + 2 ("bad2") to be refused, so every load of them fails.
     */
    static final String A = "ca-app-pub-1/1", B = "ca-app-pub-1/2", C = "ca-app-pub-2/1", BAD = "bad";
    /**
     * Holds every listener event as "EVENT unitId", in order; requested() splits them back out per
     * event.
     */
    final List<String> requests = new ArrayList<>();
    AdConfig config = new AdConfig();
    AdAppHelper helper;
    AdMobManager m;

    /**
     * The first group always holds only A, and the second holds the given ids; for example,
     * groups(B) gives [A] then [B].
     */
    static List<AdConfig.UnitGroup> groups(String... second) {
        return Arrays.asList(new AdConfig.UnitGroup(A), new AdConfig.UnitGroup(second));
    }

    @Before
    public void setUp() {
        // Banner loads are capped at two, which is why the banner tests see A and then B but never
        // C.
        config.data.bannerMax = 2;
        config.data.nativeMax = config.data.fullMax = config.data.videoMax = 5;
        config.data.maxFail = 3;
        config.data.roundIntervalSec = 30;
        config.data.timeoutSec = 10;
        config.bannerGroups = Arrays.asList(new AdConfig.UnitGroup(A, B), new AdConfig.UnitGroup(C));
        // Both banner-native groups hold only refused ids, so every request in that rotation
        // fails.
        config.bannerNativeGroups = Arrays.asList(new AdConfig.UnitGroup(BAD), new AdConfig.UnitGroup(BAD + 2));
        config.fullGroups = config.nativeGroups = config.nativeFullGroups = config.videoGroups = config.openAdGroups = groups(B);
        // The cache is set and the instance cleared before getInstance, so the helper made here
        // reads this config.
        AdAppHelper.adConfigCache = config;
        AdAppHelper.instance = null;
        helper = AdAppHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setListener(new ads.core.splash.SplashAdListener() {
            @Override
            public void onEvent(AdEvent event, String adUnitId) {
                requests.add(event + " " + adUnitId);
            }
        });
        m = helper.adMob;
    }

    void idle(int seconds) {
        // idleFor runs every posted task that falls due within that span, and idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * For example, the entry "BANNER " + A yields A under AdEvent.BANNER.
     */
    List<String> requested(AdEvent event) {
        List<String> ids = new ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(event + " ")) ids.add(r.substring(event.toString().length() + 1));
        }
        return ids;
    }

    @Test
    public void tickRequestsOneUnitAtATimeUpToTheCap() {
        // The first tick requests one banner unit and already gives a banner, a full and a native.
        idle(0);
        assertEquals(Arrays.asList(A), requested(AdEvent.BANNER));
        assertTrue(m.hasBanner() && m.hasFull() && m.hasNative());
        assertEquals(1, m.bannerSlot.loadCount);
        // Ten seconds later a second banner load has run, with B, the next unit in the first
        // group.
        idle(10);
        assertEquals(2, m.bannerSlot.loadCount);
        assertEquals(Arrays.asList(A, B), requested(AdEvent.BANNER));
    }

    @Test
    public void refusedUnitsCountTheRotationMovesOnAndRoundsWait() {
        // The first refused request counts as one failure and leaves the error code as
        // lastMessage.
        idle(0);
        assertEquals(1, m.bannerNativeSlot.failCount);
        assertEquals("ERROR_CODE_INVALID_REQUEST", m.lastMessage);
        idle(10);
        assertEquals(Arrays.asList(BAD, BAD + 2), requested(AdEvent.BANNER_NATIVE));
        // The manager reads the wall clock: the round is moved 31 s into the past.
        m.bannerNativeSlot.roundTime -= 31_000;
        // With the 30 s round now over, the rotation starts again at BAD, and this request is the
        // third failure.
        idle(10);
        assertEquals(3, m.bannerNativeSlot.failCount);
        assertEquals(Arrays.asList(BAD, BAD + 2, BAD), requested(AdEvent.BANNER_NATIVE));
    }

    @Test
    public void nativeViewShowsTheAdText() {
        idle(0);
        NativeAdContainer view = m.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag");
        assertEquals("Ad " + A, text(view, R.id.ads_plugin_native_ad_title));
        assertEquals("About " + A, text(view, R.id.ads_plugin_native_ad_body));
        // Asking again for the same place gives back the same container and counts a second show.
        assertSame(view, m.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        assertEquals(2, m.nativeList.get(0).showCount);
    }

    @Test
    public void nativeAdOnScreenIsUsedUpAtTheMaxShowCountAndRequestedAgain() {
        // A max show count of 2 with no switch time means an ad on screen is used up after its
        // second show.
        config.data.maxShowCount = 2;
        config.data.switchTimeMs = 0;
        idle(10);
        // Views that are never attached don't use up the ad at index 1: it still counts as
        // available at the end.
        for (int i = 0; i < 3; i++) {
            assertNotNull(m.getNativeView(1, 0, 80, AdStyle.StyleNull, false, "off screen"));
        }
        // Setting the view as an activity's content puts it on screen, so from here its shows
        // count.
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(m.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        assertTrue(m.hasNativeAt(0, 0, false));
        assertNotNull(m.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        // The second show reached the cap of 2, so index 0 has no usable ad, and the next call
        // returns null.
        assertFalse(m.hasNativeAt(0, 0, false));
        assertNull(m.getNativeView(0, 0, 80, AdStyle.StyleNull, false, "tag"));
        assertTrue(m.hasNativeAt(1, 0, false));
        // Moving the round back lets the next tick request the first unit again, giving A, B, A.
        m.nativeSlot.roundTime -= 31_000;
        idle(1);
        assertEquals(Arrays.asList(A, B, A), requested(AdEvent.NATIVE));
    }

    @Test
    public void shownFullAdsAreRequestedAgain() {
        // With no round interval, a used full ad can be requested again at once.
        config.data.roundIntervalSec = 0;
        idle(0);
        AdMobManager.InterstitialEntry full = m.fullList.get(0);
        m.showFull(full, "placement");
        // runOneTask runs only the next queued task, so helper.running can be seen while the ad is
        // up.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(helper.running);
        idle(0);
        // Once the remaining tasks run, the entry is no longer loaded, no full ad is ready and the
        // helper is no longer running.
        assertFalse(helper.running || full.loaded || m.hasFull());
        idle(5);
        assertEquals(Arrays.asList(A, B, A), requested(AdEvent.FULL));

        AdMobManager.NativeFullEntry nativeFull = m.nativeFullList.get(0);
        m.showNativeFull(nativeFull, "placement");
        // Robolectric records started activities without launching them, so the test builds
        // AdmobAdActivity from the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdmobAdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdmobAdActivity> controller = Robolectric.buildActivity(AdmobAdActivity.class, intent).setup();
        AdmobAdActivity activity = controller.get();
        assertTrue(helper.running);
        assertEquals("Ad " + A, text(activity.getWindow().getDecorView(), R.id.ads_plugin_native_ad_title));
        // The close button finishes the activity; tearing down its lifecycle then clears running
        // and the entry's loaded flag.
        activity.findViewById(R.id.ads_plugin_close).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(helper.running || nativeFull.loaded);
    }

    @Test
    public void rewardedAndOpenAdsRotateAndRefreshKeepsLoadedEntries() {
        idle(10);
        assertEquals(Arrays.asList(A), requested(AdEvent.VIDEO));
        assertTrue(m.rewardedEntry.loaded);
        // Open ads go through both groups by the first 10 s, with two loads counted.
        assertEquals(Arrays.asList(A, B), requested(AdEvent.OPEN_AD));
        assertEquals(2, m.openAdSlot.loadCount);
        assertNotNull(((OpenAdLoadCallback) m.openAdList.get(0).loadCallback).ad);
        AdMobManager.InterstitialEntry full = m.fullList.get(0);
        config.fullGroups = Arrays.asList(new AdConfig.UnitGroup(C));
        // Refreshing keeps the existing entry object for a unit still configured and adds C as a
        // new entry at index 2.
        m.refreshAdUnits();
        assertSame(full, m.fullList.get(0));
        assertEquals(C, m.fullList.get(2).adUnitId);
    }
}
