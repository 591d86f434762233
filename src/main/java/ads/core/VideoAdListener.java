/*
 * Maps the single rewarded video instance's load answer onto videoSlot, finding the answering
 * unit's position from the unit id stored on rewardedEntry.
 */
package ads.core;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** Load answers of the one rewarded instance; the unit that answered is rewardedEntry.adUnitId. */
public class VideoAdListener implements RewardedVideoAdListener {
    public final AdMobManager manager;

    public VideoAdListener(AdMobManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        manager.rewardedEntry.loading = false;
        manager.rewardedEntry.loaded = true;
        // indexOf finds the first match, so with the same id listed twice the rotation resumes
        // after its first occurrence.
        manager.videoSlot.answered(true, manager.rewardedEntry.adUnitIds.indexOf(manager.rewardedEntry.adUnitId));
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        manager.rewardedEntry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.videoSlot.answered(false, manager.rewardedEntry.adUnitIds.indexOf(manager.rewardedEntry.adUnitId));
    }
}
