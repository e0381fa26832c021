/*
 * Reads typed values from org.json objects or raw JSON text, and builds encrypted request bodies
 * and SHA-1 signatures. Every getter falls back to the caller's default when the input is null or
 * empty, the key is missing, or the value cannot be read as the asked type. Each String overload
 * parses the text and delegates to the JSONObject overload. Each primitive overload boxes its
 * default, calls the boxed version and unboxes the result. getEncryptRequestBody relies on
 * getResponseData, which adds the user id, serializes the map with Gson and encrypts it.
 */
package com.evrovex.diary.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovex.diary.network.converter.HeaderRequestBody;
import com.evrovex.diary.utils.security.AesUtils;
import com.evrovex.diary.utils.security.ShaUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JSONUtils {

    /**
     * Gates printing of stack traces in the getters' catch blocks; it starts false and nothing in
     * this class assigns it.
     */
    private static boolean mEnableLog;

    private static long mLastRequestTimeStamp;

    /* GET相关方法 */
    public static Long getLong(JSONObject json, String key, Long defaultValue) {
        // A null object or empty key returns the default without touching the JSON.
        if (json == null || StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // A value org.json cannot read as a long raises JSONException, which is answered with
            // the default rather than thrown on.
            return Long.valueOf(json.getLong(key));
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    /**
     * Each call parses info again, so reading several keys from one string costs one parse per
     * key; parsing once and using the JSONObject overloads avoids that.
     */
    public static Long getLong(String info, String key, Long defaultValue) {
        if (StringUtils.isEmpty(info)) {
            return defaultValue;
        }
        try {
            // Text that is not a JSON object also yields the default, so malformed and missing
            // input look the same to the caller.
            JSONObject json = new JSONObject(info);
            return getLong(json, key, defaultValue);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        // Unboxing cannot fail here: the boxed overload returns either a parsed value or the
        // boxed, non-null default.
        return getLong(json, key, Long.valueOf(defaultValue)).longValue();
    }

    public static long getLong(String info, String key, long defaultValue) {
        return getLong(info, key, Long.valueOf(defaultValue)).longValue();
    }

    public static Integer getInt(JSONObject json, String key, Integer defaultValue) {
        if (json == null || StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(json.getInt(key));
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static Integer getInt(String info, String key, Integer defaultValue) {
        if (StringUtils.isEmpty(info)) {
            return defaultValue;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getInt(json, key, defaultValue);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, Integer.valueOf(defaultValue)).intValue();
    }

    public static int getInt(String info, String key, int defaultValue) {
        return getInt(info, key, Integer.valueOf(defaultValue)).intValue();
    }

    public static Double getDouble(JSONObject json, String key, Double defaultValue) {
        if (json == null || StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return Double.valueOf(json.getDouble(key));
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static Double getDouble(String info, String key, Double defaultValue) {
        if (StringUtils.isEmpty(info)) {
            return defaultValue;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getDouble(json, key, defaultValue);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return getDouble(json, key, Double.valueOf(defaultValue)).doubleValue();
    }

    public static double getDouble(String info, String key, double defaultValue) {
        return getDouble(info, key, Double.valueOf(defaultValue)).doubleValue();
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            String result = json.getString(key);
            // An empty string stored under the key counts as missing. This catch prints nothing,
            // whatever mEnableLog is.
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            return result;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static String getString(String info, String key, String defaultValue) {
        if (StringUtils.isEmpty(info)) {
            return defaultValue;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getString(json, key, defaultValue);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    public static String[] getStringArray(JSONObject json, String key, String[] defaultValue) {
        String[] strArr = defaultValue;
        if (json == null || StringUtils.isEmpty(key)) {
            return strArr;
        }
        try {
            JSONArray jsonArray = json.getJSONArray(key);
            if (jsonArray != null) {
                // The whole array is read before returning, so one unreadable element makes the
                // call return the default instead of a partial array.
                String[] result = new String[jsonArray.length()];
                int i = 0;
                while (i < jsonArray.length()) {
                    result[i] = jsonArray.getString(i);
                    i++;
                }
                return result;
            }
            return strArr;
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return strArr;
        }
    }

    public static String[] getStringArray(String info, String key, String[] defaultValue) {
        String[] strArr = defaultValue;
        if (StringUtils.isEmpty(info)) {
            return strArr;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getStringArray(json, key, strArr);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return strArr;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject jSONObject = defaultValue;
        if (json == null || StringUtils.isEmpty(key)) {
            return jSONObject;
        }
        try {
            // Returns the nested object held by json, so changes made through it show up in json
            // too.
            return json.getJSONObject(key);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return jSONObject;
        }
    }

    public static JSONObject getJSONObject(String info, String key, JSONObject defaultValue) {
        JSONObject jSONObject = defaultValue;
        if (StringUtils.isEmpty(info)) {
            return jSONObject;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getJSONObject(json, key, jSONObject);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return jSONObject;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray jSONArray = defaultValue;
        if (json == null || StringUtils.isEmpty(key)) {
            return jSONArray;
        }
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return jSONArray;
        }
    }

    public static JSONArray getJSONArray(String info, String key, JSONArray defaultValue) {
        JSONArray jSONArray = defaultValue;
        if (StringUtils.isEmpty(info)) {
            return jSONArray;
        }
        try {
            JSONObject json = new JSONObject(info);
            return getJSONArray(json, key, jSONArray);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return jSONArray;
        }
    }

    /**
     * The default is unboxed on every fallback path, so a null default throws NullPointerException
     * when the key is missing or unreadable.
     */
    public static boolean getBoolean(JSONObject json, String key, Boolean defaultValue) {
        if (json == null || StringUtils.isEmpty(key)) {
            return defaultValue.booleanValue();
        }
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue.booleanValue();
        }
    }

    public static boolean getBoolean(String info, String key, Boolean defaultValue) {
        if (StringUtils.isEmpty(info)) {
            return defaultValue.booleanValue();
        }
        try {
            JSONObject json = new JSONObject(info);
            return getBoolean(json, key, defaultValue);
        } catch (JSONException e) {
            if (mEnableLog) {
                e.printStackTrace();
            }
            return defaultValue.booleanValue();
        }
    }

    /**
     * The cast lets getResponseData add the uid entry, and the entry goes into the caller's own
     * map. The body is a JSON object whose only field, data, holds the encrypted payload.
     */
    @SuppressWarnings("unchecked")
    public static RequestBody getEncryptRequestBody(Map<String, ?> map) {
        Gson gson = new Gson();
        String data = getResponseData((Map<String, Object>) map, true);
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        return HeaderRequestBody.create(gson.toJson(params));
    }

    public static String getResponseData(Map<String, Object> map, boolean isEncrypt) {
        Gson gson = new Gson();
        // Mutates the passed map: a reused map keeps the entry, and any uid already there is
        // overwritten.
        map.put("uid", SPUtils.getUserId());
        // The map is serialized after uid is added, so the payload always carries it.
        String data = gson.toJson(map);
        try {
            return isEncrypt ? AesUtils.encrypt(data, "YOUR_AES_KEY", "YOUR_AES_IV") : data;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static String getEncryptSignData(String data, String appId, String signType) {
        // The digest input joins the secret, data, appId and signType with no separators, so
        // reordering the parts changes the result.
        String signSource = "YOUR_SIGN_SECRET" + data + appId + signType;
        try {
            return ShaUtils.getSha1(signSource);
        } catch (Exception e) {
            e.printStackTrace();
            return signSource;
        }
    }
}
