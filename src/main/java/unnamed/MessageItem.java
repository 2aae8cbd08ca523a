/*
 * Holds one chat message's display state: its type (TEXT by default), visible and enabled flags, a
 * calendar set to the creation moment, and the time formatters. formatTime passes the calendar to
 * formatter and throws a NullPointerException if either is null. requireUser always throws the
 * uninitialized-property exception for "user".
 */
package unnamed;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class MessageItem {

    public static final Companion companion = new Companion(null);
    public boolean enabled = true;
    public boolean visible = true;
    public Calendar calendar = Calendar.getInstance();
    public TimeFormatter primaryFormatter;
    public TimeFormatter formatter;
    public int slotIndex;
    public MessageType type;
    public static final int DEFAULT_ID = 0;

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }

        public int getDefaultId() {
            return MessageItem.DEFAULT_ID;
        }
    }

    public MessageItem() {
        this.calendar = Calendar.getInstance();
        // The slot index starts at DEFAULT_ID, which is 0, read through the companion.
        this.slotIndex = companion.getDefaultId();
        this.primaryFormatter = new HourMinuteFormatter();
        this.formatter = new DefaultTimeFormatter();
        this.primaryFormatter = new HourMinuteFormatter();
        this.type = MessageType.TEXT;
    }

    public interface ChangeListener {
    }

    public interface ClickListener {
    }

    public interface ItemListener {
    }

    public enum MessageType {
        TEXT,
        PICTURE,
        MAP,
        LINK
    }

    public interface ResultListener {
    }

    public final String formatTime() {
        if (this.formatter == null) {
            // throwNpe itself throws; the following throw null only closes the branch for Java's
            // flow rules.
            Intrinsics.throwNpe();
            throw null;
        }

        Calendar currentCalendar = this.calendar;
        if (currentCalendar == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return this.formatter.formatTime(currentCalendar);
        }
    }

    public final void requireUser() {
        Intrinsics.throwUninitializedPropertyAccessException("user");
        throw null;
    }
}
