// Stand-in for Firebase Remote Config's settings (not served here).
package com.google.firebase.remoteconfig;

/**
 * Only holds the minimum fetch interval, which no fetch reads.
 */
public class FirebaseRemoteConfigSettings {
    public long minimumFetchIntervalInSeconds;

    public static class Builder {
        public final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            settings.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return settings;
        }
    }
}
