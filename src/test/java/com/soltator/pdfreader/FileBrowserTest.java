/*
 * Robolectric tests of the folder browser, the PDF viewer and the main screen, plus static helpers
 * that ContentsTest and SelectImagesTest import. setUp writes a.pdf of three pages, docs/b.pdf of
 * one page and an empty notes.txt into external storage. Tests start activities, read the recycler
 * list's laid-out rows, tap them and check each started intent with start. Main-looper work runs
 * only when idle is called, so helpers idle before reading views, and await also sleeps for work
 * done off the main thread.
 */
package com.soltator.pdfreader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The folder browser, the viewer and the main screen's joins to them. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    File root;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        pdf(new File(root, "a.pdf"), 3);
        pdf(new File(root, "docs/b.pdf"), 1);
        new File(root, "notes.txt").createNewFile();
    }

    /** A PDF of 200pt pages, each with a black square in the middle; outline: title, page, ... */
    static void pdf(File file, int pages, Object... outline) throws Exception {
        // Makes missing folders, such as docs for docs/b.pdf, before the file is written.
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 200));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // A 100pt square from 50 to 150pt on a 200pt page: the centre lies inside it
                    // and a point near a corner lies outside, which the rendering test checks as
                    // black and white.
                    content.addRect(50, 50, 100, 100);
                    content.fill();
                }
            }
            // With no pairs no outline is set, as for plain.pdf.
            if (outline.length > 0) {
                doc.getDocumentCatalog().setDocumentOutline(new PDDocumentOutline());
            }
            // Arguments go in pairs, so an odd count throws ArrayIndexOutOfBoundsException at
            // outline[i + 1].
            for (int i = 0; i < outline.length; i += 2) {
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle((String) outline[i]);
                // Pages are given 1-based and turned into PDFBox's 0-based index: page 4 is
                // getPage(3).
                item.setDestination(doc.getPage((int) outline[i + 1] - 1));
                doc.getDocumentCatalog().getDocumentOutline().addLast(item);
            }
            doc.save(file);
        }
    }

    static void idle() {
        // Runs the tasks now queued on the main looper; tasks posted later by background threads
        // need another call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Work done off the main thread: real waits, then the main looper runs what it posted. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; each round idles so callbacks that background
        // work posted to the main looper run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The entries of the screen's list as it shows them. */
    static List<String> shown(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerList);
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are read, not every adapter item, and each row must be a
        // TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    static void tap(Activity activity, String name) {
        // A name that is not shown gives index -1, getChildAt then returns null and the click
        // fails with a NullPointerException.
        int index = shown(activity).indexOf(name);
        ((RecyclerView) activity.findViewById(R.id.recyclerList)).getChildAt(index).performClick();
        idle();
    }

    /** Picks an item of the toolbar's options menu, as a tap in its overflow does. */
    static void menu(Activity activity, int itemId) {
        idle();
        // The assert fails when the menu cannot perform an item with this id.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent must name the expected class; an intent with no component gives a
        // NullPointerException here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void browserListsFoldersAndPdfsAndGoesBack() {
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        // The folder comes first, then the PDF; notes.txt is not listed.
        assertEquals(Arrays.asList("docs", "a.pdf"), shown(browser));
        tap(browser, "docs");
        assertEquals(Arrays.asList("b.pdf"), shown(browser));
        // Back shows the parent folder's list again.
        browser.onBackPressed();
        assertEquals(Arrays.asList("docs", "a.pdf"), shown(browser));
    }

    @Test
    public void pdfOpensInViewerWithRenderedPages() {
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        tap(browser, "a.pdf");
        PDFViewerActivity viewer = start(PDFViewerActivity.class, shadowOf(browser).getNextStartedActivity());
        assertEquals("a.pdf", viewer.getSupportActionBar().getTitle());
        RecyclerView pages = viewer.recyclerView;
        // A 320 by 2000 px layout, tall enough here for all three pages to be laid out as
        // children.
        pages.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 320, 2000);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            // The page centre lies in the square and (2, 2), near a corner, lies outside it.
            assertEquals(Color.BLACK, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
            assertEquals(Color.WHITE, page.getPixel(2, 2));
        }
    }

    @Test
    public void missingPathShowsMessage() {
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        // A path to no file still starts the viewer, which shows the cannot-open message.
        browser.openPath(root + "/gone.pdf");
        PDFViewerActivity viewer = start(PDFViewerActivity.class, shadowOf(browser).getNextStartedActivity());
        TextView message = viewer.findViewById(R.id.textEmpty);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(viewer.getString(R.string.cannot_open_pdf), message.getText().toString());
    }

    @Test
    public void mainScreenOpensPdfAndFolderBrowser() throws Exception {
        BrowsePDFActivity main = Robolectric.buildActivity(BrowsePDFActivity.class).setup().get();
        // The main screen sets its adapter only after work that await waits for.
        await(() -> main.recyclerView.getAdapter() != null);
        // b.pdf sits in docs, so the main list includes PDFs of subfolders.
        tap(main, "b.pdf");
        PDFViewerActivity viewer = start(PDFViewerActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("b.pdf", viewer.getSupportActionBar().getTitle());
        assertEquals(1, viewer.recyclerView.getAdapter().getItemCount());
        menu(main, R.id.action_file_browser);
        start(FileBrowserActivity.class, shadowOf(main).getNextStartedActivity());
    }
}
