/*
 * Uploads files to Qiniu storage and fetches the upload tokens they need. A single UploadManager
 * is built lazily with one Configuration, whose upload zone is either Qiniu's fixed zone0 over
 * HTTPS or, when RetrofitHelper.hostFor(null) returns a root URL, a zone made from that URL's host
 * and port with HTTPS off. Callers first get a token through getToken or getVideoToken, whose Rx
 * requests run on the io scheduler and report on the Android main thread, then pass it to
 * uploadPic or uploadVideo, which report from Qiniu's completion handler. The getNewCorpParams
 * overloads only build imageMogr2 query strings.
 */
package com.evrovex.diary.utils;

import android.util.Log;

import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.api.PublicService;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Qiniu Cloud Utils
 */
public class QiniuUtils {
    /**
     * Shared manager, created once by getUploadManager and reused by both upload methods.
     */
    private static UploadManager mUploadManager = null;
    private static final String TAG = "QiniuUtils";

    public static UploadManager getUploadManager() {
        // Double-checked creation: the outer test skips the lock once the manager exists, and the
        // inner test under the class lock stops two threads from each building one.
        if (mUploadManager == null) {
            synchronized (QiniuUtils.class) {
                if (mUploadManager == null) {
                    // Null while RetrofitHelper.BASE_URL keeps the real backend: then the real zone.
                    String root = RetrofitHelper.hostFor(null);
                    // A root that HttpUrl.parse cannot parse gives null here and is treated the
                    // same as having no root.
                    HttpUrl uploadRoot = root == null ? null : HttpUrl.parse(root);
                    // Files above 512 KiB go up in 256 KiB chunks. With a root whose host is h and
                    // port 8080, the zone gets the single entry "h:8080"; when the URL names no
                    // port, OkHttp supplies the scheme's default, such as 80 for http.
                    Configuration config = new Configuration.Builder()
                            .chunkSize(256 * 1024)  //分片上传时，每片的大小。
                            .putThreshhold(512 * 1024)  // 启用分片上传阀值
                            .connectTimeout(10) // 链接超时，10秒
                            .useHttps(uploadRoot == null) // 是否使用https上传域名
                            .responseTimeout(60) // 服务器响应超时，60秒
                            .zone(uploadRoot == null ? FixedZone.zone0 : new FixedZone(new String[]{uploadRoot.host() + ":" + uploadRoot.port()})) // 设置区域，指定不同区域的上传域名、备用域名、备用IP
                            .build();
                    // The zone is fixed when the manager is built, so a host that changes later
                    // does not affect uploads made in this process.
                    mUploadManager = new UploadManager(config);
                }
                return mUploadManager;
            }
        }
        return mUploadManager;
    }

