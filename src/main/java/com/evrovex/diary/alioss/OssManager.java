/*
 * Uploads a local file to an Alibaba OSS bucket using temporary STS credentials. The constructor
 * only stores the credentials, bucket and context. initOSSClient must run before beginupload,
 * because it builds the shared OSS client that beginupload uses. beginupload checks the object key
 * and file path, attaches a progress listener and starts an asynchronous put. It forwards
 * progress, success and failure to the optional ProgressCallback. That callback field is read each
 * time an event fires, so a listener set with setProgressCallback after the upload has started
 * still receives the later events.
 */
package com.evrovex.diary.alioss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.LogUtil;

public class OssManager {
    private Context context;
    /**
     * Optional listener that may stay null; every notification checks it for null before calling
     * it.
     */
    private ProgressCallback progressCallback;
    /*远程访问的key*/
    private String accessKeyId;
    /*远程访问的密码*/
    private String accessKeySecret;
    /*获取上传认证值*/
    private String token;
    /*EndPoint（地域节点）*/
    private String endpoint;
    /*存储空间Bucket（存储空间名称）*/
    private String bucketName;
    /**
     * Created by initOSSClient and null until then, so initOSSClient must be called before
     * beginupload.
     */
    private OSS oss;

    /**
     * Receives upload events from beginupload. progress is a percentage where 0 means nothing sent
     * and 100 means the whole file; onSuccess or onFailure reports how a started upload ended.
     */
    public interface ProgressCallback {
        void onProgressCallback(double progress);

        void onSuccess();

        void onFailure();
    }

    /**
     * Only stores the values; no network client exists until initOSSClient runs.
     */
    public OssManager(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucketName, String token) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.token = token;
    }

    /**
     * Builds the client with 15-second connect and socket timeouts, at most 8 concurrent requests
     * and 2 retries after a failure. It authenticates with the key pair and security token passed
     * to the constructor. The endpoint comes from RetrofitHelper.hostFor, not from the
     * constructor's endpoint argument.
     */
    public void initOSSClient(){
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // 使用STS临时凭证
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
        //OSS endpoint示例：http://oss-cn-hangzhou.aliyuncs.com，该值需要根据用户创建的bucket所在区域填写
        String endpoint = RetrofitHelper.hostFor("http://oss-cn-shanghai.aliyuncs.com");
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * A null or empty object key shows a toast and returns; a null or empty file path only logs
     * and returns. In both cases the ProgressCallback is not called. Otherwise the upload runs
     * asynchronously and this method returns at once.
     */
    public void beginupload(final Context mContext, String uploadObject, String uploadFilePath) {
        if (null == uploadObject || "".equals(uploadObject)) {
            CustomToask.showToast("文件名不能为空");
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, uploadObject, uploadFilePath);
        if(uploadFilePath==null|| "".equals(uploadFilePath)) {
            LogUtil.d("请选择图片....");
            return;
        }
        LogUtil.d("正在上传中....");
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtil.d("currentSize: " + currentSize + " totalSize: " + totalSize);
                // Converts bytes sent into a percentage; for example, 256000 of 1024000 bytes
                // gives 0.25 * 100 = 25.0.
                double progress=((currentSize*1.0)/(totalSize*1.0))*100.00;
                if(progressCallback!=null){
                    progressCallback.onProgressCallback(progress);
                }
            }
        });
        // The object is stored under the key uploadObject in the bucket named at construction.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                LogUtil.d("UploadSuccess");
                String url = request.getObjectKey();

                if(progressCallback!=null){
                    progressCallback.onSuccess();
                }

            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                LogUtil.d("UploadFailure");
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    LogUtil.e("UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n" +
                            "  *例如，当网络不可用时，这个异常将被抛出");
                    clientException.printStackTrace();


                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("UploadFailure：表示在OSS服务端发生错误");
                    LogUtil.e("ErrorCode", serviceException.getErrorCode());
                    LogUtil.e("RequestId", serviceException.getRequestId());
                    LogUtil.e("HostId", serviceException.getHostId());
                    LogUtil.e("RawMessage", serviceException.getRawMessage());

                }
                // The listener gets onFailure whatever the cause, with no error details passed on.
                if(progressCallback!=null){
                    progressCallback.onFailure();
                }
            }
        });
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
