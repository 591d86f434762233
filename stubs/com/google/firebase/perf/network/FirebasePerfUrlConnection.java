// Stand-in for Firebase Performance Monitoring's URL connection instrumentation (not served
// here): it measures nothing and hands back the connection it is given.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object urlConnection) throws IOException {
        return urlConnection;
    }
}
