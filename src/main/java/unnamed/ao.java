package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;

/**
 * Keeps track of a {@code qp.b} keyset builder and adds keys to it.
 */
public final class ao {

    public final qp.b a;

    public ao(qp.b builder) {
        this.a = builder;
    }

    /**
     * Adds an already generated key, not as primary key.
     *
     * @return this manager, for chaining
     */
    public synchronized ao a(xn keyData)
            throws GeneralSecurityException {
        a(keyData.a, /* asPrimary= */ false);
        return this;
    }

    /**
     * Sets key material with {@code id} as the new primary key.
     *
     * @param id identifies the key to be promoted. In case of multiple keys with this id,
     *     only one of them gets promoted.
     * @throws GeneralSecurityException if key material with {@code id} is not found
     *     or is not enabled.
     */
    public synchronized ao b(int id)
            throws GeneralSecurityException {
        for (int i = 0; i < a.d.n(); i++) {
            qp.c key = a.d.b(i);
            if (key.o() == id) {
                if (!key.q().equals(lp.ENABLED)) {
                    throw new GeneralSecurityException(
                            "cannot set key as primary because it's not enabled: " + id);
                }
                wq.a keysetBuilder = a;
                keysetBuilder.e();
                ((qp) keysetBuilder.d).primaryKeyId_ = id;
                return this;
            }
        }
        throw new GeneralSecurityException("key not found: " + id);
    }

    /**
     * Creates a new key from {@code keyTemplate} and adds it to the keyset.
     *
     * @param asPrimary if true, the key becomes the primary key
     * @return the id of the new key
     */
    @Deprecated
    public synchronized int a(mp keyTemplate, boolean asPrimary)
            throws GeneralSecurityException {
        qp.c keyProto = a(keyTemplate);
        wq.a keysetBuilder = a;
        keysetBuilder.e();
        qp.a((qp) keysetBuilder.d, keyProto);
        if (asPrimary) {
            wq.a primaryBuilder = a;
            int keyId = keyProto.o();
            primaryBuilder.e();
            ((qp) primaryBuilder.d).primaryKeyId_ = keyId;
        }
        return keyProto.o();
    }

    /**
     * @return whether {@code keyId} is the id of a key inside the underlying keyset.
     */
    public final synchronized boolean a(int keyId) {
        for (Iterator iterator = Collections.unmodifiableList(((qp) a.d).o()).iterator(); iterator.hasNext();) {
            qp.c key = (qp.c) iterator.next();
            if (key.o() == keyId) {
                return true;
            }
        }
        return false;
    }

    public final synchronized qp.c a(mp keyTemplate)
            throws GeneralSecurityException {
        jp primitiveSet = io_2.a(keyTemplate);
        int keyId = b();

        up outputPrefixType = keyTemplate.n();
        if (outputPrefixType == up.UNKNOWN_PREFIX) {
            outputPrefixType = up.TINK;
        }

        wq.a keyBuilder = (qp.c.a) qp.c.DEFAULT_INSTANCE.l();
        keyBuilder.e();
        qp.c.a((qp.c) keyBuilder.d, primitiveSet);
        keyBuilder.e();
        ((qp.c) keyBuilder.d).keyId_ = keyId;
        lp status = lp.ENABLED;
        keyBuilder.e();
        qp.c.a((qp.c) keyBuilder.d, status);
        keyBuilder.e();
        qp.c.a((qp.c) keyBuilder.d, outputPrefixType);
        return (qp.c) keyBuilder.c();
    }

    public static ao a(zn keysetHandle) {
        return new ao(keysetHandle.a.d());
    }

  /**
   * Generates a random key-id which is currently not used by any key in the underlying keyset.
   */
    public final synchronized int b() {
        int keyId = 0;
        do {
            keyId = c();
        } while (a(keyId));
        return keyId;
    }

    public static int c() {
        SecureRandom random = new SecureRandom();
        byte[] buffer = new byte[4];
        int result = 0;
        // The probability that the while-loop is repeated is at most 2^-31.
        while (result == 0) {
            random.nextBytes(buffer);
            result =
                    (buffer[0] & 0x7f) << 24
                            | (buffer[1] & 0xff) << 16
                            | (buffer[2] & 0xff) << 8
                            | buffer[3] & 0xff;
        }
        return result;
    }

    /**
     * Builds the underlying keyset into a {@link zn}.
     */
    public synchronized zn a() throws GeneralSecurityException {
        return zn.a(a.c());
    }

}
