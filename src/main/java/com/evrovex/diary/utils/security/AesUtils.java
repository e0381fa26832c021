/*
 * Encrypts and decrypts with AES in CBC mode with PKCS7 padding through the BouncyCastle provider,
 * taking the key and IV as Base64 strings. encrypt and decrypt both decode their inputs, build a
 * freshly initialised Cipher with generateCipher, then push the bytes through process. encrypt
 * returns Base64 text, while decrypt returns the raw plaintext bytes.
 */
package com.evrovex.diary.utils.security;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesUtils {

    private static final String PROVIDER_NAME = "BC";
    private static final String ALGORITHM_SHORT_NAME = "AES";//AES
    //AES算法/CBC加密模式/填充模式
    //AES/CBC/PKCS7Padding需要使用BouncyCastle库才支持
    private static final String ALGORITHM_LONG_NAME = "AES/CBC/PKCS7Padding";

    static {
        // Registering the provider in the static block makes "BC" available before any getInstance
        // call in generateCipher; without it that lookup throws NoSuchProviderException.
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * @param text      要加密的内容
     * @param secretKey 加密的密钥（Base64）
     * @param iv        加密的偏移量（Base64）
     */
    public static String encrypt(String text, String secretKey, String iv) throws Exception {
        // An empty or null text, key or IV yields null rather than an exception, so callers must
        // check the result.
        if (TextUtils.isEmpty(text)
                || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(iv)) {
            return null;
        }
        byte[] textBytes = text.getBytes();//加密的内容
        byte[] secretKeyBytes = Base64.decode(secretKey, Base64.DEFAULT);
        byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);

        Cipher cipher = generateCipher(Cipher.ENCRYPT_MODE, secretKeyBytes, ivBytes);
        byte[] encrypted = process(textBytes, cipher);
        // Base64.DEFAULT output contains line breaks, and decrypt decodes with the same flag, so
        // the two round-trip.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static byte[] decrypt(String current, String secretKey, String iv) throws Exception {
        if (TextUtils.isEmpty(current)
                || TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(iv)) {
            return null;
        }
        byte[] currentBytes = Base64.decode(current, Base64.DEFAULT);//解密的内容
        byte[] secretKeyBytes = Base64.decode(secretKey, Base64.DEFAULT);
        byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);

        Cipher cipher = generateCipher(Cipher.DECRYPT_MODE, secretKeyBytes, ivBytes);
        return process(currentBytes, cipher);
    }

    /**
     * Closing the CipherOutputStream runs the cipher's final step and writes the last padded
     * block, so bos is only complete after close; for example, 5 input bytes come out as one
     * 16-byte block when encrypting.
     */
    private static byte[] process(byte[] content, Cipher cipher)throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        CipherOutputStream out = new CipherOutputStream(bos, cipher);
        out.write(content);
        out.flush();
        out.close();
        return bos.toByteArray();
    }

    /**
     * The key must decode to 16, 24 or 32 bytes and the IV to 16 bytes, otherwise init throws.
     */
    private static Cipher generateCipher(int mode, byte[] secretKeyBytes, byte[] ivBytes) throws Exception {
        SecretKeySpec key = new SecretKeySpec(secretKeyBytes, ALGORITHM_SHORT_NAME);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);//将字节数组构造为初始化向量IV

        Cipher cipher = Cipher.getInstance(ALGORITHM_LONG_NAME, PROVIDER_NAME);
        cipher.init(mode, key, iv);
        return cipher;
    }
}
