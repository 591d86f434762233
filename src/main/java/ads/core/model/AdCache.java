package ads.core.model;

/** What is known of a placement's cached ad: its eCPM. */
public class AdCache {
    public double ecpm;
}
