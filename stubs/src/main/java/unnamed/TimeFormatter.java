// Stand-in for ChatMessageView's ITimeFormatter (the Kotlin chat message view library, not served by
// any registry): turns a message's time into the text shown beside it.
package unnamed;

import java.util.Calendar;

public interface TimeFormatter {

    String formatTime(Calendar calendar);
}
