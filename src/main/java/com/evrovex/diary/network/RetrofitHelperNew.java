/*
 * Second Retrofit factory for the newer endpoints, built like RetrofitHelper but with its own
 * OkHttp client, logging switched off and EncryptConverterFactoryNew for typed services. Its
 * ParameterInterceptor sends device, app and language data as headers rather than query
 * parameters, and for a HeaderRequestBody it signs the body's data member with a millisecond
 * timestamp and a random nonce. Most services are rooted at RetrofitHelper.BASE_URL + "diary/";
 * the sharing-diary service uses the bare root, and the statistics service a separate host passed
 * through RetrofitHelper.hostFor. Reading RetrofitHelper's static members also loads that class
 * and runs its static setup.
 */
package com.evrovex.diary.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.api.ADStatService;
import com.evrovex.diary.network.api.CenterService;
import com.evrovex.diary.network.api.MarketService;
import com.evrovex.diary.network.api.NoteService;
import com.evrovex.diary.network.api.SharingDiaryBookService;
import com.evrovex.diary.network.api.TasteNewService;
import com.evrovex.diary.network.api.VipService;
import com.evrovex.diary.network.converter.EncryptConverterFactoryNew;
import com.evrovex.diary.network.converter.HeaderRequestBody;
import com.evrovex.diary.network.converter.StringConverterFactory;
import com.evrovex.diary.network.newapi.DiaryResNewService;
import com.evrovex.diary.network.newapi.DiaryService;
import com.evrovex.diary.network.newapi.DiscoverService;
import com.evrovex.diary.network.newapi.HomeService;
import com.evrovex.diary.network.newapi.ShopService;
import com.evrovex.diary.network.newapi.UserService;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelperNew {

    /**
     * Separate from RetrofitHelper's client, with its own interceptor instances and its own Cache
     * object.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Must stay declared above the static block, or its '= ""' initializer would run after the
     * block and reset the computed agent.
     */
    private static String DEFAULT_USER_AGENT = "";

    static {
        // Needs DiaryApplication.getContext() to be ready when this class is first used.
        DEFAULT_USER_AGENT = Utils.getVersionCode(DiaryApplication.getContext()) + Utils.getPhoneInfo(DiaryApplication.getContext())
                + " Android " + Build.VERSION.SDK_INT;
        initOkHttpClient();
    }

    /**
     * Fresh Retrofit per call on the shared client; typed bodies go through
     * EncryptConverterFactoryNew rather than RetrofitHelper's EncryptConverterFactory.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(EncryptConverterFactoryNew.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Used by getStatictisService, whose replies pass through StringConverterFactory.
     */
    private static <T> T createApiString(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    private static void initOkHttpClient() {
        // log interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At NONE the logger stays in the chain but writes nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        if (null == mOkHttpClient) {
            synchronized (RetrofitHelperNew.class) {
                // Inside the lock the check is repeated so a waiting thread builds no second
                // client; the cache is capped at 1024 * 1024 * 10 = 10,485,760 bytes.
                if (null == mOkHttpClient) {
                    // network cache
                    Cache cache = new Cache(new File(DiaryApplication.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // ParameterInterceptor is the innermost application interceptor, so the logger
                    // and CacheInterceptor see each request before its headers are added.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(interceptor)
                            .addInterceptor(new CacheInterceptor())
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new ParameterInterceptor())
                            .build();
                }
            }
        }
    }

    /**
     * Values are recomputed on every request, and nothing is added to the query string: all of it
     * goes into headers.
     */
    private static class ParameterInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Same area rule as in RetrofitHelper: "P-C", "P", "C" or empty.
            String areainfo = "";
            if (null != DiaryApplication.area) {
                if (!TextUtils.isEmpty(DiaryApplication.area.province)) {
                    areainfo = DiaryApplication.area.province;
                    if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                        areainfo = areainfo + "-" + DiaryApplication.area.city;
                    }
                } else if (!TextUtils.isEmpty(DiaryApplication.area.city)) {
                    areainfo = DiaryApplication.area.city;
                }
            }
            // Rebuilt with its own scheme only, so the URL is unchanged (but for the backend's root
            // while BASE_URL points elsewhere, for endpoints written with a full URL).
            HttpUrl root = HttpUrl.parse(RetrofitHelper.hostFor(originalRequest.url().resolve("/").toString()));
            HttpUrl url = originalRequest.url()
                    .newBuilder()
                    .scheme(root.scheme())
                    .host(root.host())
                    .port(root.port())
                    .build();

            // These stay empty for any body that is not a HeaderRequestBody, a GET for instance,
            // and are then sent as empty headers.
            String timestamp = "";
            String nonce = "";
            String sign = "";

            RequestBody body = originalRequest.body();
            // Only a HeaderRequestBody exposes its JSON text through getContent, which is what the
            // sign is computed from.
            if (body instanceof HeaderRequestBody) {

                String content = ((HeaderRequestBody) body).getContent();

                // content must be a JSON object whose data member is a string, since it is cast to
                // String; a missing data member passes null to getEncryptSignData.
                HashMap<String, Object> map = new Gson().fromJson(content, new TypeToken<HashMap<String, Object>>() {
                }.getType());
                String data = (String) map.get("data");
                // Milliseconds here, unlike the seconds in RetrofitHelper's nwtime; these same
                // timestamp and nonce strings become the timestamp and nonce headers below.
                timestamp = String.valueOf(System.currentTimeMillis());
                // The nonce comes from StringUtils.createRandom(false, 10) and is drawn anew for
                // each request.
                nonce = StringUtils.createRandom(false, 10);
                sign = JSONUtils.getEncryptSignData(timestamp, nonce, data);
            }

            // Method and body pass through unchanged, so signing only reads the body; addHeader
            // appends, so a header the caller already set is sent twice.
            Request request = originalRequest.newBuilder()
                    .method(originalRequest.method(), originalRequest.body())
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", DEFAULT_USER_AGENT)
                    .addHeader("sign", sign)
                    .addHeader("timestamp", timestamp)
                    .addHeader("nonce", nonce)
                    .addHeader("imei", MD5Utils.encode(Utils.getIMEI()))
                    .addHeader("area", areainfo)
                    .addHeader("chn", Utils.getAPPChannel())
                    .addHeader("phone", Utils.getPhoneModel(DiaryApplication.getContext()) + "_" + Utils.getSystemVersion())
                    .addHeader("os", "android")
                    .addHeader("pkg", DiaryApplication.getContext().getPackageName())
                    .addHeader("ver", String.valueOf(Utils.getVersionCode(DiaryApplication.getContext())))
                    .addHeader("app", "diary")
                    .addHeader("lang", getLanguage())
                    .build();
            return chain.proceed(request);
        }
    }

    /**
     * 语言参数
     *
     * simp:简体中文    默认
     * trad:中文繁体
     * jap:日语
     * en:英语
     */
    public static String getLanguage() {
        // When nothing is stored under "language", the default "simple_chinese" maps to "simp".
        String language = PrefUtils.getLanguagePrefs(DiaryApplication.getContext()).getString("language", "simple_chinese");
        if ("simple_chinese".equals(language)) {
            /** 简体中文*/
            language = "simp";
        } else if ("traditional_chinese".equals(language)) {
            /** 繁体中文*/
            language = "trad";
        } else if ("english".equals(language)) {
            /** 英文*/
            language = "en";
        } else if ("japanese".equals(language)) {
            /** 日文*/
            language = "jap";
        } else {
            // Any other stored value also yields "simp", so the lang header always holds one of
            // the four codes.
            language = "simp";
        }
        return language;
    }

    /**
     * Same rule as RetrofitHelper's: offline requests are forced to the cache, and OkHttp answers
     * 504 if nothing is stored; online ones go to the network.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            Response response = chain.proceed(request);

            // Network state is read again after the call, so it may differ from the check above.
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                // read from cache for 0 s
                int maxAge = 0;
                // max-age=0 makes a stored copy stale at once, so it is reused only under the
                // offline rule.
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // tolerate 1-day stale
                int maxStale = 60 * 60 * 24;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, " + "only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    /**
     * Each getter builds a new proxy from RetrofitHelper.BASE_URL at call time; "diary/" roots
     * relative paths, so path "x" resolves to BASE_URL + "diary/x". HomeService, DiaryService,
     * ShopService and UserService here come from the newapi package.
     */
    public static HomeService getHomeApi() {
        return createApi(HomeService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static DiaryService getDiaryApi() {
        return createApi(DiaryService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static DiaryResNewService getDiaryResApi() {
        return createApi(DiaryResNewService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    /**
     * Rooted at BASE_URL without "diary/", unlike the others, so its relative paths resolve
     * directly under BASE_URL.
     */
    public static SharingDiaryBookService getSharingDiaryBookApi() {
        return createApi(SharingDiaryBookService.class, RetrofitHelper.BASE_URL);
    }

    public static NoteService getNoteApi() {
        return createApi(NoteService.class, RetrofitHelper.BASE_URL + "diary/");
    }


    /**
     * Uses StringConverterFactory and a fixed separate host, which hostFor swaps for BASE_URL only
     * while diary.api.base overrides the default.
     */
    public static StatictisService getStatictisService(){
        return  createApiString(StatictisService.class, RetrofitHelper.hostFor("http://203.0.113.36/"));
    }


    public static ShopService getShopApi() {
        return createApi(ShopService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static TasteNewService getTasteApi() {
        return createApi(TasteNewService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static UserService getUserApi() {
        return createApi(UserService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static VipService getVipApi() {
        return createApi(VipService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static ADStatService getADStatApi() {
        return createApi(ADStatService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static CenterService getCenterServiceApi() {
        return createApi(CenterService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static MarketService getMarketApi() {
        return createApi(MarketService.class, RetrofitHelper.BASE_URL + "diary/");
    }

    public static DiscoverService getDiscoverApi() {
        return createApi(DiscoverService.class, RetrofitHelper.BASE_URL + "diary/");
    }
}
