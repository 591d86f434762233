/*
 * Lets the user pick images from a storage directory in a grid and sends the chosen URIs to
 * OrganizeImagesActivity. onCreate binds the views, reads the grid column count and attaches the
 * directory spinner's listener. ImageLoadTask loads a directory's images in the background into a
 * SelectableImagesAdapter, then shows it in the grid. The task reads fields set in onCreate, so it
 * must run only after onCreate has finished.
 */
package com.soltator.pdfreader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.reader.DirectoryItemSelectedListener;
import app.pdf.reader.adapter.SelectableImagesAdapter;
import app.pdf.reader.gallery.GalleryHelper;
import app.pdf.reader.util.DeviceUtils;

import com.pdf.newreader.R;

import java.util.ArrayList;

public class SelectImagesActivity extends AppCompatActivity implements SelectableImagesAdapter.OnImagesSelectedListener {
    public GalleryHelper galleryHelper;
    public SharedPreferences preferences;
    public Context context;
    public int columnCount;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    @Override
    public void onImagesSelected(ArrayList<String> uriList) {
        Intent organizeImagesIntent = new Intent(this, OrganizeImagesActivity.class);
        // The list goes out as a string array extra under this exact key, so the receiving side
        // must read the same key.
        organizeImagesIntent.putStringArrayListExtra("com.example.pdfreader.IMAGE_URIS", uriList);
        startActivity(organizeImagesIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_images);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Spinner spinner = findViewById(R.id.spinnerGalleryDirectory);
        recyclerView = findViewById(R.id.recyclerSelectImgFromGallery);
        progressBar = findViewById(R.id.progressImgSelect);

        galleryHelper = GalleryHelper.getInstance(this);
        context = this;

        // Tablets show more images per row
        int defaultColumnCount = 3;
        // For example, a tablet with no saved setting gets 6 columns, a phone gets 3.
        if (DeviceUtils.isTablet(this)) {
            defaultColumnCount = 6;
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is shared with BrowsePDFActivity, so a column count saved there also applies
        // here; the default is used only when nothing is stored.
        columnCount = preferences.getInt(BrowsePDFActivity.PREF_COLUMN_COUNT, defaultColumnCount);

        spinner.setSelection(3);
        // The listener gets the device default (3 or 6), not the stored columnCount.
        spinner.setOnItemSelectedListener(new DirectoryItemSelectedListener(this, defaultColumnCount));
    }

    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public SelectableImagesAdapter adapter;
        public String directory;

        public ImageLoadTask(String directory) {
            this.directory = directory;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The directory is joined to the storage root with no separator, so it must start with
            // one, e.g. "/DCIM". Only the adapter is built here; views are touched in
            // onPostExecute on the main thread.
            adapter = new SelectableImagesAdapter(context, galleryHelper.loadImages(Environment.getExternalStorageDirectory()+directory));

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // The grid uses the columnCount read in onCreate.
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

        }
    }


}