    public static void uploadPic(File file, int locationType, String token, final UploadPicListener listener) {
        UploadManager uploadManager = getUploadManager();
        String key;
        // The key is the user id, a type marker, six random characters, "t" and the current
        // milliseconds: user "42" with locationType 1 gives "42_D" + 6 chars + "t" + millis. Any
        // type other than 0, 1 or 2 drops the marker, giving "42" + 6 chars + "t" + millis.
        if (locationType == 0) {
            key = SPUtils.getUserId() + "_N" + StringUtils.getRandomString(6) + "t" + System.currentTimeMillis();
        } else if (locationType == 1) {
            key = SPUtils.getUserId() + "_D" + StringUtils.getRandomString(6) + "t" + System.currentTimeMillis();
        } else if (locationType == 2) {
            key = SPUtils.getUserId() + "_T" + StringUtils.getRandomString(6) + "t" + System.currentTimeMillis();
        } else {
            key = SPUtils.getUserId() + StringUtils.getRandomString(6) + "t" + System.currentTimeMillis();
        }
        // Passing null options uploads with the SDK defaults and no progress reporting.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject resp) {
                        // Only a non-null response body is logged; success is judged by
                        // info.isOK(), not by resp.
                        if (null != resp) {
                            Log.e(TAG, "uploadPic complete = " + resp.toString());
                        }
                        if (info.isOK()) {
                            // The listener is called without a null check, so callers must pass
                            // one.
                            listener.onSuccess(key);
                        } else {
                            listener.onFail(info);
                        }
                    }
                }, null);
    }

    /**
     * The caller supplies the key and it is used as given, with no user id, random part or
     * timestamp added.
     */
    public static void uploadVideo(File file, String key, String token, final UploadVideoListener listener) {
        UploadManager uploadManager = getUploadManager();
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject resp) {
                        if (null != resp) {
                            Log.e(TAG, "uploadPic complete = " + resp.toString());
                        }
                        if (info.isOK()) {
                            listener.onSuccess(key);
                        } else {
                            listener.onFail(info);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // percent is a fraction from 0 to 1; multiplying by 100 and
                                // casting truncates, so 0.857 reports 85 and only a finished
                                // upload reports 100.
                                listener.onProgress((int) (percent * 100));
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Always false, so nothing in this class can cancel an upload once it has
                        // started.
                        return false;
                    }
                }));
    }

    public static void getToken(final TokenListener listener) {
        // The request goes through the string API, so the body arrives as raw text and is parsed
        // into JSON here.
        PublicService publicService = RetrofitHelper.getStringApi(PublicService.class);
        publicService.getQiniuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                jsonObject = Utils.getJSONObject(jsonObject);
                                String code = JSONUtils.getString(jsonObject, "code", "");
                                String token = JSONUtils.getString(jsonObject, "token", "");
                                // Only code "1" counts as success. Any other code, including the
                                // "" default passed above, and any exception while parsing end in
                                // onFail.
                                if (code.equals("1")) {
                                    listener.onSuccess(token);
                                } else {
                                    listener.onFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFail();
                            }
                        }, throwable -> {
                            // Network and HTTP errors arrive here and reach the listener the same
                            // way as a bad code, with no detail passed on.
                            throwable.printStackTrace();
                            listener.onFail();
                        });
    }

    public static void getVideoToken(final VideoTokenListener listener) {
        // The request carries only the user id; JSONUtils.getEncryptRequestBody turns the map into
        // the RequestBody.
        Map<String,Object> map = new HashMap<>();
        map.put("uid", SPUtils.getUserId());
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi()
                .getQiniuVideoToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> {
                            // This endpoint signals success with busCode "0", unlike getToken's
                            // "1"; on success the video token, image token and key are handed over
                            // together.
                            if ("0".equals(entity.getBusCode())) {
                                listener.onSuccess(entity.getVideoToken(), entity.getImgToken(), entity.getKey());
                            } else {
                                listener.onFail();
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            listener.onFail();
                        });
    }

    /**
     *  七牛获取裁剪参数
     * @param width 裁剪宽度
     * @param height 裁剪高度
     * @param x 裁剪位置横向偏移
     * @param y 裁剪位置纵向偏移
     * @param compress 附加在裁剪参数后的处理参数 为空""则不附加
     */
    public static String getNewCorpParams(int width, int height, int x, int y, String compress) {
        // Example: width 200, height 100, x 10, y 20 and compress "" give
        // "?imageMogr2/crop/!200x100a10a20"; compress is appended as is, with no separator added.
        return "?imageMogr2/crop/!" + width + "x" + height + "a" + x + "a" + y + compress;
    }

    public static String getNewCorpParams(String params) {
        // Wraps operations the caller has built: params "/rotate/90" gives
        // "?imageMogr2/rotate/90", again with no separator inserted.
        return "?imageMogr2" + params;
    }

    public static String getNewCorpParams(int width, int height, int x, int y) {
        return getNewCorpParams(width, height, x, y, "");
    }

    public static String getNewCorpParams(int width, int height, String compress) {
        // Crops from the top-left corner, with both offsets at 0.
        return getNewCorpParams(width, height, 0,0 , compress);
    }

    public interface TokenListener {
        void onSuccess(String token);
        void onFail();
    }

    public interface VideoTokenListener {
        void onSuccess(String videoToken, String imgToken, String key);
        void onFail();
    }

    public interface UploadPicListener {
        void onSuccess(String key);
        void onFail(ResponseInfo info);
    }

    public interface UploadVideoListener {
        /**
         * Receives whole percentages from 0 to 100, as computed by the progress handler in
         * uploadVideo.
         */
        void onProgress(int progress);
        void onSuccess(String key);
        void onFail(ResponseInfo info);
    }
}
