import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;

/**
 * CBC mode. Initialised with a bare key, it uses an all-zero IV.
 */
final class ModeWrapper extends CBCBlockCipher {

    ModeWrapper(BlockCipher cipher) {
        super(cipher);
    }
}
