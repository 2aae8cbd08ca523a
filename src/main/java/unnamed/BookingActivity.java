/*
 * Holds one booked activity built from the booking list XML: its activity info, fee, reference
 * number, member and non-member entries, status and charged value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BookingActivity extends LoginStatus implements ClubOrder {
    public ActivityInfo activity;
    public float fee;
    public String referenceNumber;
    public List<MemberEntry> members;
    public List<MemberEntry> nonMembers;
    public int status;
    public int charged;

    public BookingActivity() {
        members = new ArrayList<MemberEntry>();
        nonMembers = new ArrayList<MemberEntry>();
        activity = new ActivityInfo();
    }

    /**
     * The parser sends channel and release_time text to these two setters, and both throw the
     * value away, so neither is kept on a booking.
     */
    public void setChannel(String channel) {
    }

    public void setReleaseTime(String releaseTime) {

    }

    /**
     * Joins the parts with no separators between them, e.g. "activity :Xfee: 12.5members:
     * []nonMembers: []".
     */
    @Override
    public String toString()
    {
        String str = "";
        str = str + "activity :" + activity;
        str = str + "fee: " + fee;
        str = str + "members: " + members.toString();
        str = str + "nonMembers: " + nonMembers.toString();
        return str;
    }

}
