// Stand-in for Meta Audience Network's NativeAd (not served here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Media and icon views are ignored, unlike Audience Network.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView) {
        register(view);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        register(view);
    }
}
