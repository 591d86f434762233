/*
 * Robolectric tests of the image picker: setUp writes three single-colour images and a text file
 * into DCIM/Camera, one image into Pictures and an empty Download folder. open starts
 * SelectImagesActivity and waits until its grid has an adapter. choose changes the folder spinner
 * and waits for a different adapter, so each folder is expected to get a new one. Tests check grid
 * counts and columns, the pick-order labels and the order in which OrganizeImagesActivity shows
 * the picks.
 */
package com.soltator.pdfreader;

import static com.soltator.pdfreader.FileBrowserTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pdf.newreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Picking images from a gallery folder and showing them in the order picked. */
@RunWith(RobolectricTestRunner.class)
public class SelectImagesTest {
    File root;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        image("DCIM/Camera/1.png", Color.RED);
        image("DCIM/Camera/2.jpg", Color.GREEN);
        image("DCIM/Camera/3.png", Color.BLUE);
        new File(root, "DCIM/Camera/notes.txt").createNewFile();
        image("Pictures/p.png", Color.BLACK);
        new File(root, "Download").mkdirs();
    }

    void image(String path, int color) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // An 8 by 8 bitmap of one colour, so any pixel tells which file it is.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as PNG whatever the extension, 2.jpg included.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the picker as the main screen's menu does and waits for the folder it selects first. */
    static SelectImagesActivity open() throws Exception {
        SelectImagesActivity picker = Robolectric.buildActivity(SelectImagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectImagesActivity.class)).setup().get();
        await(() -> picker.recyclerView.getAdapter() != null);
        return picker;
    }

    /** Chooses a folder in the spinner and waits for its grid. */
    static void choose(SelectImagesActivity picker, int folder) throws Exception {
        RecyclerView.Adapter<?> before = picker.recyclerView.getAdapter();
        ((Spinner) picker.findViewById(R.id.spinnerGalleryDirectory)).setSelection(folder);
        // Compares by identity: if the selection leaves the same adapter in place, await fails
        // after about 5 s.
        await(() -> picker.recyclerView.getAdapter() != before);
    }

    static int color(ImageView image) {
        // Pixel (0, 0) is enough, as every image is one colour.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void showsImagesOfChosenFolderInColumns() throws Exception {
        SelectImagesActivity picker = open();
        // Three items, as DCIM/Camera holds three images; notes.txt is not counted.
        assertEquals(3, picker.recyclerView.getAdapter().getItemCount());
        // Three columns when no column count is stored.
        assertEquals(3, ((GridLayoutManager) picker.recyclerView.getLayoutManager()).getSpanCount());
        choose(picker, 0);
        // One item, as only Pictures holds.
        assertEquals(1, picker.recyclerView.getAdapter().getItemCount());

        // commit writes at once, so the next open reads two columns under the key
        // BrowsePDFActivity defines.
        PreferenceManager.getDefaultSharedPreferences(picker).edit().putInt(BrowsePDFActivity.PREF_COLUMN_COUNT, 2).commit();
        assertEquals(2, ((GridLayoutManager) open().recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void pickedImagesOpenInOrderPicked() throws Exception {
        SelectImagesActivity picker = open();
        idle();
        RecyclerView grid = picker.recyclerView;
        // Picks the third cell and then the first; the asserts below expect the labels 1 and 2 on
        // them.
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        idle();
        assertEquals("1", ((TextView) grid.getChildAt(2).findViewById(R.id.textPickOrder)).getText().toString());
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.textPickOrder)).getText().toString());
        // A long click on a cell starts OrganizeImagesActivity with the picks.
        grid.getChildAt(1).performLongClick();

        OrganizeImagesActivity organize = start(OrganizeImagesActivity.class, shadowOf(picker).getNextStartedActivity());
        idle();
        assertEquals(2, organize.recyclerView.getChildCount());
        // Blue, from the third cell and picked first, comes before red.
        assertEquals(Color.BLUE, color((ImageView) organize.recyclerView.getChildAt(0)));
        assertEquals(Color.RED, color((ImageView) organize.recyclerView.getChildAt(1)));
    }

    @Test
    public void emptyFolderShowsEmptyGrid() throws Exception {
        SelectImagesActivity picker = open();
        choose(picker, 1);
        idle();
        // No cells are laid out for the folder with no images.
        assertEquals(0, picker.recyclerView.getChildCount());
    }

    @Test
    public void mainScreenMenuOpensPicker() throws Exception {
        BrowsePDFActivity main = Robolectric.buildActivity(BrowsePDFActivity.class).setup().get();
        await(() -> main.recyclerView.getAdapter() != null);
        menu(main, R.id.action_select_images);
        start(SelectImagesActivity.class, shadowOf(main).getNextStartedActivity());
    }
}
