// Stand-in for Meta Audience Network's Ad (not served here): what every ad of the stand-in is.
package com.facebook.ads;

public interface Ad {
}
