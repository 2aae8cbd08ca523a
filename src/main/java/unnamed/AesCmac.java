/*
 * Computes AES-CMAC tags of up to 16 bytes from a raw AES key. The constructor encrypts a zero
 * block once and doubles the result into two subkeys. process then chains the message through AES
 * in ECB mode block by block, xoring each block into the running tag before encrypting it. The
 * final block is masked with subkey1 when the message fills it exactly; otherwise it is padded and
 * masked with subkey2. process builds its own cipher on each call, so only the key and subkeys are
 * shared across calls.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.google.crypto.tink.mac.internal.AesUtil;
import com.google.crypto.tink.subtle.Bytes;
import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.Validators;

/**
 * AES-CMAC built on "AES/ECB/NoPadding".
 */
public final class AesCmac implements CipherOperation {
    private static final int BLOCK_SIZE_BYTES = 16;

    public byte[] subkey1;
    public byte[] subkey2;
    public final SecretKey key;

    /**
     * subkey1 and subkey2 come from AesUtil.dbl applied once and then twice to the
     * encryption of a zero block.
     */
    public AesCmac(byte[] keyBytes) throws GeneralSecurityException {
        Validators.validateAesKeySize(keyBytes.length);
        this.key = new SecretKeySpec(keyBytes, "AES");

        Cipher ecbCipher  = newCipher();
        ecbCipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] l = ecbCipher.doFinal(new byte[BLOCK_SIZE_BYTES]);
        this.subkey1 = AesUtil.dbl(l);
        this.subkey2 = AesUtil.dbl(subkey1);
    }

    @Override
    public byte[] process(byte[] data, int outLength) throws GeneralSecurityException {
        if (outLength > 16) {
            throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
        }

        final Cipher ecbCipher =
                EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding");
        ecbCipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] lastBlock;

        // Empty input still counts as one block. Example: 20 bytes gives ceil(1.25) = 2 blocks,
        // and the second block holds bytes 16 to 19.
        int numBlocks = Math.max(1, (int) Math.ceil(data.length / (double) BLOCK_SIZE_BYTES));

        boolean hasCompleteLastBlock = (numBlocks * BLOCK_SIZE_BYTES) == data.length;

        if (hasCompleteLastBlock) {
            lastBlock =
                    Bytes.xor(
                            data, /*startingIndex=*/ BLOCK_SIZE_BYTES * (numBlocks - 1), subkey1, 0, 16);
        } else {
            byte[] truncatedLastBlock =
                    Arrays.copyOfRange(data, BLOCK_SIZE_BYTES * (numBlocks - 1), data.length);

            if (truncatedLastBlock.length >= BLOCK_SIZE_BYTES) {
                throw new IllegalArgumentException("x must be smaller than a block.");
            }
            // Pad with a single 0x80 byte followed by zeros.
            byte[] paddedLastBlock = Arrays.copyOf(truncatedLastBlock, BLOCK_SIZE_BYTES);
            // Example: 4 leftover bytes keep indexes 0 to 3, get 0x80 at index 4 and zeros after
            // that; empty input becomes 0x80 followed by fifteen zeros.
            paddedLastBlock[truncatedLastBlock.length] = (byte) 0x80;

            lastBlock = Bytes.xor(paddedLastBlock, subkey2);
        }

        byte[] tag = new byte[BLOCK_SIZE_BYTES];
        // Processes every block except the last, starting from an all-zero tag.
        for (int i = 0; i < numBlocks - 1; i++) {
            byte[] currentBlock = Bytes.xor(tag, /*startingIndex=*/ 0, data,
                    /*startingIndex=*/ BLOCK_SIZE_BYTES * i, 16);

            tag = ecbCipher.doFinal(currentBlock);
        }

        tag = ecbCipher.doFinal(Bytes.xor(lastBlock, tag));

        // Resize the tag if need be.
        return Arrays.copyOf(tag, outLength);
    }

    public static Cipher newCipher() throws GeneralSecurityException {
        return EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding");
    }
}
