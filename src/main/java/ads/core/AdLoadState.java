package ads.core;

/**
 * Rotation state of one ad format: the managers move index and stamp the times, the load
 * listeners clear requesting and count the answers.
 */
public class AdLoadState {
    /** Position in the format's unit list; the list size means the round has ended. */
    public int index;
    /** When the last unit of the list was requested. */
    public long roundTime;
    /** A request is outstanding. */
    public boolean requesting;
    public long requestTime;
    public int loadCount;
    public int failCount;

    /**
     * An answer to the outstanding request: it is counted, and the rotation moves one past the
     * unit at position, without modulo, so that the end of the list ends the round.
     */
    public void answered(boolean loaded, int position) {
        requesting = false;
        if (loaded) {
            loadCount++;
        } else {
            failCount++;
        }
        index = position + 1;
    }
}
