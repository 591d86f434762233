package app.pdf.reader.gallery;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Finds the images of a folder for SelectImagesActivity. */
public class GalleryHelper {
    public static GalleryHelper instance;

    public static GalleryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GalleryHelper();
        }
        return instance;
    }

    /** The image files of folder, by name, as file URIs; none for a folder that doesn't exist. */
    public ArrayList<String> loadImages(String folder) {
        ArrayList<String> images = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    images.add(Uri.fromFile(file).toString());
                }
            }
        }
        return images;
    }
}
