/*
 * Tests the JSONUtils typed readers, each of which takes raw JSON text and a key and returns a
 * default when the value cannot be read. It also tests the request sign, recomputing it
 * independently with SHA-1 and hex encoding.
 */
package com.evrovex.diary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovex.diary.utils.security.Hex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;

public class JSONUtilsTest {

    /**
     * One answer holding each JSON kind: string, number, numeric string, boolean, object, array
     * and null.
     */
    private static final String ANSWER = "{\"reCode\":\"0\",\"total\":12,\"price\":\"3.5\",\"vip\":true,"
            + "\"data\":{\"name\":\"diary\"},\"tags\":[\"a\",\"b\"],\"empty\":null}";

    @Test
    public void readsTypedValuesAndFallsBackToTheDefault() throws Exception {
        assertEquals("0", JSONUtils.getString(ANSWER, "reCode", "x"));
        assertEquals(12, JSONUtils.getInt(ANSWER, "total", -1));
        // price is stored as the string "3.5", yet getDouble returns 3.5, so string values are
        // converted, not rejected.
        assertEquals(3.5, JSONUtils.getDouble(ANSWER, "price", 0d), 0);
        assertTrue(JSONUtils.getBoolean(ANSWER, "vip", false));
        assertEquals("diary", JSONUtils.getJSONObject(ANSWER, "data", null).getString("name"));
        // getJSONArray takes an already-parsed JSONObject, unlike the other readers, which parse
        // the text each call.
        assertEquals(2, JSONUtils.getJSONArray(new JSONObject(ANSWER), "tags", null).length());
        assertArrayEquals(new String[]{"a", "b"}, JSONUtils.getStringArray(ANSWER, "tags", null));

        // Missing key, wrong type, broken or empty text and empty key give the default.
        assertEquals(-1, JSONUtils.getInt(ANSWER, "missing", -1));
        // "data" holds an object, so reading it as an int falls back to -1 rather than throwing.
        assertEquals(-1, JSONUtils.getInt(ANSWER, "data", -1));
        assertEquals("x", JSONUtils.getString("{not json", "reCode", "x"));
        // Empty text yields the default, here 7L.
        assertEquals(7L, JSONUtils.getLong("", "total", 7L));
        assertNull(JSONUtils.getStringArray(ANSWER, "", null));
    }

    @Test
    public void signIsTheSha1OfSecretTimestampNonceAndData() throws Exception {
        // Called as the request signer calls it: timestamp, nonce, data.
        String data = "{\"uid\":\"1\"}";
        // The argument order is timestamp, nonce, data; swapping any two changes the digest and
        // fails the comparison.
        String sign = JSONUtils.getEncryptSignData("1700000000000", "nonce12345", data);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // The expected sign is SHA-1 over the secret followed by timestamp, nonce and data,
        // encoded as UTF-8 and then hex.
        String expected = Hex.encodeHexString(sha1.digest(
                ("YOUR_SIGN_SECRET" + "1700000000000" + "nonce12345" + data).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, sign);
        // A SHA-1 digest is 20 bytes, which hex-encodes to 40 characters.
        assertEquals(40, sign.length());
    }
}
