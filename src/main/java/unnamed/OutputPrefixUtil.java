/*
 * Builds the byte prefix for a keyset key's output, selected by the ordinal of its output prefix
 * type: empty for ordinal 3, otherwise five bytes made of one marker byte followed by the key id
 * as a four-byte big-endian int.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class OutputPrefixUtil {

	public static final byte[] EMPTY_BYTES = new byte[0];

	public static byte[] buildOutputPrefix(KeysetData.KeyEntry key) throws GeneralSecurityException {
		// switches on the ordinal of the key's output prefix type
		switch (key.outputPrefixType().ordinal()) {
			case 3:
				return EMPTY_BYTES;
			case 2:
			case 4:
				// ByteBuffer is big-endian by default, so keyId 1 with marker 0 gives 00 00 00 00
				// 01.
				return ByteBuffer.allocate(5).put((byte) 0).putInt(key.keyId()).array();
			case 1:
				return ByteBuffer.allocate(5).put((byte) 1).putInt(key.keyId()).array();
		}
		// Reached for every ordinal not listed above, including 0.
		throw new GeneralSecurityException("unknown output prefix type");
	}

}
