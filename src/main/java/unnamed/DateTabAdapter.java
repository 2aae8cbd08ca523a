package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal date strip of FacilityBookingTimeTable: one tab per bookable day, the day number
 * over the month. Three blank tabs stand before the first day and after the last, so that
 * DateScrollListener can bring every day to the centre of the seven visible tabs; position p shows
 * day p - 3. The tab of selectedIndex is highlighted.
 */
public class DateTabAdapter extends RecyclerView.Adapter<DateTabAdapter.DateTabHolder> {

    private static final int PADDING_TABS = 3;

    public final Context context;
    public final String[] dayNumbers;
    public final String[] monthNames;
    public final float dayTextScale;
    public final float monthTextScale;
    public int selectedIndex;
    public final int tabWidth;
    public final int tabHeight;

    public DateTabAdapter(Context context, String[] dayNumbers, String[] monthNames, float dayTextScale,
                          float monthTextScale, int selectedIndex, int tabWidth, int tabHeight) {
        this.context = context;
        this.dayNumbers = dayNumbers;
        this.monthNames = monthNames;
        this.dayTextScale = dayTextScale;
        this.monthTextScale = monthTextScale;
        this.selectedIndex = selectedIndex;
        this.tabWidth = tabWidth;
        this.tabHeight = tabHeight;
    }

    @Override
    public int getItemCount() {
        return dayNumbers.length + PADDING_TABS * 2;
    }

    @Override
    public DateTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = LiveEasyUtil.createTextViewWithSetup(context, "", AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(new RecyclerView.LayoutParams(tabWidth, tabHeight));
        return new DateTabHolder(tab);
    }

    @Override
    public void onBindViewHolder(DateTabHolder holder, int position) {
        int day = position - PADDING_TABS;
        if (day < 0 || day >= dayNumbers.length) {
            holder.tab.setText("");
            holder.tab.setBackgroundColor(Color.TRANSPARENT);
            return;
        }

        // e.g. "05\nMAR", the day drawn dayTextScale times and the month monthTextScale times the
        // text size.
        String dayText = dayNumbers[day];
        SpannableString text = new SpannableString(dayText + "\n" + monthNames[day]);
        text.setSpan(new RelativeSizeSpan(dayTextScale), 0, dayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RelativeSizeSpan(monthTextScale), dayText.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tab.setText(text);

        if (day == selectedIndex) {
            holder.tab.setTextColor(Color.WHITE);
            holder.tab.setBackgroundColor(0xFF928880);
        } else {
            holder.tab.setTextColor(0xFF636363);
            holder.tab.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static class DateTabHolder extends RecyclerView.ViewHolder {
        public final TextView tab;

        public DateTabHolder(TextView tab) {
            super(tab);
            this.tab = tab;
        }
    }
}
