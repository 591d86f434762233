package ads.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A native full-screen entry's request has failed; closed() ends the show of its ad. */
public class NativeFullAdListener extends AdListener {
    public final AdMobManager manager;
    public final AdMobManager.NativeFullEntry entry;

    public NativeFullAdListener(AdMobManager manager, AdMobManager.NativeFullEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        entry.loading = false;
        manager.lastMessage = manager.errorCodeName(errorCode);
        manager.nativeFullSlot.answered(false, manager.nativeFullList.indexOf(entry));
    }

    /**
     * AdmobAdActivity has shown ad and been closed: the entry holding it is no longer loaded, so
     * it is requested again.
     */
    public static void closed(Context context, UnifiedNativeAd ad) {
        for (AdMobManager.NativeFullEntry entry : AdAppHelper.getInstance(context).adMob.nativeFullList) {
            if (entry.ad == ad) {
                entry.loaded = false;
            }
        }
    }
}
