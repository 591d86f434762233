/*
 * Robolectric tests of the contents screen, using the static helpers of FileBrowserTest. open
 * loads a generated PDF into PDFViewerActivity by a path extra, picks the viewer's contents menu
 * item and starts ContentsActivity from the intent the viewer started for a result. open keeps the
 * viewer and its request in fields so a test can hand the contents' result back to the viewer.
 * pick clicks a list entry and reads the page number the screen returns.
 */
package com.soltator.pdfreader;

import static com.soltator.pdfreader.FileBrowserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.pdf.viewer.ui.BookmarkFragment;
import app.pdf.viewer.ui.ContentsFragment;

import com.pdf.newreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contents and bookmarks of a PDF, opened from the viewer, and the page they give back. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
    File root;
    /**
     * Set by each open call; viewerShowsReturnedPage uses both to deliver the contents' result
     * back to this viewer.
     */
    PDFViewerActivity viewer;
    ShadowActivity.IntentForResult request;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Outline pairs are a title and a 1-based page: Intro leads to page 1 and Part 2 to page 4
        // of five.
        pdf(new File(root, "book.pdf"), 5, "Intro", 1, "Part 2", 4);
        // No outline pairs, so this PDF has no outline at all.
        pdf(new File(root, "plain.pdf"), 2);
    }

    /** Opens the PDF in the viewer, as the main screen does, and its contents from the viewer's menu. */
    ContentsActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class);
        intent.putExtra("com.soltator.pdfreader.PDF_LOCATION", new File(root, name).getPath());
        viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        menu(viewer, R.id.action_contents);
        // Null when the menu item started nothing for a result, and then request.intent below
        // fails.
        request = shadowOf(viewer).getNextStartedActivityForResult();
        return start(ContentsActivity.class, request.intent);
    }

    /**
     * Idles the looper first so the pager's fragments exist, then returns the list of the first
     * fragment of the tab's class; that fragment must be a ListFragment, and a tab with no
     * fragment fails with an AssertionError naming the class.
     */
    static ListView list(ContentsActivity contents, Class<? extends Fragment> tab) {
        idle();
        for (Fragment fragment : contents.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return ((ListFragment) fragment).getListView();
            }
        }
        throw new AssertionError(tab);
    }

    static List<String> entries(ListView list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared by the items' toString text.
            entries.add(list.getAdapter().getItem(i).toString());
        }
        return entries;
    }

    static int pick(ContentsActivity contents, Class<? extends Fragment> tab, String entry) {
        ListView list = list(contents, tab);
        // An entry that is not listed gives index -1 from indexOf; the click passes no view and id
        // 0.
        list.performItemClick(null, entries(list).indexOf(entry), 0);
        assertTrue(contents.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contents).getResultCode());
        // Gives 0 when the result has no page extra; for example Part 2 gives 4, its outline page.
        return shadowOf(contents).getResultIntent().getIntExtra("com.soltator.pdfreader.PAGE_NUMBER", 0);
    }

    @Test
    public void showsTabsPagesAndOutline() {
        ContentsActivity contents = open("book.pdf");
        assertEquals("book.pdf", contents.getSupportActionBar().getTitle());
        assertEquals("Contents", contents.tabLayout.getTabAt(0).getText());
        assertEquals("Bookmarks", contents.tabLayout.getTabAt(1).getText());
        // One entry per page, numbered from 1.
        assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3", "Page 4", "Page 5"), entries(list(contents, ContentsFragment.class)));
        contents.tabLayout.getTabAt(1).select();
        // Selecting the tab must move the pager to the Bookmarks page.
        assertEquals(1, contents.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Intro", "Part 2"), entries(list(contents, BookmarkFragment.class)));
    }

    @Test
    public void entriesGiveTheirPage() {
        assertEquals(3, pick(open("book.pdf"), ContentsFragment.class, "Page 3"));
        assertEquals(4, pick(open("book.pdf"), BookmarkFragment.class, "Part 2"));
    }

    @Test
    public void viewerShowsReturnedPage() {
        ContentsActivity contents = open("book.pdf");
        pick(contents, BookmarkFragment.class, "Part 2");
        // Delivers the result as if the contents screen had returned it to the viewer.
        shadowOf(viewer).receiveResult(request.intent, shadowOf(contents).getResultCode(), shadowOf(contents).getResultIntent());
        idle();
        // Outline page 4 becomes 0-based position 3 at the top of the list.
        assertEquals(3, ((LinearLayoutManager) viewer.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void noOutlineShowsMessage() {
        ListView bookmarks = list(open("plain.pdf"), BookmarkFragment.class);
        // plain.pdf has no outline, so the bookmarks adapter is empty.
        assertEquals(0, bookmarks.getAdapter().getCount());
        TextView message = (TextView) bookmarks.getEmptyView();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("This PDF has no bookmarks", message.getText().toString());
    }
}
