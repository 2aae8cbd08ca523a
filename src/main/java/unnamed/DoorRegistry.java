package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The locks the flash key knows, by serial number, in one map per serial prefix: "SHKc" short
 * doors, "SHKb" mid doors, "SHKa" extended doors (with lift and mailbox). The table ships as the
 * asset shksdk/doors.csv, one lock a line: serial,model,code; lines starting with # are comments.
 * It is read once, on first use, through ClassHierarchy.context.
 */
public class DoorRegistry {
    public static final String TABLE_ASSET = "shksdk/doors.csv";

    public static final HashMap<String, FlashChannel> shortDoors = new HashMap<String, FlashChannel>();
    public static final HashMap<String, FlashChannel> midDoors = new HashMap<String, FlashChannel>();
    public static final HashMap<String, FlashChannel> extendedDoors = new HashMap<String, FlashChannel>();

    static {
        if (ClassHierarchy.context != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        ClassHierarchy.context.getAssets().open(TABLE_ASSET), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split(",");
                    if (fields.length != 3 || fields[0].trim().length() < 4) {
                        continue;
                    }
                    String serial = fields[0].trim();
                    FlashChannel channel;
                    try {
                        channel = new FlashChannel(serial, fields[1].trim(), Integer.parseInt(fields[2].trim()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    String prefix = serial.substring(0, 4);
                    if (prefix.equals("SHKc")) {
                        shortDoors.put(serial, channel);
                    } else if (prefix.equals("SHKb")) {
                        midDoors.put(serial, channel);
                    } else if (prefix.equals("SHKa")) {
                        extendedDoors.put(serial, channel);
                    }
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
