package com.soltator.pdfreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import ads.core.AdAppHelper;

import com.facebook.FacebookSdk;
import com.pdfreader.app.adapter.FileListAdapter;
import com.pdfreader.app.model.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app as it starts: the manifest's application, then the launcher and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void restartApplication() {
        // Robolectric keeps static fields between tests, so the helper made by an earlier test's
        // application is dropped and this test's application is started once more.
        if (AdAppHelper.instance != null) {
            AdAppHelper.instance.handler.removeCallbacks(AdAppHelper.instance.tick);
        }
        AdAppHelper.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Starts the launcher and the main screen it opens, and waits for its list. */
    static BrowsePDFActivity launch() throws InterruptedException {
        // The launcher leaves the back stack, so back on the main screen leaves the app.
        assertTrue(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowsePDFActivity.class.getName(), next.getComponent().getClassName());
        BrowsePDFActivity screen = Robolectric.buildActivity(BrowsePDFActivity.class, next).setup().get();
        for (int waits = 0; screen.recyclerView.getAdapter() == null && waits < 500; waits++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static void touch(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void mainScreenListsThePdfFilesOrSaysThereAreNone() throws Exception {
        BrowsePDFActivity empty = launch();
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.textEmpty.getVisibility());
        assertEquals("No PDF files found", empty.textEmpty.getText().toString());

        touch("a.pdf");
        touch("docs/b.pdf");
        touch("notes.txt");
        BrowsePDFActivity screen = launch();
        List<String> names = new ArrayList<>();
        for (FileItem item : ((FileListAdapter) screen.recyclerView.getAdapter()).items) {
            names.add(item.name);
        }
        assertEquals(List.of("a.pdf", "b.pdf"), names);
        assertEquals(View.GONE, screen.textEmpty.getVisibility());
    }

    @Test
    public void applicationStartsTheAdHelperWithTheAppsConfigAndFacebookSdk() {
        AdAppHelper helper = AdAppHelper.getInstance(RuntimeEnvironment.getApplication());
        assertSame(AdAppHelper.adConfigCache, helper.config);
        assertFalse(helper.config.bannerGroups.isEmpty());
        assertFalse(helper.config.bannerUnits.isEmpty());
        assertTrue(FacebookSdk.isInitialized());

        // The first tick requests, the stand-ins answer on the next turn of the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.adMob.hasBanner());
        assertTrue(helper.facebook.isBannerReady());
    }

    @Test
    public void gridHasTheColumnCountOfThePreferences() throws Exception {
        assertEquals(3, ((GridLayoutManager) launch().recyclerView.getLayoutManager()).getSpanCount());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(BrowsePDFActivity.PREF_COLUMN_COUNT, 2).commit();
        assertEquals(2, ((GridLayoutManager) launch().recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletGridHasSixColumns() throws Exception {
        assertEquals(6, ((GridLayoutManager) launch().recyclerView.getLayoutManager()).getSpanCount());
    }
}
