/*
 * Builds a one-level listing of the folder given in "file_path" each time the view is created.
 * Only folders and files ending in ".pdf" are kept, sorted, and handed to a FileListAdapter. The
 * host activity is cast to the adapter's click listener, so taps go to the activity. An empty
 * result shows the empty_folder text.
 */
package com.pdfreader.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;
import com.pdfreader.app.adapter.FileListAdapter;
import com.pdfreader.app.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the folders and PDF files of the folder in the "file_path" argument, folders first, then
 * by name; a tap goes to the activity, which is a FileListAdapter.OnFileClickListener.
 */
public class PdfFileListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        ArrayList<FileItem> items = new ArrayList<>();
        // listFiles gives null for a path that is not a readable folder; that case falls through
        // to an empty list.
        File[] files = new File(getArguments().getString("file_path")).listFiles();
        if (files != null) {
            for (File file : files) {
                // The check ignores case, so "A.PDF" is kept. A folder is kept whatever it holds.
                if (file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf")) {
                    items.add(new FileItem(file));
                }
            }
        }
        // Folders sort before files, then names compare ignoring case. For example, the folder
        // "zeta" comes before "alpha.pdf", and "apple.pdf" comes before "Banana.pdf".
        Collections.sort(items, (a, b) -> a.directory != b.directory ? (a.directory ? -1 : 1) : a.name.compareToIgnoreCase(b.name));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new FileListAdapter(items, (FileListAdapter.OnFileClickListener) getActivity()));
        // The view is inflated fresh each time, so the empty text only needs to be shown, never
        // hidden.
        if (items.isEmpty()) {
            TextView textEmpty = view.findViewById(R.id.textEmpty);
            textEmpty.setText(R.string.empty_folder);
            textEmpty.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
