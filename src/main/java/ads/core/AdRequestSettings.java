package ads.core;

/**
 * Request-wide settings: comma-separated test device ids for each network, and the category of
 * the plugin's analytics events.
 */
public class AdRequestSettings {
    public static String testDeviceIds = "";
    public static String facebookTestDeviceIds = "";
    public static String trackingCategory = "ADSDK";
}
