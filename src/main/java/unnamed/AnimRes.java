package unnamed;

import com.syralio.liveEasy.R;

/**
 * Holds the slide animation ids of the lock SDK screens as plain int fields. Each value is the
 * app's own R.anim id, so it is a compile-time constant that matches the resource table.
 */
public final class AnimRes {
    public static final int slide_left_in = R.anim.slide_left_in;
    public static final int slide_left_out = R.anim.slide_left_out;
    public static final int slide_right_in = R.anim.slide_right_in;
    public static final int slide_right_out = R.anim.slide_right_out;

    /**
     * The public constructor allows instances, though every member is static.
     */
    public AnimRes() {
    }

}
