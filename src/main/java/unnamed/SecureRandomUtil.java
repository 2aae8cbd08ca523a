/*
 * Hands out random bytes from one SecureRandom per thread, each created lazily on that thread's
 * first use.
 */
package unnamed;

import java.security.SecureRandom;

public final class SecureRandomUtil {

    public static final ThreadLocal<SecureRandom> threadLocalRandom = new ThreadLocal<SecureRandom>() {
        @Override
        public SecureRandom initialValue() {
            return createSecureRandom();
        }
    };

    public static SecureRandom createSecureRandom() {

        final SecureRandom result = new SecureRandom();
        // Drawing one value right away makes the generator seed itself now rather than on its
        // first real use.
        result.nextLong();
        return result;
    }

    public static byte[] randomBytes(int length) {
        // A length of zero yields an empty array; a negative length throws from the array
        // allocation.
        final byte[] bytes = new byte[length];
        threadLocalRandom.get().nextBytes(bytes);
        return bytes;
    }
}
