/*
 * Single-method contract that transforms a byte array according to an integer mode and may throw a
 * security exception.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface CipherOperation {
	byte[] process (byte[] data, int mode) throws GeneralSecurityException;
}
