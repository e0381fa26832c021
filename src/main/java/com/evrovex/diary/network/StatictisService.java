/*
 * Retrofit interface with one call: a JSON POST to diary/opt carrying a prebuilt body, with the
 * reply emitted as an Observable.
 */
package com.evrovex.diary.network;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface StatictisService {

    @Headers({"Content-Type: application/json",
            "Accept: application/json"})
    @POST("diary/opt")
    Observable<Object> addStatics(@Body RequestBody json);
}
