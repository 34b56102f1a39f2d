import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;

/**
 * The padded block cipher of EmailSettingsCanvas.encrypt. doFinal rethrows the checked padding
 * error unchecked, because encrypt neither catches nor declares it; encrypting never raises it.
 */
final class PaddedBufferedCipher extends PaddedBufferedBlockCipher {

    PaddedBufferedCipher(BlockCipher cipher, BlockCipherPadding padding) {
        super(cipher, padding);
    }

    public int doFinal(byte[] out, int outOff) {
        try {
            return super.doFinal(out, outOff);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
