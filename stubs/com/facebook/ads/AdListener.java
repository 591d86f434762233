// Stand-in for Meta Audience Network's AdListener (not served here): the answer to a load, and
// the impression of a loaded ad once its registered view is on screen.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    default void onLoggingImpression(Ad ad) {
    }
}
