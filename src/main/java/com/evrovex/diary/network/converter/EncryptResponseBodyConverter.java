/*
 * Reads a whole Retrofit response body as text and turns it into T with a Gson TypeAdapter,
 * accepting two payload shapes. If the text parses as a JSON object whose encode field is "true",
 * the data field is passed through Utils.getStr and that result is deserialized. Otherwise the raw
 * text is deserialized. The body is closed on every path, including when parsing throws.
 */
package com.evrovex.diary.network.converter;

import com.google.gson.TypeAdapter;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * @describe 兼容两种格式的数据
 */
final class EncryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = reader2String(value.charStream());
            try {
                JSONObject parser = new JSONObject(response);
                String encode = JSONUtils.getString(parser, "encode", "");
                String data = JSONUtils.getString(parser, "data", "");
                // Only the exact string "true" selects the data path. A missing encode key reads
                // as "" and keeps the full response.
                String msg = !encode.equals("true") ? response : Utils.getStr(data);
                Logger.e("data = " + msg);
                return adapter.fromJson(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object, such as a top-level array, lands here and is
                // deserialized from the raw text.
                return adapter.fromJson(response);
            }
        } finally {
            value.close();
        }
    }


    private String reader2String(Reader reader) throws IOException {
        BufferedReader buffer = new BufferedReader(reader);

        String string;
        StringBuffer sb = new StringBuffer();

        // readLine drops line terminators, so the lines of a multi-line body are joined with no
        // separator.
        while ((string = buffer.readLine()) != null) {
            sb.append(string);
        }

        return sb.toString();
    }
}
