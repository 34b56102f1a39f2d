import org.bouncycastle.crypto.paddings.PKCS7Padding;

/**
 * PKCS#7 padding.
 */
final class PaddingScheme extends PKCS7Padding {
}
