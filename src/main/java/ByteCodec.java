import org.bouncycastle.util.encoders.Base64;

/**
 * Base64 text codec: the static encode(byte[]) and decode(byte[]) are Base64's.
 */
final class ByteCodec extends Base64 {
}
