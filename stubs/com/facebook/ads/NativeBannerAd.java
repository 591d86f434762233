// Stand-in for Meta Audience Network's NativeBannerAd (not served here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    /**
     * Only stores the view; unlike Audience Network, no impression is logged.
     */
    public void registerViewForInteraction(View view, MediaView iconView) {
        adView = view;
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        adView = view;
    }
}
