/*
 * Checks that GZipUtil.compress and uncompress round-trip a mixed-script string unchanged.
 */
package com.evrovex.diary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class GZipUtilTest {
    @Test
    public void compressedTextComesBackWhole() throws Exception {
        // Mixes CJK and accented text with 200 'x' characters; new char[200] is all '\0', so
        // replace turns it into a run of 'x'.
        String text = "日记 diary ünïcödé ".concat(new String(new char[200]).replace('\0', 'x'));
        String packed = GZipUtil.compress(text);
        // The packed form must differ from the input, so an identity compress would fail.
        assertNotEquals(text, packed);
        assertEquals(text, GZipUtil.uncompress(packed));
    }
}
