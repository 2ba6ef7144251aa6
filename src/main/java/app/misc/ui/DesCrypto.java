/*
 * Runs text through the JDK DES cipher and wraps the result for string transport with
 * ByteTransformer or ByteStringCodec. The helpers pair up by how they treat the key and the
 * wrapping: encryptText goes with decryptText, whose encodeKey flag first passes the key through
 * ByteStringCodec, and encryptAndEncode goes with decryptTransformed and decryptBytesToText, which
 * use the raw key bytes and ByteTransformer's encoder and decoder objects.
 */
package app.misc.ui;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.ByteTransformer;
import app.util.device.ByteStringCodec;

public class DesCrypto {
    public static String encodeBytesToText(String text) {
        return ByteStringCodec.encode(text.getBytes());
    }

    public static String encryptAndEncode(String text, String key) {
        return new String(ByteTransformer.encoder().transform(encryptBytes(text.getBytes(), key.getBytes())));
    }

    /**
     * Only the first 8 key bytes are used. If the key has fewer, or any other step throws, the
     * catch returns the input array itself.
     */
    public static byte[] encryptBytes(byte[] data, byte[] key) {
        byte[] result;
        SecureRandom secureRandom = new SecureRandom();
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
            Cipher instance = Cipher.getInstance("DES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, secretKey, secureRandom);
            result = instance.doFinal(data);
        } catch (Exception e) {
            result = data;
        }
        return result;
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        byte[] result;
        SecureRandom secureRandom = new SecureRandom();
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
            Cipher instance = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; as in encryptBytes, any failure returns the input
            // unchanged.
            instance.init(2, secretKey, secureRandom);
            result = instance.doFinal(data);
        } catch (Exception e) {
            result = data;
        }
        return result;
    }

    public static String encryptWithKey(String text, String key) {
        return encryptText(text, key, true);
    }

    /**
     * Builds the key with SecretKeySpec directly rather than DESKeySpec, and names ECB with PKCS5
     * padding explicitly; errors are only printed to standard output.
     */
    public static String encryptEcb(String text, String key) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher instance = Cipher.getInstance("DES/ECB/PKCS5Padding");
            instance.init(1, secretKeySpec);
            encrypted = instance.doFinal(text.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ByteStringCodec.encode(encrypted);
    }


    /**
     * With encodeKey true, the DES key is the bytes of ByteStringCodec's encoding of the key, not
     * the key's own bytes, so decryptText must be called with the same flag.
     */
    public static String encryptText(String text, String key, boolean encodeKey) {
        byte[] keyBytes = key.getBytes();
        if (encodeKey) {
            keyBytes = encodeBytesToText(key).getBytes();
        }
        return new String(ByteTransformer.encode(encryptBytes(text.getBytes(), keyBytes)));
    }

    public static String decryptText(String text, String key, boolean encodeKey) {
        if (text == null) {
            return null;
        }
        byte[] keyBytes = key.getBytes();
        if (encodeKey) {
            keyBytes = encodeBytesToText(key).getBytes();
        }
        // Undoes encryptText's two steps in reverse order; a null text returns null before the key
        // is touched.
        return new String(decryptBytes(ByteTransformer.decode(text.getBytes()), keyBytes));
    }


    
    public static String decryptWithKey(String text, String key) {
        return decryptText(text, key, true);
    }

    
    /**
     * Undoes encryptAndEncode's steps in reverse, using the decoder object and the key's raw
     * bytes.
     */
    public static String decryptTransformed(String text, String key) {
        if (text == null) {
            return null;
        }
        return new String(decryptBytes(ByteTransformer.decoder().transform(text.getBytes()), key.getBytes()));
    }

    
    public static String decryptBytesToText(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        return new String(decryptBytes(ByteTransformer.decoder().transform(data), key.getBytes()));
    }
}
