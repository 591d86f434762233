// Stand-in for Firebase Remote Config (not served here): there is no server, so the defaults
// read from the given XML resource are the active values, and fetching changes nothing.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares one instance whose active values are only the defaults that setDefaultsAsync reads
 * synchronously from XML.
 */
public class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig instance;

    public FirebaseRemoteConfigSettings settings;
    public final Map<String, String> activeValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Reads a <defaultsMap> of <entry><key/><value/></entry> elements. */
    public void setDefaultsAsync(int xmlResId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    activeValues.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Remote Config defaults can't be read", e);
        }
    }

    /**
     * Does nothing and returns nothing, unlike Firebase, which fetches and activates server values
     * and returns a Task.
     */
    public void fetchAndActivate() {
    }
}
