/*
 * Holds two small static helpers: a debug log under the "AdsPlugin" tag, and a dp-to-pixel
 * conversion.
 */
package app.util;

import android.content.res.Resources;
import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("AdsPlugin", message);
    }

    /**
     * Uses the system display density, so no Context is needed. At density 2.0, 16 dp gives 32 px;
     * at 1.5, 5 dp gives 7.5, which rounds to 8.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
