package unnamed;

/**
 * Tag of a bookable time-slot view in FacilityBookingTimeTable. state is 1 while the slot is free
 * to pick and 2 while it is selected.
 */
public class FacilitySlotTag {
    public byte state;
    public int facilityId;
    public int slotId;
    /**
     * Fee as text, parsed with Double.parseDouble when the selection is submitted.
     */
    public String fee;
    public String time;
    /**
     * dd/MM/yyyy of the day the slot was picked on.
     */
    public String date;

    public FacilitySlotTag(byte state, int facilityId, int slotId, String fee, String time, String date) {
        this.state = state;
        this.facilityId = facilityId;
        this.slotId = slotId;
        this.fee = fee;
        this.time = time;
        this.date = date;
    }
}
