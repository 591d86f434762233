/*
 * Puts a Facebook native ad full screen in a layout built in code: headline, body, a
 * call-to-action button and a close button. The static fields pass the ad and its placement into
 * the activity, because it is started without extras. While the activity lives, the helper's
 * running flag is true; on destroy the ad view is released and the helper learns which placement
 * and position closed.
 */
package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.facebook.ads.NativeAd;

import ads.core.AdAppHelper;

/**
 * Shows a loaded Facebook native ad full screen until it is closed; the ad is then used up.
 * The static fields must be set before the activity starts.
 */
public class FacebookAdActivity extends Activity {
    public static NativeAd nativeAd;
    public static String placementId;
    public static int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the view is built, so the flag is already true while the ad is on screen.
        AdAppHelper.getInstance(this).running = true;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(nativeAd.getAdHeadline());
        layout.addView(title);
        TextView body = new TextView(this);
        body.setText(nativeAd.getAdBodyText());
        layout.addView(body);
        Button action = new Button(this);
        action.setText(nativeAd.getAdCallToAction());
        layout.addView(action);
        Button close = new Button(this);
        close.setText(R.string.adsplugin_close);
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        // The whole layout is registered with the ad; both media-view arguments are null.
        nativeAd.registerViewForInteraction(layout, null, null);
        setContentView(layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released before the helper is told the ad closed, and running is cleared
        // last.
        nativeAd.unregisterView();
        AdAppHelper.getInstance(this).onNativeFullClosed(placementId, position);
        AdAppHelper.getInstance(this).running = false;
    }
}
