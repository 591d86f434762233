// Stand-in for Google Mobile Ads 19.x (not served here): the stand-in's native ads carry no video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
