import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The raw key handed to the cipher.
 */
final class KeyBytes extends KeyParameter {

    KeyBytes(byte[] key) {
        super(key);
    }
}
