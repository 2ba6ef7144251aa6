package app.util.device;

import android.util.Base64;

/**
 * Bytes to text with the same Base64 form as app.util.ByteTransformer: standard alphabet, '='
 * padding, no line breaks (NO_WRAP).
 */
public class ByteStringCodec {

    /**
     * Null stays null, e.g. when the encryption before it failed.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
