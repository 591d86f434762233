package ads.core.listener;

/** Work left to do once the loading screen has ended. */
public interface AdCallback {
    void onLoadingFinished();
}
