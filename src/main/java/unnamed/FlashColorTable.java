package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The flash key's default colour table: the ten flash colours by name, as "#rrggbb". The user's
 * edits are stored over it (pref color_setting_list); "DSB" is also the idle screen colour.
 */
public class FlashColorTable {
    public static final Map<String, String> defaultColors;

    static {
        HashMap<String, String> colors = new HashMap<String, String>();
        colors.put("WTE", "#ffffff");
        colors.put("R", "#ff0000");
        colors.put("G", "#00ff00");
        colors.put("B", "#0000ff");
        colors.put("O", "#ff8000");
        colors.put("SB", "#87ceeb");
        colors.put("HC", "#00ffff");
        colors.put("EP", "#800080");
        colors.put("MSG", "#3cb371");
        colors.put("DSB", "#483d8b");
        defaultColors = Collections.unmodifiableMap(colors);
    }
}
