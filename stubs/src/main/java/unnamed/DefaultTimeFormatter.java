// Stand-in for ChatMessageView's default time formatter (the Kotlin chat message view library, not
// served by any registry): the time of day in the default locale's short form, e.g. 2:05 PM.
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;

public final class DefaultTimeFormatter implements TimeFormatter {

    @Override
    public String formatTime(Calendar calendar) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
    }
}
