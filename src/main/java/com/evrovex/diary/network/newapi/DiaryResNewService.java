package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.newentity.LaceListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 日记素材
 */

public interface DiaryResNewService {

    /**
     * 日记花边列表
     * @param body
     * @return
     */
    @POST("res/brush/list")
    Observable<LaceListEntity> getBrushList(@Body RequestBody body);
}
