package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A facility booking: the one being made (FacilityBookingTimeTable fills it, the confirm screen
 * books it) and those listed by BookingListTask under facility. It travels between screens in
 * LoginBase.order or as JSON.
 */
public class MemberInfo implements ClubOrder {

    /**
     * Booking status after cancelled (-1), expired (-2), booked (1) and reallocated (2).
     */
    public static final int TYPE_SIGNED_UP = 3;

    /**
     * Values of paymentStatus, the charged element of the booking list.
     */
    public static final int paymentNotCharged = 0;
    public static final int paymentCharged = 1;
    public static final int paymentAuthorized = 2;
    public static final int paymentCancelled = 3;
    public static final int paymentFailToCharge = 4;
    public static final int paymentFailToAuthorize = 5;

    public String refNo;
    public int facilityId;
    public String facilityName;
    public List<Integer> slotIds = new ArrayList<Integer>();
    /**
     * One "date time" text per booked slot.
     */
    public List<String> slots = new ArrayList<String>();
    public String fee;
    public int status;
    public int paymentStatus;
    public String releaseTime;
    /**
     * True when the facility takes payment online (booking method 4).
     */
    public boolean canMpgs;
    public String memberId;
    public String memberName;

    public void setChannel(String channel) {
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * The text shown in brackets after a not-charged or failed-to-authorise status: the release
     * time the booking list gave for it.
     */
    public String getStatusDetail() {
        return releaseTime == null ? "" : releaseTime;
    }
}
