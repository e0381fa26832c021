/*
 * Declares a Retrofit call that fetches one page of a campaign's diary list, parsed into
 * HotListEntity.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.HotListEntity;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CampaignService {
    /**
     * Although this is a POST, every argument is sent as a URL query parameter rather than in a
     * form body.
     */
    @POST("diary-web/diary/get_campaign_diary_list.do")
    Observable<HotListEntity> getCampaignDiary(@Query("campaignid") String campaignId,
                                               @Query("page") int page,
                                               @Query("count") int count);
}
