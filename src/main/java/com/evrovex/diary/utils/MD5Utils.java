/*
 * Computes MD5 digests and renders them as hex. encode hashes a string's UTF-8 bytes in one call,
 * while check streams a file through the digest and compares the hex result to the expected text,
 * ignoring case. Both take a fresh digest from newDigest, which rethrows a missing algorithm as an
 * unchecked exception.
 */
package com.evrovex.diary.utils;

import com.evrovex.diary.utils.security.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Utils {

    public static String encode(String text) {
        MessageDigest digest = newDigest();
        // Fixing UTF-8 keeps the digest independent of the device's default charset.
        return Hex.encodeHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** True when the file's MD5 equals the given one (case ignored); false when it cannot be read. */
    public static boolean check(File file, String md5) {
        if (md5 == null) {
            return false;
        }
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are added, so a short last chunk brings in no stale
                // buffer data.
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        return md5.equalsIgnoreCase(Hex.encodeHexString(digest.digest()));
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
