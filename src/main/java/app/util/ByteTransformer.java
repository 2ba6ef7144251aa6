package app.util;

import android.util.Base64;

/**
 * Base64 byte codec for the DES payloads and keys: standard alphabet (+ and /), '=' padding, no
 * line breaks (android.util.Base64.NO_WRAP), the same bytes as java.util.Base64's basic encoder.
 * encoder() and decoder() hand out one instance each; getInstance() is the decoder, turning a
 * key kept as text back into its raw bytes.
 */
public class ByteTransformer {
    private static final ByteTransformer ENCODER = new ByteTransformer(true);
    private static final ByteTransformer DECODER = new ByteTransformer(false);

    private final boolean encoding;

    private ByteTransformer(boolean encoding) {
        this.encoding = encoding;
    }

    public static ByteTransformer encoder() {
        return ENCODER;
    }

    public static ByteTransformer decoder() {
        return DECODER;
    }

    public static ByteTransformer getInstance() {
        return DECODER;
    }

    public byte[] transform(byte[] data) {
        return encoding ? encode(data) : decode(data);
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Characters outside the Base64 alphabet (spaces, line breaks) are skipped; misplaced padding
     * throws IllegalArgumentException.
     */
    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
