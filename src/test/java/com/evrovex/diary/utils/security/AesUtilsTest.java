/*
 * Checks AesUtils against the JDK's AES/CBC/PKCS5Padding with the same key and IV, and that
 * decrypt reverses encrypt. Key and IV reach AesUtils as Base64 strings, and the ciphertext comes
 * back as Base64.
 */
package com.evrovex.diary.utils.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesUtilsTest {

    /**
     * 16 ASCII bytes make an AES-128 key; the IV is also 16 bytes, one AES block.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
    /**
     * NO_WRAP keeps the Base64 strings free of line breaks.
     */
    private static final String KEY64 = Base64.encodeToString(KEY, Base64.NO_WRAP);
    private static final String IV64 = Base64.encodeToString(IV, Base64.NO_WRAP);

    @Test
    public void encryptsAsAesCbcAndDecryptsBack() throws Exception {
        // 37 bytes: two whole blocks and a padded last one, which must not be lost.
        String text = "{\"uid\":\"42\",\"title\":\"diary page\"}....";
        String encrypted = AesUtils.encrypt(text, KEY64, IV64);

        Cipher reference = Cipher.getInstance("AES/CBC/PKCS5Padding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] expected = reference.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Comparing decoded bytes rather than Base64 text means line breaks in AesUtils' output do
        // not affect the check.
        assertArrayEquals(expected, Base64.decode(encrypted, Base64.DEFAULT));

        // decrypt returns bytes, so they are decoded as UTF-8 to compare with the input.
        assertEquals(text, new String(AesUtils.decrypt(encrypted, KEY64, IV64), StandardCharsets.UTF_8));
    }

    @Test
    public void emptyInputGivesNull() throws Exception {
        // Empty text to encrypt and an empty IV to decrypt each give null instead of an exception.
        assertNull(AesUtils.encrypt("", KEY64, IV64));
        assertNull(AesUtils.decrypt("abc", KEY64, ""));
    }
}
