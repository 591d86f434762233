/*
 * Binds a list of FileItem to rows that show only the item's name. Each row's tap calls the
 * listener given at construction with that row's item. The list is held as passed in, so changes
 * to it show only after a notify call.
 */
package com.pdfreader.app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;
import com.pdfreader.app.model.FileItem;

import java.util.List;

/** Shows files and folders by name; a tap hands the item to the OnFileClickListener. */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFileClickListener {
        void onFileClick(FileItem item);
    }

    public List<FileItem> items;
    public OnFileClickListener listener;

    public FileListAdapter(List<FileItem> items, OnFileClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts itemView to TextView, so the root of item_file must be a
        // TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.name);
        // The item is captured at bind time, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> listener.onFileClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
