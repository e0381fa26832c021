/*
 * Also reads reCode and reMsg from the JSON wrapper and picks what to deserialize from them. When
 * reCode is "0" and encode is "true", the data field is AES-decrypted through AesUtils with two
 * fixed strings. When reCode is "0" and encode is anything else, the whole body is used. For any
 * other reCode, a new JSON object holding only reCode and reMsg is built, so T receives no data.
 * Text that is not a JSON object is deserialized as it stands.
 */
package com.evrovex.diary.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.security.AesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class EncryptResponseBodyConverterNew<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    EncryptResponseBodyConverterNew(TypeAdapter<T> adapter) {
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
                String reCode = JSONUtils.getString(parser, "reCode", "");
                String reMsg = JSONUtils.getString(parser, "reMsg", "");
                // msg starts as the raw data string. If the verify check fails or decrypt throws,
                // that undecrypted text is what reaches the adapter.
                String msg = data;
                if ("0".equals(reCode)) {
                    if ("true".equals(encode)) {
                        try {
                            if (StringUtils.verifyMoreStrNotNull(data, "bmpsZW1lbmcyMDE4MjAxNw==",
                                    "MTIzNDU2NzgxMjM0NTY3OA==")) {
                                // new String(bytes) decodes with the platform default charset.
                                msg = new String(AesUtils.decrypt(data, "bmpsZW1lbmcyMDE4MjAxNw==",
                                        "MTIzNDU2NzgxMjM0NTY3OA=="));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        msg = response;
                    }
                } else {
                    // Example: {"reCode":"1","reMsg":"x","data":"..."} becomes
                    // {"reCode":"1","reMsg":"x"}, with data dropped before deserialization.
                    Map<String, String> map = new HashMap<>();
                    map.put("reCode", reCode);
                    map.put("reMsg", reMsg);
                    msg = new Gson().toJson(map);
                }
                Logger.e("data = " + msg);
                return adapter.fromJson(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                return adapter.fromJson(response);
            }
        } finally {
            value.close();
        }
    }

    /**
     * Same line-joining read as the first converter: line breaks are removed and lines are
     * concatenated.
     */
    private String reader2String(Reader reader) throws IOException {
        BufferedReader buffer = new BufferedReader(reader);
        String string;
        StringBuffer sb = new StringBuffer();
        while ((string = buffer.readLine()) != null) {
            sb.append(string);
        }
        return sb.toString();
    }
}
