package unnamed;

/**
 * Plain mutable holder. The strings start null and fee starts at 0.0 until they are assigned.
 */
public class ItemData {
    public String myBooking;
    public String facilityIds;
    public double fee;
    public String slotIds;
    public String time;
}
