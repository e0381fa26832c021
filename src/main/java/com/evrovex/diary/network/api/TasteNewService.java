/*
 * Declares two JSON POST endpoints for taste lists and one taste's diaries, each sending a
 * RequestBody built by the caller.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.TasDetailEntity;
import com.evrovex.diary.network.entity.TastenEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述：新版api接口类
 */
public interface TasteNewService {

    @POST("taste/find/list")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<TastenEntity> getDataBeanList(@Body RequestBody body);

    /**
     * This has the same method name as in TasteService but sends a JSON body instead of query
     * parameters.
     */
    @POST("taste/diary/list")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<TasDetailEntity> getTasteDetailDiaryList(@Body RequestBody body);
}
