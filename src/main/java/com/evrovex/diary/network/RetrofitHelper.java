/*
 * Builds the app's Retrofit service proxies on one shared OkHttp client, created when the class is
 * first loaded. Each request passes through a body logger, an online/offline cache rule and
 * ParameterInterceptor, which appends a timestamped MD5 sign plus device, app, user, language and
 * area query parameters and replaces the User-Agent. Each getter makes a new Retrofit over
 * BASE_URL, with EncryptConverterFactory for typed services or StringConverterFactory for
 * getStringApi. hostFor collapses other hosts onto BASE_URL while diary.api.base overrides the
 * default root.
 */
package com.evrovex.diary.network;

import android.os.Build;
import android.text.TextUtils;

import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.api.CampaignService;
import com.evrovex.diary.network.api.CenterService;
import com.evrovex.diary.network.api.DiaryResService;
import com.evrovex.diary.network.api.DiaryService;
import com.evrovex.diary.network.api.HomeService;
import com.evrovex.diary.network.api.IntegralService;
import com.evrovex.diary.network.api.MarketService;
import com.evrovex.diary.network.api.NoteService;
import com.evrovex.diary.network.api.PublicService;
import com.evrovex.diary.network.api.SharingDiaryBookService;
import com.evrovex.diary.network.api.ShopService;
import com.evrovex.diary.network.api.TasteService;
import com.evrovex.diary.network.api.UserService;
import com.evrovex.diary.network.converter.EncryptConverterFactory;
import com.evrovex.diary.network.converter.StringConverterFactory;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelper {

    /**
     * Root of the app's backend, given by the system property diary.api.base (the tests and the
     * start command point it at a stand-in on this machine). While it is set, the other hosts the
     * app sends to (statistics, Qiniu and OSS uploads) are this root as well; see hostFor.
     */
    private static final String DEFAULT_BASE_URL = "https://api.diary.example/";
    /**
     * Getters read this at each call, so reassigning it affects only proxies built afterwards.
     * Retrofit rejects a base URL whose path does not end in '/', so any value given through
     * diary.api.base must end in '/' as the default does.
     */
    public static String BASE_URL = System.getProperty("diary.api.base", DEFAULT_BASE_URL);

    /**
     * Compares by value with the default root: with no override, hostFor(h) returns h unchanged;
     * once diary.api.base names another root R, every h maps to R.
     */
    public static String hostFor(String realHost) {
        return DEFAULT_BASE_URL.equals(BASE_URL) ? realHost : BASE_URL;
    }

    /**
     * Passed to every Retrofit built here, so all services share its cache, interceptors and
     * connection pool.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Must stay declared above the static block: static initializers run in source order, so a '=
     * ""' placed after the block would overwrite the computed agent.
     */
    private static String DEFAULT_USER_AGENT = "";

    static {
        // Loading this class needs DiaryApplication.getContext() to return a context already,
        // since the agent string and the cache directory both come from it.
        DEFAULT_USER_AGENT = Utils.getVersionCode(DiaryApplication.getContext()) + Utils.getPhoneInfo(DiaryApplication.getContext())
                + " Android " + Build.VERSION.SDK_INT;
        initOkHttpClient();
    }

    /**
     * Each call builds a fresh Retrofit and proxy on the shared client; bodies go through
     * EncryptConverterFactory, and calls are adapted to RxJava types.
     */
    private static <T> T createApi(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(EncryptConverterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Same as createApi, but with StringConverterFactory in place of EncryptConverterFactory.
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

    /**
     * Runs from the static block; the double null check leaves an existing client untouched if it
     * is ever called again.
     */
    private static void initOkHttpClient() {
        // log interceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs request and response lines, headers and bodies for every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        if (null == mOkHttpClient) {
            synchronized (RetrofitHelper.class) {
                // Checked again under the lock so a thread that waited builds no second client;
                // the cache is capped at 1024 * 1024 * 10 = 10,485,760 bytes.
                if (null == mOkHttpClient) {
                    // network cache
                    Cache cache = new Cache(new File(DiaryApplication.getContext().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10);

                    // Application interceptors run in the order added, so the logger sits outside
                    // ParameterInterceptor and logs each request before sign, the query parameters
                    // and User-Agent are added. CacheInterceptor is added both as an application
                    // interceptor, so its offline rule applies without a connection, and as a
                    // network interceptor, so it rewrites the headers of responses that are cached.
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
     * Every value below is recomputed per request, so a change of user id, language or area takes
     * effect on the next call without rebuilding the client.
     */
    private static class ParameterInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            String sign = "";
            // Seconds since the epoch by integer division, e.g. 1,000,000,123 ms gives "1000000";
            // the same string feeds both the sign and the nwtime parameter.
            String nwtime = String.valueOf(System.currentTimeMillis() / 1000L);
            try {
                // If encoding throws, the exception is only printed and sign stays empty; the
                // request is still sent.
                sign = MD5Utils.encode("SIGN_SALT_PLACEHOLDER" + nwtime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Province and city join with '-': province P and city C give "P-C", only P gives "P",
            // only C gives "C", and no area leaves it empty.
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
            // Scheme and host are set to their current values (the backend's root's while BASE_URL
            // points elsewhere, for endpoints written with a full URL), so only the added parameters
            // change the URL. addQueryParameter appends, so a parameter the caller already set is
            // sent twice.
            HttpUrl root = HttpUrl.parse(hostFor(originalRequest.url().resolve("/").toString()));
            // Only scheme, host and port are taken from root, never its path, so the request keeps
            // the path it already has.
            HttpUrl url = originalRequest.url()
                    .newBuilder()
                    .scheme(root.scheme())
                    .host(root.host())
                    .port(root.port())
                    .addQueryParameter("sign", sign)
                    .addQueryParameter("imei", MD5Utils.encode(Utils.getIMEI()))
                    .addQueryParameter("nwtime", nwtime)
                    .addQueryParameter("os", "android")
                    .addQueryParameter("appcode", "diary")
                    .addQueryParameter("version", String.valueOf(Utils.getVersionCode(DiaryApplication.getContext())))
                    .addQueryParameter("channel", Utils.getAPPChannel())
                    .addQueryParameter("pkgname", DiaryApplication.getContext().getPackageName())
                    .addQueryParameter("userid", SPUtils.getUserId())
                    .addQueryParameter("lang", getLanguage())
                    .addQueryParameter("areainfo", areainfo)
                    .addQueryParameter("phoneinfo", Utils.getPhoneModel(DiaryApplication.getContext()) + "_" + Utils.getSystemVersion())
                    .build();
            // Method and body carry over unchanged; removing User-Agent before adding it leaves
            // exactly one such header, the one computed at class load.
            Request request = originalRequest.newBuilder()
                    .method(originalRequest.method(), originalRequest.body())
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", DEFAULT_USER_AGENT)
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
            // Any other stored value also falls back to "simp", so the lang parameter always holds
            // one of the four codes.
            language = "simp";
        }
        return language;
    }

    /**
     * Chooses how each call may use the HTTP cache from whether the network is available, then
     * rewrites the response's Cache-Control to match.
     */
    private static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, the request is forced to the cache: a stored response is returned however
            // stale, and OkHttp answers 504 when nothing is stored.
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(DiaryApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                // Online, the cache is bypassed for reading and the server is always asked.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            Response response = chain.proceed(request);

            // Network state is read again after the call returns, so a connection lost mid-call
            // yields the offline headers.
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
     * Every getter below builds a new proxy from BASE_URL as it is at that moment; a caller may
     * keep the returned object.
     */
    public static HomeService getHomeApi() {
        return createApi(HomeService.class, BASE_URL);
    }

    public static UserService getUserApi() {
        return createApi(UserService.class, BASE_URL);
    }

    public static DiaryService getDiaryApi() {
        return createApi(DiaryService.class, BASE_URL);
    }

    public static ShopService getShopApi() {
        return createApi(ShopService.class, BASE_URL);
    }

    public static CampaignService getCampainApi() {
        return createApi(CampaignService.class, BASE_URL);
    }

    public static DiaryResService getDiaryResApi() {
        return createApi(DiaryResService.class, BASE_URL);
    }

    public static PublicService getPublicServiceApi() {
        return createApi(PublicService.class, BASE_URL);
    }

    public static CenterService getCenterServiceApi() {
        return createApi(CenterService.class, BASE_URL);
    }

    /**
     * Generic entry for any service interface whose bodies go through StringConverterFactory
     * instead of EncryptConverterFactory.
     */
    public static <T> T getStringApi(Class<T> clazz) {
        return createApiString(clazz, BASE_URL);
    }

    public static IntegralService getIntegralApi() {
        return createApi(IntegralService.class, BASE_URL);
    }

    public static TasteService getTasteApi() {
        return createApi(TasteService.class, BASE_URL);
    }

    public static SharingDiaryBookService getSharingDiaryBookApi() {
        return createApi(SharingDiaryBookService.class, BASE_URL);
    }

    public static MarketService getMarketApi() {
        return createApi(MarketService.class, BASE_URL);
    }

    public static NoteService getNoteApi() {
        return createApi(NoteService.class, BASE_URL);
    }

    /**
     * Reuses DiaryService rooted at BASE_URL + "diary/", so a relative path "x" resolves to
     * BASE_URL + "diary/x"; a path with a leading '/' would skip diary/.
     */
    public static DiaryService getDevices() {
        return createApi(DiaryService.class, BASE_URL + "diary/");
    }
}
