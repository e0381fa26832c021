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
 * Parses answers with Gson through EncryptResponseBodyConverterNew: a failed reCode becomes an
 * answer holding only reCode and reMsg; an answer with encode "true" is decrypted first.
 */
public final class EncryptConverterFactoryNew extends Converter.Factory {

    private final Gson gson;

    private EncryptConverterFactoryNew(Gson gson) {
        this.gson = gson;
    }

    public static EncryptConverterFactoryNew create() {
        return new EncryptConverterFactoryNew(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptResponseBodyConverterNew<>(adapter);
    }
}
