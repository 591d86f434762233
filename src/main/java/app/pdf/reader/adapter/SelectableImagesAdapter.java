package app.pdf.reader.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;

import java.util.ArrayList;

/**
 * A grid of images to pick from: a tap picks an image or puts it back, and a picked image shows its
 * place in the order picked; a long press hands the picked images, in that order, to the context,
 * which is the OnImagesSelectedListener.
 */
public class SelectableImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnImagesSelectedListener {
        void onImagesSelected(ArrayList<String> uriList);
    }

    public Context context;
    public ArrayList<String> images;
    public ArrayList<String> picked = new ArrayList<>();

    public SelectableImagesAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selectable_image, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String uri = images.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.imageThumb)).setImageBitmap(BitmapFactory.decodeFile(Uri.parse(uri).getPath()));
        TextView pickOrder = holder.itemView.findViewById(R.id.textPickOrder);
        int index = picked.indexOf(uri);
        pickOrder.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        pickOrder.setText(String.valueOf(index + 1));
        holder.itemView.setOnClickListener(v -> {
            if (!picked.remove(uri)) {
                picked.add(uri);
            }
            // the places of the images picked later change too
            notifyDataSetChanged();
        });
        holder.itemView.setOnLongClickListener(v -> {
            ((OnImagesSelectedListener) context).onImagesSelected(new ArrayList<>(picked));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
