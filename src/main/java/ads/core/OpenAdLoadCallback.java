package ads.core;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Load answers of one app open entry; the entry has no field for the ad, so this keeps it. */
public class OpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdMobManager manager;
    public final AdMobManager.AppOpenEntry entry;
    public AppOpenAd ad;

    public OpenAdLoadCallback(AdMobManager manager, AdMobManager.AppOpenEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onAppOpenAdLoaded(AppOpenAd ad) {
        this.ad = ad;
        entry.loading = false;
        entry.loaded = true;
        manager.openAdSlot.answered(true, manager.openAdList.indexOf(entry));
    }

    @Override
    public void onAppOpenAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.openAdSlot.answered(false, manager.openAdList.indexOf(entry));
    }
}
