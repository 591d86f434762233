package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.core.AdAppHelper;
import ads.core.NativeFullAdListener;

/**
 * Shows the AdMob native ad it is handed full screen until its close button is pressed. While it
 * is on screen the helper is running, so no ad is loaded.
 */
public class AdmobAdActivity extends Activity {
    /** Set by AdMobManager.showNativeFull before it starts this activity. */
    public static UnifiedNativeAd nativeAd;
    public static int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdAppHelper.getInstance(this).running = true;
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.adsplugin_admob_ad_activity, null);
        TextView title = adView.findViewById(R.id.ads_plugin_native_ad_title);
        TextView body = adView.findViewById(R.id.ads_plugin_native_ad_body);
        TextView action = adView.findViewById(R.id.ads_plugin_native_ad_call_to_action);
        title.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        action.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(title);
        adView.setBodyView(body);
        adView.setCallToActionView(action);
        adView.setNativeAd(nativeAd);
        adView.findViewById(R.id.ads_plugin_close).setOnClickListener(v -> finish());
        setContentView(adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdAppHelper.getInstance(this).running = false;
        NativeFullAdListener.closed(this, nativeAd);
    }
}
