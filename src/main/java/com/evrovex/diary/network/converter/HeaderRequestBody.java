/*
 * An OkHttp request body that sends a string as UTF-8 JSON and keeps the string readable through
 * getContent. The string is encoded to bytes anew on each writeTo call, so a retried request
 * writes the same bytes again. create is a static factory that returns the same body typed as
 * RequestBody.
 */
package com.evrovex.diary.network.converter;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class HeaderRequestBody extends RequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset charset = okhttp3.internal.Util.UTF_8;

    private String content;

    public HeaderRequestBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // A null content is not rejected by the constructor. It is only detected here, when OkHttp
        // writes the request.
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // The bytes are written with UTF-8, matching the charset declared in the JSON media type.
        byte[] bytes = content.getBytes(charset);
        Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
        sink.write(bytes, 0, bytes.length);
    }

    public static RequestBody create(String content) {
        return new HeaderRequestBody(content);
    }
}
