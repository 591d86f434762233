package ads.core;

/**
 * Ad events, reported to AdEventListener and asked of the managers' load caps by code. AdMob's
 * codes are those of AdMobManager.isEventSatisfied, Audience Network's those of
 * NativeLoader.canShowPlacement.
 */
public enum AdEvent {
    BANNER(1),
    BANNER_NATIVE(2),
    OPEN_AD(3),
    FULL(4),
    FB_BANNER(5),
    FB_NATIVE(6),
    FB_FULL(7),
    FB_NATIVE_FULL(8),
    FB_NATIVE_BANNER(9),
    NATIVE(15),
    VIDEO(16),
    SHOW_FAILED(17),
    NATIVE_FULL(18),
    NATIVE_BANNER(19),
    FB_VIDEO(20);

    public final int code;

    AdEvent(int code) {
        this.code = code;
    }
}
