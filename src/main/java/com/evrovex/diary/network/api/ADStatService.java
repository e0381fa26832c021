/*
 * Declares a Retrofit call that posts a caller-built request body to "ad/opt" and emits the parsed
 * BaseEntity reply through an Observable.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.BaseEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface ADStatService {
    /**
     * Fixed headers declare JSON both ways, so the body passed in should be JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("ad/opt")
    Observable<BaseEntity> adStat(@Body RequestBody body);
}
