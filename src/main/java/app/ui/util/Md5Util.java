/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes and renders them as 32 lower-case hex
 * characters through the shared toHex. Both entry points return null on null input or on failure,
 * after printing the stack trace.
 */
package app.ui.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters, used as cache file names and to check downloads.
 */
public class Md5Util {

    public static String md5OfString(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Text is encoded as UTF-8 first, so the digest does not depend on the platform's
            // default charset.
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the file can't be read, so it never equals an expected digest.
     */
    public static String md5OfFile(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            // The file is fed to the digest in 8 KiB chunks, so the whole file is never held in
            // memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low nibble; the & 0xf drops the sign extension of negative
            // bytes, e.g. byte 0xA3 gives 'a' then '3'.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
