package ads.core.splash;

import android.content.Intent;
import android.util.Log;

import ads.core.AdEvent;

/**
 * The app's ad settings for its welcome screen (shown only when enabled, then nextIntent is
 * opened) and the listener the ad managers report to.
 */
public class SplashAdListener implements ads.core.listener.AdEventListener {
    public boolean enabled;
    public int backgroundColor;
    public int buttonDrawable;
    public int iconRes;
    public String appName;
    public int accentColor;
    public CharSequence privacyText;
    public CharSequence termsText;
    public CharSequence statementText;
    public int linkColor;
    public Intent nextIntent;

    @Override
    public void onEvent(AdEvent event, String adUnitId) {
        Log.d("SplashAdListener", "event " + event + " " + adUnitId);
    }

    @Override
    public void onShowFailed(AdEvent event, int position) {
        Log.d("SplashAdListener", "show failed " + event + " at " + position);
    }

    @Override
    public void onError(AdEvent event, int position) {
        Log.d("SplashAdListener", "error " + event + " at " + position);
    }
}
