/*
 * Declares three taste endpoints that put every parameter in the POST's URL query string, with
 * reply entities taken from the adapter package.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.adapter.JoinTasteEntity;
import com.evrovex.diary.adapter.TasteDetailDiaryEntity;
import com.evrovex.diary.adapter.TasteEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TasteService {

    @POST("diary-web/taste/find_list.do")
    Observable<TasteEntity> getDataBeanList(@Query("page") int page, @Query("count") int count);

    @POST("diary-web/taste/join.do")
    Observable<JoinTasteEntity> getJoinTasteList(@Query("did") String did, @Query("tid") String tid);

    /**
     * A null tid or orderby is left out of the query, while page and count are always sent.
     */
    @POST("diary-web/taste/diary_list.do")
    Observable<TasteDetailDiaryEntity> getTasteDetailDiaryList(@Query("tid") String  tid, @Query("orderby") String orderby, @Query("page") int page, @Query("count") int count);
}
