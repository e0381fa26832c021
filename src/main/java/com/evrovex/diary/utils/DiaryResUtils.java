/*
 * Fetches a page of diary templates from one of two backends, chosen by request type, and reports
 * the outcome to a registered listener on the main thread. An instance is made through Builder
 * with a parameter SparseArray keyed by the REQUEST_TEMPLATE_* constants and a flag that picks the
 * tag list or the template list from market replies. The "my" and "manager" types post an
 * encrypted body with paging, request type, query time and recommendation flag; every other type
 * calls the market API with template key, tag flag and source. A nonzero transport or business
 * code shows a toast and calls onFailed with the server message, and a thrown error calls onError.
 * The listener is read only when a response arrives, so one set or cleared before then applies to
 * that request.
 */
package com.evrovex.diary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.EditTemplateEntityNew;
import com.evrovex.diary.network.entity.MarketTemplateEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryResUtils {

    /**
     * Only types 1 and 6 take the encrypted my-template endpoint; every other value, including
     * unlisted ones, goes to the market endpoint.
     */
    public static final int REQUEST_TYPE_TEMPLATE_MY = 1; // 我的模板
    public static final int REQUEST_TYPE_TEMPLATE_MORE = 2; // 更多模板
    public static final int REQUEST_TYPE_TEMPLATE_MARKET = 3; // 模板市场
    public static final int REQUEST_TYPE_TEMPLATE_MARKET_CHILD = 4; // 二级模板市场
    public static final int REQUEST_TYPE_TEMPLATE_MARKET_EXCHANGE = 5; // 兑换模板列表
    public static final int REQUEST_TYPE_TEMPLATE_MANAGER = 6; // 模板管理

    /**
     * Keys into the parameter array; each stored value is cast to String when read, so a
     * non-String value throws ClassCastException inside the request.
     */
    public static final int REQUEST_TEMPLATE_KEY = 1; // 模板标识 key
    public static final int REQUEST_TEMPLATE_NEED_TAG = 2; // 是否获取二级模板 key
    public static final int REQUEST_TEMPLATE_SOURCE = 3; // 数据源标识
    public static final int REQUEST_TEMPLATE_REQTYPE = 4; // 模板管理 -请求类型
    public static final int REQUEST_TEMPLATE_QUERYTIME = 5; // 模板管理 -查询时间
    public static final int REQUEST_TEMPLATE_NEEDRECOM = 6; // 模板管理 -是否需要推荐模板

    /**
     * Read for market replies only: true delivers the data's tag list, false its template list.
     */
    private boolean mIsGetTag; // 是否获取二级模板
    private Context mContext;

    private RequestCallbackListener mCallbackListener; // 请求回调

    /**
     * Read afresh on every request, so edits made to the same array between calls change later
     * requests.
     */
    private SparseArray<Object> mArray;

    /**
     * Non-refresh form, so the stored reqType and queryTime are sent.
     */
    public void requestTemplate(final int requestType, int page, int pageSize) {
        handleRequestTemplate(requestType, page, pageSize, false);
    }

    /**
     * With isRefresh true, reqType and queryTime go out as empty strings whatever the array holds.
     */
    public void requestTemplate(final int requestType, int page, int pageSize, boolean isRefresh) {
        handleRequestTemplate(requestType, page, pageSize, isRefresh);
    }

    private void handleRequestTemplate(final int requestType, final int page, final int pageSize, boolean isRefresh) {

        // Without a parameter array the request is dropped and no callback fires.
        if (mArray == null) {
            return;
        }
        // Defaults when a key is absent: template and tag flag empty, source "0", and needRecom
        // "yes".
        String template = (String) mArray.get(REQUEST_TEMPLATE_KEY, "");
        String isNeedTag = (String) mArray.get(REQUEST_TEMPLATE_NEED_TAG, "");
        String source = (String) mArray.get(REQUEST_TEMPLATE_SOURCE, "0");
        String reqType = "";
        String queryTime = "";

        if (!isRefresh) {
            reqType = (String) mArray.get(REQUEST_TEMPLATE_REQTYPE, "");
            queryTime = (String) mArray.get(REQUEST_TEMPLATE_QUERYTIME, "");
        }

        String needRecom = (String) mArray.get(REQUEST_TEMPLATE_NEEDRECOM, "yes");

        // Only these two types use page, pageSize, reqType, queryTime and needRecom; template,
        // isNeedTag and source are ignored here.
        if (requestType == REQUEST_TYPE_TEMPLATE_MY || requestType == REQUEST_TYPE_TEMPLATE_MANAGER) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("page", page);
            maps.put("pageSize", pageSize);
            maps.put("reqType", reqType);
            maps.put("queryTime", queryTime);
            maps.put("needRecom", needRecom);

            // The map is turned into a request body by JSONUtils before posting.
            RequestBody requestBody = JSONUtils.getEncryptRequestBody(maps);

            Observable<EditTemplateEntityNew> myTemplateObservable =
                    RetrofitHelperNew.getDiaryApi().getMyTemplateList(requestBody);
            // Network work runs on the io scheduler and the result on the main thread, so toasts
            // and listener calls happen on the UI thread.
            myTemplateObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(templateEntity -> {
                        // Two checks in order: the transport code through Utils.isServerAvailable,
                        // then a business code that must equal "0".
                        if (Utils.isServerAvailable(templateEntity.getReCode())) {
                            if ("0".equals(templateEntity.getBusCode())) {
                                if (mCallbackListener != null) {
                                    // The listener gets the whole entity first and then its
                                    // template list, both with the isEnd flag from the reply.
                                    mCallbackListener.onSuccess(requestType, page, templateEntity, templateEntity.isEnd());
                                    mCallbackListener.onSuccess(requestType, page, templateEntity.getTempList(), templateEntity.isEnd());
                                }
                            } else {
                                CustomToask.showToast(templateEntity.getBusMsg());
                                if (mCallbackListener != null) {
                                    mCallbackListener.onFailed(requestType, templateEntity.getBusMsg());
                                }
                            }
                        } else {
                            CustomToask.showToast(templateEntity.getReMsg());
                            if (mCallbackListener != null) {
                                mCallbackListener.onFailed(requestType, templateEntity.getReMsg());
                            }
                        }
                    }, throwable -> {
                        // Network or parsing errors skip the toast and go to onError only.
                        throwable.printStackTrace();
                        if (mCallbackListener != null) {
                            mCallbackListener.onError(requestType, throwable);
                        }
                    });
        } else {
            Observable<MarketTemplateEntity> observable =
                    RetrofitHelper.getMarketApi().getTemplateList(template, isNeedTag, source, page, pageSize);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(templateEntity -> {
                                // The market reply's transport code must be exactly "0", and the
                                // business code sits inside its data object.
                                if (TextUtils.equals("0", templateEntity.getReCode())) {
                                    if (TextUtils.equals("0", templateEntity.getData().getBusCode())) {
                                        if (mCallbackListener != null) {
                                            // The market branch always passes isEnd false, so
                                            // callers cannot learn the last page from this flag.
                                            mCallbackListener.onSuccess(requestType, page, mIsGetTag ? templateEntity.getData().getTagList() : templateEntity.getData().getTempList(), false);
                                        }
                                    } else {
                                        CustomToask.showToast(templateEntity.getData().getBusMsg());
                                        if (mCallbackListener != null) {
                                            mCallbackListener.onFailed(requestType, templateEntity.getData().getBusMsg());
                                        }
                                    }
                                } else {
                                    CustomToask.showToast(templateEntity.getReMsg());
                                    if (mCallbackListener != null) {
                                        mCallbackListener.onFailed(requestType, templateEntity.getReMsg());
                                    }
                                }
                            }
                            , throwable -> {
                                throwable.printStackTrace();
                                if (mCallbackListener != null) {
                                    mCallbackListener.onError(requestType, throwable);
                                }
                            });
        }
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private DiaryResUtils(Context context, SparseArray<Object> sparseArray, boolean isGetTag) {
        this.mContext = context;
        this.mArray = sparseArray;
        this.mIsGetTag = isGetTag;
    }

    public void setRequestCallbackListener(RequestCallbackListener listener) {
        this.mCallbackListener = listener;
    }

    /**
     * The listener field is held as a raw type, so either onSuccess overload receives whatever
     * object the reply yields.
     */
    public interface RequestCallbackListener<T> {
        void onSuccess(final int requestType, int page, final T data, boolean isEnd);

        void onSuccess(final int requestType, int page, List<T> list, boolean isEnd);

        void onFailed(int requestType, String errorMsg);

        void onError(int requestType, Throwable throwable);
    }

    /**
     * Fields left unset stay null or false; a missing base array makes every later request return
     * without a callback.
     */
    public static final class Builder {
        private Context context;
        private SparseArray<Object> array;
        private boolean isGetTag;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBaseParams(SparseArray<Object> array) {
            this.array = array;
            return this;
        }

        public Builder setIsGetTag(boolean isGetTag) {
            this.isGetTag = isGetTag;
            return this;
        }

        public DiaryResUtils build() {
            return new DiaryResUtils(context, array, isGetTag);
        }
    }

}
