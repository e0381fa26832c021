/*
 * Hashes the UTF-8 bytes of a string with SHA-256 or SHA-1 and hands the digest to
 * Hex.encodeHexString for the returned string; a null content throws NullPointerException.
 */
package com.evrovex.diary.utils.security;

import java.security.MessageDigest;

public class ShaUtils {

    public static String getSha256(String content) throws Exception {

        MessageDigest alg = MessageDigest.getInstance("SHA-256");
        alg.update(content.getBytes("UTF-8"));
        return Hex.encodeHexString(alg.digest());
    }

    public static String getSha1(String content) throws Exception {

        MessageDigest alg = MessageDigest.getInstance("SHA1");
        alg.update(content.getBytes("UTF-8"));
        return Hex.encodeHexString(alg.digest());
    }
}
