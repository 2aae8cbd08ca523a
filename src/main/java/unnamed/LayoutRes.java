package unnamed;

import com.syralio.liveEasy.R;

/**
 * Holds the layout ids of the lock SDK screens (unlock key and settings) as plain int fields.
 * Each value is the app's own R.layout id.
 */
public final class LayoutRes {
    public static final int color_setting = R.layout.color_setting;
    public static final int color_setting_list = R.layout.color_setting_list;
    public static final int key_sensitivity = R.layout.key_sensitivity;
    public static final int unlock_key2_fragment = R.layout.unlock_key2_fragment;
    public static final int unlock_key_activity = R.layout.unlock_key_activity;
    public static final int unlock_key_fragment = R.layout.unlock_key_fragment;
    public static final int unlock_key2_activity = R.layout.unlock_key2_activity;
    public static final int setting = R.layout.setting;
    public static final int set_key_activity = R.layout.set_key_activity;
    public static final int set_key_fragment = R.layout.set_key_fragment;

    /**
     * The public constructor allows instances, though every member is static.
     */
    public LayoutRes() {
    }

}
