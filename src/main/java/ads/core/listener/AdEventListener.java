package ads.core.listener;

import ads.core.AdEvent;

/** What the ad managers report: requests, failed shows and errors. */
public interface AdEventListener {
    void onEvent(AdEvent event, String adUnitId);

    void onShowFailed(AdEvent event, int position);

    void onError(AdEvent event, int position);
}
