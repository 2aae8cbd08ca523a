/*
 * Holds one detection's index, time span, bounds, DETECTING or DETECTED state, label and a random
 * id.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Random;

public class DetectionRecord {
    public int index;
    public long startTime;
    public long endTime;
    public RectF bounds;
    public DetectionState state;
    public String label;
    public int randomId;

    public DetectionRecord(long startTime,
                           long endTime,
                           RectF bounds,
                           DetectionState state,
                           int index,
                           String label) {

        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        // Copied into a new RectF, so later edits to the caller's rectangle leave this record
        // unchanged.
        this.bounds = new RectF(bounds);
        this.state = state;
        // Random value from 0 to 99999999 from a new Random; two records can get the same id.
        this.randomId = new Random().nextInt(100000000);
    }

    public enum DetectionState {
        DETECTING, DETECTED
    }

}
