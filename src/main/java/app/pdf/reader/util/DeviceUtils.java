package app.pdf.reader.util;

import android.content.Context;

public class DeviceUtils {

    /** A tablet is a screen at least 600dp wide on its shortest side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
