package unnamed;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;

/**
 * Keeps track of a {@code qp.b} keyset builder and adds keys to it.
 */
public final class KeysetManager {

    public final qp.b builder;

    public KeysetManager(qp.b builder) {
        this.builder = builder;
    }

    /**
     * Adds an already generated key, not as primary key.
     *
     * @return this manager, for chaining
     */
    public synchronized KeysetManager add(xn keyData)
            throws GeneralSecurityException {
        addNewKey(keyData.a, /* asPrimary= */ false);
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
    public synchronized KeysetManager setPrimary(int id)
            throws GeneralSecurityException {
        for (int i = 0; i < builder.d.n(); i++) {
            qp.c key = builder.d.b(i);
            if (key.o() == id) {
                if (!key.q().equals(lp.ENABLED)) {
                    throw new GeneralSecurityException(
                            "cannot set key as primary because it's not enabled: " + id);
                }
                wq.a keysetBuilder = builder;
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
    public synchronized int addNewKey(mp keyTemplate, boolean asPrimary)
            throws GeneralSecurityException {
        qp.c keyProto = newKey(keyTemplate);
        wq.a keysetBuilder = builder;
        keysetBuilder.e();
        qp.a((qp) keysetBuilder.d, keyProto);
        if (asPrimary) {
            wq.a primaryBuilder = builder;
            int keyId = keyProto.o();
            primaryBuilder.e();
            ((qp) primaryBuilder.d).primaryKeyId_ = keyId;
        }
        return keyProto.o();
    }

    /**
     * @return whether {@code keyId} is the id of a key inside the underlying keyset.
     */
    public final synchronized boolean keyIdExists(int keyId) {
        for (Iterator iterator = Collections.unmodifiableList(((qp) builder.d).o()).iterator(); iterator.hasNext();) {
            qp.c key = (qp.c) iterator.next();
            if (key.o() == keyId) {
                return true;
            }
        }
        return false;
    }

    public final synchronized qp.c newKey(mp keyTemplate)
            throws GeneralSecurityException {
        jp primitiveSet = io_2.a(keyTemplate);
        int keyId = newKeyId();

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

    public static KeysetManager withKeysetHandle(zn keysetHandle) {
        return new KeysetManager(keysetHandle.a.d());
    }

  /**
   * Generates a random key-id which is currently not used by any key in the underlying keyset.
   */
    public final synchronized int newKeyId() {
        int keyId = 0;
        do {
            keyId = randPositiveInt();
        } while (keyIdExists(keyId));
        return keyId;
    }

    public static int randPositiveInt() {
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
    public synchronized zn getKeysetHandle() throws GeneralSecurityException {
        return zn.a(builder.c());
    }

}
