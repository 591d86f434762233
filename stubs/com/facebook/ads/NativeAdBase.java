// Stand-in for Meta Audience Network's NativeAdBase (not served here): a loaded native ad's
// texts are made from its placement id; before the load they are null.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private boolean loaded;
    /** The view registered for interaction, until unregisterView. */
    View adView;
    private NativeAdListener listener;
    private boolean impressionLogged;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AdResponse.post(this, placementId, config.listener, () -> loaded = true);
    }

    private String text(String part) {
        return loaded ? part + " " + placementId : null;
    }

    public String getAdHeadline() {
        return text("Headline");
    }

    public String getAdBodyText() {
        return text("Body");
    }

    public String getAdUntrimmedBodyText() {
        return text("Body");
    }

    public String getAdCallToAction() {
        return text("Open");
    }

    /** Registers the ad's view; the first time a registered view is on screen logs the impression. */
    void register(View view) {
        adView = view;
        if (view.isAttachedToWindow()) {
            shown();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void shown() {
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        adView = null;
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
