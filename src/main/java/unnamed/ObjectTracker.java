/*
 * Tracks objects across detector frames by class index and reports them to a TrackListener.
 * updateTracks is called once per frame. A new detection of index 1 or 2 starts a DETECTING
 * record, and it is confirmed as DETECTED after confirmTimeout milliseconds. Matched detections
 * refresh the record's last-seen time and replace its bounds when they moved enough. Records not
 * seen recently are dropped; only confirmed ones trigger removeTrackedBox. All timing uses
 * wall-clock milliseconds.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectTracker {
    public TrackListener listener;
    /**
     * Each timeout is in milliseconds and compared against wall-clock differences; the constructor
     * sets all three to 500.
     */
    public int confirmTimeout;
    public int lostTimeout;
    public int removeTimeout;
    public ArrayList<DetectionRecord> tracks;

    public ObjectTracker(TrackListener listener) {
        new OverlapCalculator();
        this.tracks = new ArrayList<>();
        this.lostTimeout = 500;
        this.confirmTimeout = 500;
        this.removeTimeout = 500;
        this.listener = listener;
    }

    public void updateTracks(ArrayList<Detector.Detection> detections) {
        long currentTimeMillis = System.currentTimeMillis();
        Iterator<Detector.Detection> iterator = detections.iterator();
        while (iterator.hasNext()) {
            Detector.Detection detection = iterator.next();
            boolean matched = false;
            // Only detections with index 1 or 2 are tracked; all others are ignored.
            if (detection.index == 1 || detection.index == 2) {
                Iterator<DetectionRecord> trackIterator = this.tracks.iterator();
                while (trackIterator.hasNext()) {
                    DetectionRecord track = trackIterator.next();
                    // Matching is by index alone, and a record is added only when none matches, so
                    // the list holds at most one record per index.
                    if (detection.index == track.index) {
                        // The last-seen time is refreshed even when the bounds are left unchanged.
                        track.endTime = currentTimeMillis;
                        matched = true;
                        // intersection over union of the new and the tracked bounds
                        RectF newBounds = detection.getBounds();
                        RectF trackedBounds = track.bounds;
                        // Intersection over union of the two boxes; if either area is zero or
                        // negative, the overlap stays 0, so the bounds are always replaced.
                        double newArea = newBounds.width() * newBounds.height();
                        double overlap = 0.0d;
                        if (!(newArea <= 0.0d)) {
                            double trackedArea = trackedBounds.width() * trackedBounds.height();
                            if (!(trackedArea <= 0.0d)) {
                                double left = Math.max(newBounds.left, trackedBounds.left);
                                float top = Math.max(newBounds.top, trackedBounds.top);
                                float right = Math.min(newBounds.right, trackedBounds.right);
                                double height = Math.max((double) Math.min(newBounds.bottom, trackedBounds.bottom) - top, 0.0d);
                                double intersection = Math.max(right - left, 0.0d) * height;
                                overlap = intersection / (newArea + trackedArea - intersection);
                            }
                        }
                        // Example: new box 10x10 at the origin, tracked box 10x9 at the origin:
                        // intersection 90, union 100 + 90 - 90 = 100, overlap 0.9, so nothing is
                        // updated; only larger changes reach the listener.
                        if (overlap < 0.9d) {
                            track.bounds = detection.getBounds();
                            this.listener.updateTrackedBox(track, detection.getBounds());
                        }
                    }
                }
                if (!matched) {
                    // Both the start and last-seen times begin at now; the listener hears nothing
                    // until the record is confirmed.
                    this.tracks.add(new DetectionRecord(currentTimeMillis, currentTimeMillis, detection.getBounds(), DetectionRecord.DetectionState.DETECTING, detection.index, detection.text));
                }
            }
        }
        // Walks backwards so that removing by index does not skip the next record.
        for (int size = this.tracks.size() - 1; size >= 0; size--) {
            DetectionRecord detectionRecord = this.tracks.get(size);
            if (detectionRecord.state == DetectionRecord.DetectionState.DETECTING) {
                // A record lost before confirmation is removed silently, with no listener call.
                if (currentTimeMillis - detectionRecord.endTime > this.lostTimeout) {
                    this.tracks.remove(size);
                } else if (currentTimeMillis - detectionRecord.startTime > this.confirmTimeout) {
                    detectionRecord.state = DetectionRecord.DetectionState.DETECTED;
                    detectionRecord.startTime = currentTimeMillis;
                    this.listener.addTrackedBox(detectionRecord);
                }
            } else if (detectionRecord.state == DetectionRecord.DetectionState.DETECTED && currentTimeMillis - detectionRecord.endTime > this.removeTimeout) {
                this.listener.removeTrackedBox(detectionRecord);
                this.tracks.remove(size);
            }
        }
    }
}
