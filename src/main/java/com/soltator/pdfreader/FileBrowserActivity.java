/*
 * Lets the user walk through device storage from the external storage root, showing each directory
 * as a PdfFileListFragment inside framePdfFileList and opening any other path in
 * PDFViewerActivity. Both the first screen and each later click from the list go through openPath.
 */
package com.soltator.pdfreader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.pdfreader.app.adapter.FileListAdapter;
import com.pdfreader.app.fragment.PdfFileListFragment;
import com.pdfreader.app.model.FileItem;

import com.pdf.newreader.R;

import java.io.File;

public class FileBrowserActivity extends AppCompatActivity implements FileListAdapter.OnFileClickListener {
    public final String TAG = FileBrowserActivity.class.getSimpleName();
    public String rootPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The trailing slash matters because openPath compares paths as exact text, so only a path
        // spelled the same way, slash included, counts as the root.
        rootPath = Environment.getExternalStorageDirectory()+ "/";
        Log.d(TAG,"Root path " + rootPath);
        openPath(rootPath);
    }


    @Override
    public void onFileClick(FileItem event) {
        String selectedFilePath = event.path;
        openPath(selectedFilePath);
    }

    public void openPath(String selectedFilePath){
        File file = new File(selectedFilePath);
        if (file.isDirectory()) {
            PdfFileListFragment pdfFileListFragment = new PdfFileListFragment();
            Bundle pdfFileListFragmentBundle =  new Bundle();
            // PdfFileListFragment must read the directory back under this same "file_path" key.
            pdfFileListFragmentBundle.putString("file_path",selectedFilePath);
            pdfFileListFragment.setArguments(pdfFileListFragmentBundle);

            // The root listing is not added to the back stack, so it stays at the bottom and Back
            // from it leaves the activity. Deeper directories are added, so Back returns to the
            // previous directory.
            if (TextUtils.equals(selectedFilePath,rootPath)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framePdfFileList, pdfFileListFragment);
                fragmentTransaction.commit();
            }else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.framePdfFileList, pdfFileListFragment);
                // Add the transaction to the back stack without a name
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }

        } else {
            // Anything that is not a directory goes to the viewer, including a path that does not
            // exist, since isDirectory() is false for it.
            Intent i = new Intent(this, PDFViewerActivity.class);
            i.putExtra("com.soltator.pdfreader.PDF_LOCATION", selectedFilePath);
            startActivity(i);
        }
    }

}
