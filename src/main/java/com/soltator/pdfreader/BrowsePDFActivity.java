/*
 * The start screen: a grid of every PDF under external storage, with menu entries for the file
 * browser and image selection. onCreate sets up the grid with a saved or device-based column
 * count, then starts PdfSearchTask. The task walks storage off the main thread and sets the
 * adapter when it finishes. A tap on a PDF opens PDFViewerActivity with the file's path.
 */
package com.soltator.pdfreader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.reader.util.DeviceUtils;

import com.pdf.newreader.R;
import com.pdfreader.app.adapter.FileListAdapter;
import com.pdfreader.app.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The main screen: a grid of the PDF files found anywhere under external storage. */
public class BrowsePDFActivity extends AppCompatActivity implements FileListAdapter.OnFileClickListener {
    /** Default shared preferences key of the grid's column count, shared with SelectImagesActivity. */
    public static final String PREF_COLUMN_COUNT = "column_count";

    public RecyclerView recyclerView;
    public TextView textEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerList);
        textEmpty = findViewById(R.id.textEmpty);
        textEmpty.setText(R.string.no_pdf_files);

        // Six columns on a tablet, three otherwise, used only when no count is saved. A phone with
        // no saved value gets 3 columns.
        int defaultColumnCount = DeviceUtils.isTablet(this) ? 6 : 3;
        int columnCount = PreferenceManager.getDefaultSharedPreferences(this).getInt(PREF_COLUMN_COUNT, defaultColumnCount);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        // The grid has no adapter until the task finishes, so it stays blank during the search.
        new PdfSearchTask().execute();
    }

    @Override
    public void onFileClick(FileItem item) {
        Intent intent = new Intent(this, PDFViewerActivity.class);
        // The path goes under this extra key, so the viewer must read the same key.
        intent.putExtra("com.soltator.pdfreader.PDF_LOCATION", item.path);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browse_pdf, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_file_browser) {
            startActivity(new Intent(this, FileBrowserActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_select_images) {
            startActivity(new Intent(this, SelectImagesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Adds the PDF files in dir and in all its folders below. */
    public static void findPdfFiles(File dir, ArrayList<FileItem> pdfFiles) {
        // A folder that cannot be listed is skipped, and its PDFs are left out without an error.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Entries are sorted by path and walked depth first, so a folder's PDFs are listed where
        // the folder sorts. For example, "/a/x.pdf" comes before "/b.pdf", because folder "a"
        // sorts before "b.pdf".
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                findPdfFiles(file, pdfFiles);
            } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                pdfFiles.add(new FileItem(file));
            }
        }
    }

    /** Walking the whole storage takes time, so it runs off the UI thread. */
    public class PdfSearchTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {
        @Override
        public ArrayList<FileItem> doInBackground(Void... voids) {
            ArrayList<FileItem> pdfFiles = new ArrayList<>();
            // The whole external storage tree is walked on every launch, with no result kept
            // between runs.
            findPdfFiles(Environment.getExternalStorageDirectory(), pdfFiles);
            return pdfFiles;
        }

        @Override
        public void onPostExecute(ArrayList<FileItem> pdfFiles) {
            // Runs on the main thread, after the walk, with the full list at once.
            recyclerView.setAdapter(new FileListAdapter(pdfFiles, BrowsePDFActivity.this));
            // The text set in onCreate shows only when the walk found no PDF, and is hidden
            // otherwise.
            textEmpty.setVisibility(pdfFiles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
