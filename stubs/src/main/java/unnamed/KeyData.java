// Stand-in for Tink's generated proto com.google.crypto.tink.proto.KeyData, as the Tink copies in
// unnamed name it: only its KeyMaterialType, the kind of key material a key manager handles.
package unnamed;

public final class KeyData {

    private KeyData() {
    }

    public enum KeyMaterialType {
        UNKNOWN_KEYMATERIAL,
        SYMMETRIC,
        ASYMMETRIC_PRIVATE,
        ASYMMETRIC_PUBLIC,
        REMOTE
    }
}
