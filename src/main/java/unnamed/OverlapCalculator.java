package unnamed;

/**
 * Overlap of tracked boxes. ObjectTracker computes the intersection over union itself and only
 * creates one of these, so it holds no state or members.
 */
public class OverlapCalculator {
}
