// Stand-in for Tink's generated proto enum com.google.crypto.tink.proto.OutputPrefixType, as the Tink
// copies in unnamed name it: what a key puts before its output (TINK: 0x01 and the key id; LEGACY and
// CRUNCHY: 0x00 and the key id; RAW: nothing).
package unnamed;

public enum OutputPrefixType {
    UNKNOWN_PREFIX,
    TINK,
    LEGACY,
    RAW,
    CRUNCHY
}
