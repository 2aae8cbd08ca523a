package unnamed;

import com.syralio.liveEasy.R;

/**
 * Holds the layout id of the camera screen of tech.zalvetec.shk_sdk as a plain int field. The
 * value is the app's own R.layout id.
 */
public final class LayoutIds {
    public static final int camera_connection_fragment_tracking = R.layout.camera_connection_fragment_tracking;

    /**
     * The public constructor allows instances, though every member is static.
     */
    public LayoutIds() {
    }

}
