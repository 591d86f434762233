/*
 * Lists one row per page of the PDF in the "pdf_path" argument. Pdfium is used only to count the
 * pages, and the document is closed once the rows are built. A tap turns the row position into a
 * 1-based ContentsPageInfo and passes it to the host activity, which must implement
 * OnContentsPageSelectedListener.
 */
package app.pdf.viewer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.pdf.viewer.model.ContentsPageInfo;

import com.pdf.newreader.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.soltator.pdfreader.PDFViewerActivity;

import java.io.IOException;
import java.util.ArrayList;

/** Lists every page of the PDF in the "pdf_path" argument; a tap hands the page to the activity. */
public class ContentsFragment extends ListFragment {

    public interface OnContentsPageSelectedListener {
        void onContentsPageSelected(ContentsPageInfo page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> pages = new ArrayList<>();
        PdfiumCore pdfiumCore = new PdfiumCore(getContext());
        try {
            PdfDocument pdfDocument = PDFViewerActivity.openPdf(pdfiumCore, getArguments().getString("pdf_path"));
            // Page numbers run from 1 to the page count; a 3-page file gives rows for 1, 2 and 3,
            // formatted by the page_number string.
            for (int i = 1; i <= pdfiumCore.getPageCount(pdfDocument); i++) {
                pages.add(getString(R.string.page_number, i));
            }
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException e) {
            // the list stays empty
        }
        // Unlike BookmarkFragment, no empty text is set, so a failed open shows an empty list.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, pages));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ContentsPageInfo page = new ContentsPageInfo();
        // Rows are 0-based and pages 1-based: row 0 becomes page 1.
        page.pageNumber = position + 1;
        ((OnContentsPageSelectedListener) requireActivity()).onContentsPageSelected(page);
    }
}
