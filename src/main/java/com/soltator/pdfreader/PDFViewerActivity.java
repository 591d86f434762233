/*
 * Opens the PDF whose path comes in the launching intent by reading the whole file into memory and
 * handing the bytes to PdfiumCore. Its pages then appear in a vertical RecyclerView, whose adapter
 * renders each page to a bitmap as wide as the screen when the row is bound. If opening throws, no
 * adapter is set and the empty-state text shows an error instead. The activity and its inner
 * adapter share pdfiumCore and pdfDocument, and onDestroy closes the document only when one was
 * opened.
 */
package com.soltator.pdfreader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Shows the pages of the PDF at PDF_LOCATION one under another, or a message if it can't be opened;
 * the menu opens its contents and bookmarks.
 */
public class PDFViewerActivity extends AppCompatActivity {
    /**
     * onActivityResult checks for this code to recognise the answer from ContentsActivity.
     */
    public static final int REQUEST_CONTENTS = 1;
    public String pdfPath;
    public PdfiumCore pdfiumCore;
    /**
     * Stays null when openPdf throws, which is why onDestroy checks it before closing.
     */
    public PdfDocument pdfDocument;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pdfPath = getIntent().getStringExtra("com.soltator.pdfreader.PDF_LOCATION");
        // The title is only the last path segment, so "/sdcard/docs/b.pdf" shows as "b.pdf".
        getSupportActionBar().setTitle(new File(pdfPath).getName());
        recyclerView = findViewById(R.id.recyclerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        pdfiumCore = new PdfiumCore(this);
        try {
            // If this throws, the setAdapter line is skipped, so the list has no adapter and shows
            // no rows while the message below appears.
            pdfDocument = openPdf(pdfiumCore, pdfPath);
            recyclerView.setAdapter(new PageAdapter());
        } catch (IOException e) {
            TextView textEmpty = findViewById(R.id.textEmpty);
            textEmpty.setText(R.string.cannot_open_pdf);
            textEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** Opens the PDF at path; it throws for a path that is missing or not a PDF. */
    public static PdfDocument openPdf(PdfiumCore pdfiumCore, String path) throws IOException {
        // try-with-resources closes the file once the bytes are read, whether newDocument succeeds
        // or throws. The document is built from the in-memory copy, so the file does not have to
        // stay open.
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The length is cast to int, so the whole file is read into a single array.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return pdfiumCore.newDocument(data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_contents) {
            Intent intent = new Intent(this, ContentsActivity.class);
            // ContentsActivity reads the path from this extra.
            intent.putExtra("com.example.pdfreader.CONTENTS_PDF_PATH", pdfPath);
            // The chosen page comes back through onActivityResult under REQUEST_CONTENTS.
            startActivityForResult(intent, REQUEST_CONTENTS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** ContentsActivity gives back the 1-based page chosen, which is then shown from its top. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTENTS && resultCode == RESULT_OK) {
            // Pages are 1-based but positions are 0-based. For example, page 5 scrolls to position
            // 4, and offset 0 puts the top of that page at the top of the list. A missing extra
            // gives 1, the first page.
            int page = data.getIntExtra("com.soltator.pdfreader.PAGE_NUMBER", 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(page - 1, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null here means opening failed, so there is nothing to close.
        if (pdfDocument != null) {
            pdfiumCore.closeDocument(pdfDocument);
        }
    }

    /** One page per row, rendered as wide as the screen when it comes into view. */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // adjustViewBounds together with the WRAP_CONTENT height lets each row take the aspect
            // ratio of its bitmap.
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the view.
            return new RecyclerView.ViewHolder(imageView) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int width = getResources().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps precision in integer math. For example, a 1080 px
            // screen and a 595 × 842 point page give 1080 × 842 / 595 = 1528 px.
            int height = width * pdfiumCore.getPageHeightPoint(pdfDocument, position) / pdfiumCore.getPageWidthPoint(pdfDocument, position);
            // A new bitmap is made on every bind, at four bytes per pixel, so 1080 × 1528 takes
            // about 6.6 MB.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Renders the page into the whole bitmap, starting at its top-left corner.
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, position, 0, 0, width, height);
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // There is one row per page of the open document.
            return pdfiumCore.getPageCount(pdfDocument);
        }
    }
}
