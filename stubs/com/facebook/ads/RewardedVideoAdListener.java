// Stand-in for Meta Audience Network's RewardedVideoAdListener (not served here).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
}
