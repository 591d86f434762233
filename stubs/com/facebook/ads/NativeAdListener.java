// Stand-in for Meta Audience Network's NativeAdListener (not served here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
