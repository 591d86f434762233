// Stand-in for Google Mobile Ads 19.x (not served here): a banner size in dp (width -1: full width).
package com.google.android.gms.ads;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
