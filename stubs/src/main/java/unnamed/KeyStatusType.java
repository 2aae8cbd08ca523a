// Stand-in for Tink's generated proto enum com.google.crypto.tink.proto.KeyStatusType, as the Tink
// copies in unnamed name it: the status of a key in a keyset.
package unnamed;

public enum KeyStatusType {
    UNKNOWN_STATUS,
    ENABLED,
    DISABLED,
    DESTROYED
}
