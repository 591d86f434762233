package app.pdf.reader;

import android.view.View;
import android.widget.AdapterView;

import com.soltator.pdfreader.SelectImagesActivity;

/** Loads the images of the folder chosen in SelectImagesActivity's spinner. */
public class DirectoryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public SelectImagesActivity activity;

    /** defaultColumnCount is not needed: the activity sets the grid's columns itself. */
    public DirectoryItemSelectedListener(SelectImagesActivity activity, int defaultColumnCount) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The entries are folders under external storage, written with their leading "/".
        activity.new ImageLoadTask(parent.getItemAtPosition(position).toString()).execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
