/*
 * Supplies a Retrofit converter that returns an answer body as its raw text.
 */
package com.evrovex.diary.network.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands an answer on as its raw text, for the calls that parse the JSON themselves.
 */
public final class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit ask the next registered factory, so only String or Object
        // return types are handled here.
        if (type != String.class && type != Object.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    // The body is closed even when reading it fails, releasing the connection.
                    value.close();
                }
            }
        };
    }
}
