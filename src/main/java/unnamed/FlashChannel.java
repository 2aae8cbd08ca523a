package unnamed;

/**
 * One lock the flash key can open: its serial number, its hardware model and the channel code the
 * flash sequences carry for it.
 */
public class FlashChannel {
    public String serialNumber;
    public String model;
    public int code;

    public FlashChannel(String serialNumber, String model, int code) {
        this.serialNumber = serialNumber;
        this.model = model;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
