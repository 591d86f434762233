package ads.core.info;

/** Whether one ad unit holds an ad that can be shown. */
public class AdInfo {
    public String adUnitId;
    public boolean loaded;
}
