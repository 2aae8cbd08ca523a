package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * Verifies a tag by recomputing it over the data with tagSize and comparing it to the given
 * signature.
 */
public class MacVerifier implements SignatureVerifier {
    /**
     * Crypto primitive to compute the MAC.
     */
    public final CipherOperation cipher;
    /**
     * Size of tags in byte.
     */
    public final int tagSize;

    public MacVerifier(CipherOperation cipher, int tagSize)
            throws GeneralSecurityException {
        this.cipher = cipher;
        this.tagSize = tagSize;

        // Tags shorter than 10 bytes are rejected before the cipher is first used.
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException(
                    "tag size too small, need at least 10 bytes");
        }
        // Computes a tag over empty input once.
        cipher.process(new byte[0], tagSize);
    }

    /** Verifies that signature is a valid authentication tag for data. */
    @Override
    public void verify(byte[] signature, byte[] data) throws GeneralSecurityException {
        byte[] expected = cipher.process(data, tagSize);
        boolean valid = true;
        if (expected == null || signature == null) {
            valid = false;
        } else {
            // A length mismatch is rejected at once, so only equal-length tags reach the byte
            // loop.
            if (expected.length != signature.length) {
                valid = false;
            } else {
                // Check the tag sum of bytes to ensure constant runtime.
                int diff = 0;
                for (int i = 0; i < expected.length; i++) {
                    diff |= (expected[i] ^ signature[i]);
                }
                if (diff != 0) {
                    valid = false;
                }
            }
        }
        // A null tag, a wrong length and a byte mismatch all raise the same exception.
        if (!valid) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }

}
