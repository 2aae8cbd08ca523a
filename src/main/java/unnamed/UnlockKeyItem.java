package unnamed;

import java.io.Serializable;

/**
 * One virtual key handed to UnlockKey2Activity in the "locks" extra: the key value and its name
 * in the current language. It travels in a Serializable list, so it is Serializable itself.
 */
public class UnlockKeyItem implements Serializable {

    public String keyValue;
    public String name;

    public UnlockKeyItem(String keyValue, String name) {
        this.keyValue = keyValue;
        this.name = name;
    }
}
