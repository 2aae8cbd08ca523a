/*
 * Turns each pair of days[position] and months[position] into a two-line TextView whose lines are
 * scaled separately and whose colour follows the gallery's current selection.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * Date strip of the handover and home-service booking screens: one cell per day, the day number
 * over the month name. The gallery's selected day is white; the others take the screen's colour
 * (handover or home service), the same colours the screens' selection listeners set.
 */
public class DateGalleryAdapter extends BaseAdapter {

    /**
     * days and months are read in parallel by index, and getCount uses days alone, so months must
     * be at least as long as days.
     */
    public final String[] days;
    public final String[] months;
    /**
     * The scales multiply the cell's font size, e.g. 1.5 draws the day at one and a half times
     * AppConfig.fontSizeMedium.
     */
    public final float dayScale;
    public final float monthScale;
    public final int cellWidth;
    public final boolean handover;

    public DateGalleryAdapter(String[] days, String[] months, float dayScale, float monthScale, int cellWidth, boolean handover) {
        this.days = days;
        this.months = months;
        this.dayScale = dayScale;
        this.monthScale = monthScale;
        this.cellWidth = cellWidth;
        this.handover = handover;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String day = days[position];
        String month = months[position];
        SpannableString text = new SpannableString(day + "\n" + month);
        text.setSpan(new RelativeSizeSpan(dayScale), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The month span starts at the newline, e.g. for "12\nMAR" the day covers 0 to 2 and the
        // month 2 to 6.
        text.setSpan(new RelativeSizeSpan(monthScale), day.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Selection is read at bind time, and a parent that is not an AdapterView leaves every
        // cell unselected. convertView is never reused, so each call builds a fresh cell with the
        // current colour.
        boolean selected = parent instanceof AdapterView && ((AdapterView<?>) parent).getSelectedItemPosition() == position;
        int color = selected ? Color.WHITE : (handover ? -8303015 : -5526355);

        TextView cell = LiveEasyUtil.createTextViewWithSetup(parent.getContext(), text, AppConfig.fontSizeMedium, color, Typeface.BOLD);
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new Gallery.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return cell;
    }
}
