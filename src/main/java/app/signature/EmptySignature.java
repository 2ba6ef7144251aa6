/*
 * Provides one shared Glide Key that writes no bytes into the disk-cache digest, so using it adds
 * nothing to a cache key; toString gives a fixed readable name.
 */
package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 空签名key，不向摘要写入任何内容
 *
 */
public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 无意义签名:可忽略。
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
