package com.bestgo.adsplugin.views;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds one bound native ad view; nativeId names the ad unit it shows. */
public class NativeAdContainer extends FrameLayout {
    public String nativeId;

    public NativeAdContainer(Context context) {
        super(context);
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }
}
