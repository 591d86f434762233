package ads.core;

import com.google.android.gms.ads.AdListener;

/**
 * Load answers of one banner entry. Like every AdMob load listener it ends the outstanding
 * request (requesting), counts the answer and moves the rotation one past the unit that answered,
 * without modulo, so that the end of the list ends the round.
 */
public class BannerAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.BannerEntry entry;

    public BannerAdListener(AdMobManager manager, AdMobManager.BannerEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onAdLoaded() {
        entry.loading = false;
        entry.loaded = true;
        manager.bannerSlot.answered(true, manager.bannerList.indexOf(entry));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.bannerSlot.answered(false, manager.bannerList.indexOf(entry));
    }
}
