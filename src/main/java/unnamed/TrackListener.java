package unnamed;

import android.graphics.RectF;

/**
 * Told by ObjectTracker when a tracked object is confirmed, moves (location in frame coordinates)
 * or is lost.
 */
public interface TrackListener {
    void addTrackedBox(DetectionRecord record);

    void updateTrackedBox(DetectionRecord record, RectF location);

    void removeTrackedBox(DetectionRecord record);
}
