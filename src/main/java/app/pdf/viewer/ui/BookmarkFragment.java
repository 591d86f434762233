/*
 * Builds the outline list of one PDF when the view is created. It opens the file named by the
 * "pdf_path" argument with Pdfium, walks its table of contents depth first, and fills the
 * bookmarks field and a list of titles side by side. Position n of the list is therefore
 * bookmarks.get(n), and a tap passes that bookmark to the host activity, which must implement
 * OnBookmarkSelectedListener.
 */
package app.pdf.viewer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.pdf.newreader.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.soltator.pdfreader.PDFViewerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the outline of the PDF in the "pdf_path" argument, children indented under their parent;
 * a tap hands the bookmark to the activity.
 */
public class BookmarkFragment extends ListFragment {

    public interface OnBookmarkSelectedListener {
        void onBookmarkSelected(PdfDocument.Bookmark bookmark);
    }

    /** The bookmarks in the order they are listed. */
    public ArrayList<PdfDocument.Bookmark> bookmarks = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be created again for the same fragment, so the old entries are dropped;
        // otherwise bookmarks would drift out of step with the freshly built titles.
        bookmarks.clear();
        ArrayList<String> titles = new ArrayList<>();
        PdfiumCore pdfiumCore = new PdfiumCore(getContext());
        try {
            // The document is opened, read for its outline and closed within the try; an
            // unreadable file leaves titles empty.
            PdfDocument pdfDocument = PDFViewerActivity.openPdf(pdfiumCore, getArguments().getString("pdf_path"));
            addBookmarks(pdfiumCore.getTableOfContents(pdfDocument), "", titles);
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException e) {
            // shown as a PDF without an outline
        }
        // This text shows when the adapter has no rows, whether the PDF has no outline or could
        // not be opened.
        setEmptyText(getString(R.string.no_bookmarks));
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    /**
     * Pre-order walk: a parent is added before its children, and each level deeper gets four more
     * spaces. For example, A with child A1 gives the rows "A" and "    A1". Each bookmark and its
     * title are added together, so both lists stay aligned by index.
     */
    public void addBookmarks(List<PdfDocument.Bookmark> list, String indent, ArrayList<String> titles) {
        for (PdfDocument.Bookmark bookmark : list) {
            bookmarks.add(bookmark);
            titles.add(indent + bookmark.getTitle());
            if (bookmark.hasChildren()) {
                addBookmarks(bookmark.getChildren(), indent + "    ", titles);
            }
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((OnBookmarkSelectedListener) requireActivity()).onBookmarkSelected(bookmarks.get(position));
    }
}
