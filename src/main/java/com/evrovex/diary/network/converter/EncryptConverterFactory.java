package com.evrovex.diary.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses answers with Gson through EncryptResponseBodyConverter, which accepts both the plain and
 * the encoded form of an answer. Request bodies are RequestBody already and need no converter.
 */
public final class EncryptConverterFactory extends Converter.Factory {

    private final Gson gson;

    private EncryptConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static EncryptConverterFactory create() {
        return new EncryptConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptResponseBodyConverter<>(adapter);
    }
}
