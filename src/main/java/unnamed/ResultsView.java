package unnamed;

import java.util.List;

/**
 * A view that shows the latest detections.
 */
public interface ResultsView {
    void setResults(List<Detector.Detection> results);
}
