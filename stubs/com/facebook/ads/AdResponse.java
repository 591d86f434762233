// Part of the stand-in for Meta Audience Network (not served here): how every load is answered.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A load answers later on the main looper, never inside the load call. A placement id of the
 * network's shape, digits_digits, loads; any other is refused as an invalid request.
 */
final class AdResponse {
    static void post(Ad ad, String placementId, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && placementId.matches("\\d+_\\d+")) {
                if (onLoaded != null) {
                    onLoaded.run();
                }
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError(AdError.INVALID_REQUEST_ERROR_CODE,
                        "Invalid request: placement id " + placementId));
            }
        });
    }
}
