// Stand-in for Meta Audience Network's AdListener (not served here): the answer to a load.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
