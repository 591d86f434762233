/*
 * Supplies the two fragments of ContentsActivity's pager, and each one gets the same PDF path
 * under the "pdf_path" argument key.
 */
package app.pdf.viewer.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** ContentsActivity's pages, in the order of its tabs: contents, then bookmarks of pdfPath. */
public class ContentsPagerAdapter extends FragmentPagerAdapter {
    public String pdfPath;

    public ContentsPagerAdapter(FragmentManager fragmentManager, String pdfPath) {
        // With this behaviour only the visible page is resumed; the other stays at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pdfPath = pdfPath;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the bookmark list; getCount keeps positions to 0 and 1.
        Fragment fragment = position == 0 ? new ContentsFragment() : new BookmarkFragment();
        Bundle arguments = new Bundle();
        // This key must match the one both fragments read in onViewCreated.
        arguments.putString("pdf_path", pdfPath);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
