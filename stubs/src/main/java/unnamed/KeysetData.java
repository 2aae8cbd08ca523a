// Stand-in for Tink's generated proto com.google.crypto.tink.proto.Keyset, as the Tink copies in
// unnamed name it: here only its key entry, with the key's id and output prefix type.
package unnamed;

public final class KeysetData {

    private KeysetData() {
    }

    public static final class KeyEntry {

        private final int keyId;
        private final OutputPrefixType outputPrefixType;

        public KeyEntry(int keyId, OutputPrefixType outputPrefixType) {
            this.keyId = keyId;
            this.outputPrefixType = outputPrefixType;
        }

        public int keyId() {
            return keyId;
        }

        public OutputPrefixType outputPrefixType() {
            return outputPrefixType;
        }
    }
}
