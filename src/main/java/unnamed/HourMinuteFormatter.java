/*
 * Formats a calendar's time as 24-hour "HH:mm", so 2:05 PM gives "14:05". A new formatter is built
 * on each call, using the default locale and time zone rather than the calendar's time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class HourMinuteFormatter implements TimeFormatter {
    @Override
    public String formatTime(Calendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "createdAt");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(time, "sdf.format(calendar.time)");
        return time;
    }
}
