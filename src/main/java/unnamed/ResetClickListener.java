/*
 * Reset button of the colour settings screen: copies the default hex for the colour being edited
 * into the activity's fields, sliders, value labels and preview box.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.alrovik.shksdk.external.setting.ColorSettingActivity;

public class ResetClickListener implements View.OnClickListener {
    public final ColorSettingActivity activity;

    public ResetClickListener(ColorSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the edited colour back to its default: sliders, values and preview. Like the sliders,
     * this is saved only on back.
     */
    @Override
    public void onClick(View v) {
        activity.colorHex = FlashColorTable.defaultColors.get(activity.colorName);
        // Example: "#FF8000" parses to 0xFF8000, giving red 255, green 128 and blue 0; the masks
        // read only the low 24 bits, so an alpha byte in an 8-digit value is ignored.
        int rgb = (int) Long.parseLong(activity.colorHex.replace("#", ""), 16);
        activity.red = rgb >> 16 & 0xff;
        activity.green = rgb >> 8 & 0xff;
        activity.blue = rgb & 0xff;
        activity.seekBarRed.setProgress((float) activity.red);
        activity.redValueText.setText(String.valueOf(activity.red));
        activity.seekBarGreen.setProgress((float) activity.green);
        activity.greenValueText.setText(String.valueOf(activity.green));
        activity.seekBarBlue.setProgress((float) activity.blue);
        activity.blueValueText.setText(String.valueOf(activity.blue));
        activity.colorBox.setBackgroundColor(Color.parseColor(activity.colorHex));
    }
}
