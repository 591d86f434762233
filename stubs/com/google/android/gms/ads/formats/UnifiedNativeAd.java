// Stand-in for Google Mobile Ads 19.x (not served here): a loaded native ad whose texts are made
// from its unit id, with one plain image coloured from that id; it has no video and no icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    public final String adUnitId;
    public final NativeAd.Image image;
    private final AdListener listener;
    private boolean impressionRecorded;

    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        Drawable drawable = new ColorDrawable(0xFF000000 | adUnitId.hashCode());
        image = new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "About " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(image);
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    /** A view holding the ad is on screen: the first time is the ad's one impression. */
    void shown() {
        if (!impressionRecorded && listener != null) {
            impressionRecorded = true;
            listener.onAdImpression();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
