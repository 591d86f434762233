/*
 * Shows the image URIs passed under the IMAGE_URIS extra as a single column of full-width images,
 * in the order given. The list keeps the order it was picked in on the selection screen. The
 * adapter is an inline class that reads uriList directly. The empty text shows when the list has
 * no images.
 */
package com.soltator.pdfreader;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;

import java.util.ArrayList;

/** Shows the images picked in SelectImagesActivity (IMAGE_URIS) one under another, in the order picked. */
public class OrganizeImagesActivity extends AppCompatActivity {
    public ArrayList<String> uriList;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The key must match the one the sender uses; this list also fixes the row order.
        uriList = getIntent().getStringArrayListExtra("com.example.pdfreader.IMAGE_URIS");
        recyclerView = findViewById(R.id.recyclerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Adjusting bounds with full width and wrap height keeps each image's aspect ratio
                // across the screen width.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(imageView) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(Uri.parse(uriList.get(position)).getPath()));
            }

            @Override
            public int getItemCount() {
                return uriList.size();
            }
        });
        // Checked once in onCreate; the list is not changed afterwards.
        if (uriList.isEmpty()) {
            TextView textEmpty = findViewById(R.id.textEmpty);
            textEmpty.setText(R.string.no_images);
            textEmpty.setVisibility(View.VISIBLE);
        }
    }
}
