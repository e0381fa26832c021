/*
 * Carries gzip-compressed text inside a Java String. compress encodes the text as UTF-8, gzips it
 * and maps each compressed byte to one char through ISO-8859-1, and uncompress reverses that
 * mapping, inflates the bytes and decodes them as UTF-8. The two methods must be used as a pair,
 * because the ISO-8859-1 step is what keeps every byte value from 0 to 255 intact across the
 * String. Both return null or empty input unchanged.
 */
package com.evrovex.diary.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 使用gzip进行压缩
 */
public class GZipUtil {
    private static final int BYTE_ARRAY_LENGTH = 100;

    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = null;
        String result = "";
        try {
            out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            // Closing the gzip stream finishes the deflate data and writes the gzip trailer, so it
            // has to happen before out is read.
            gzip.close();
            // ISO-8859-1 maps each byte to exactly one char (byte 0x8B becomes U+008B), so the
            // result has one char per compressed byte.
            result = out.toString("ISO-8859-1");
        } catch (Exception e) {
            // Every failure is rethrown unchecked, including an unsupported charset name.
            throw new RuntimeException("gzip压缩异常", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }


    public static String uncompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        GZIPInputStream ginzip = null;
        String result = "";
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            // The constructor reads the gzip header right away, so input that is not gzip fails
            // here and reaches the catch with out still empty.
            ginzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 at end of stream; a return of 0 writes nothing and the loop
            // continues.
            while( (offset = ginzip.read(buffer)) >= 0 ){
                out.write(buffer, 0, offset);
            }
            result = out.toString("UTF-8");
        } catch (Exception e) {
            // The exception is not rethrown, so callers get a partial or empty string and have no
            // signal that decoding failed.
            e.printStackTrace();
            // On failure, return whatever was decompressed so far
            result = out.toString("UTF-8");
        } finally {
            try {
                if (ginzip != null) {
                    ginzip.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }
}
