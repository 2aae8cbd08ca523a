package unnamed;

import java.security.GeneralSecurityException;

/** Verifies a signature over the given bytes. */
public interface SignatureVerifier {
  /**
   * Executes signature verification operation.
   */
  public void verify(byte[] signature, byte[] data) throws GeneralSecurityException;
}
