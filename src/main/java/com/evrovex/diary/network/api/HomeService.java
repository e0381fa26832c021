/*
 * Declares Retrofit endpoints for the home and square screens: topic and campaign lists, banners,
 * recommendations, tags, search, and per-diary actions such as zan and collect. Each method is a
 * POST mapped to an entity and returned as an RxJava 1 Observable. Parameters go as URL queries,
 * as form fields, or as a caller-built field map. No state is kept and calls have no required
 * order.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.AreaEntity;
import com.evrovex.diary.network.entity.DiaryFirstTagEntity;
import com.evrovex.diary.network.entity.DiaryTagEntity;
import com.evrovex.diary.network.entity.HotSearchEntity;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.network.entity.JumpDetailEntity;
import com.evrovex.diary.network.entity.MyDiaryEntity;
import com.evrovex.diary.network.entity.RecommendListEntity;
import com.evrovex.diary.network.entity.SearchDiaryEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.network.entity.SquareBannerEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {

    /**
     * Field names come from the caller's map; the reply type HuodongEntity is shared with
     * getHuodongList and getVideoList.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_seminar_list.do")
    Observable<HuodongEntity> getSpecialTopicList(@FieldMap Map<String, String> paramsMap);


    /**
     * Page and count go in the query string and are always present because they are ints.
     */
    @POST("diary-web/diary/get_camp_list.do")
    Observable<HuodongEntity> getHuodongList(@Query("page") int page, @Query("count") int count);

    @POST("diary-web/diary/get_pageban_list.do")
    Observable<SquareBannerEntity> getSquareBanner();


    /**
     * Three ints and a String are sent as query parameters; only "type" can be omitted, by passing
     * null.
     */
    @POST("diary-web/diary/recom_diary.do")
    Observable<RecommendListEntity> getRecommendList(@Query("page") int page, @Query("count") int count, @Query("fresh") int fresh, @Query("type") String type);


    @POST("diary-web/diary/get_diarytaglist.do")
    Observable<DiaryTagEntity> getDiaryTag();


    @FormUrlEncoded
    @POST("diary-web/diary/get_theme_detail.do")
    Observable<JumpDetailEntity> getJumpDetail(@Field("id") String id, @Field("cate") String cate);


    /**
     * A full URL on another host, with a fixed query already embedded in it, so Retrofit ignores
     * the base URL for this call.
     */
    @POST("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json")
    Observable<AreaEntity> getArea();


    /**
     * All three values are Strings, so any null one is left out of the form body.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/praise_diary.do")
    Observable<ServerResponseEntity> zan(@Field("diaryid") String diaryid, @Field("status") String status, @Field("relatype") String relatype);


    /**
     * Shares the path style and ServerResponseEntity reply of zan, but posts only "diaryid" and
     * "status".
     */
    @FormUrlEncoded
    @POST("diary-web/diary/diary_favorite.do")
    Observable<ServerResponseEntity> collect(@Field("diaryid") String diaryid, @Field("status") String status);


    @FormUrlEncoded
    @POST("diary-web/diary/get_video_list.do")
    Observable<HuodongEntity> getVideoList(@Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("diary-web/search/get_result_list.do")
    Observable<SearchDiaryEntity> searchDiary(@FieldMap Map<String, String> paramsMap);


    @POST("diary-web/search/get_hot_list.do")
    Observable<HotSearchEntity> getHotSearchList();

    @POST("diary-web/diary/get_first_diarytag.do")
    Observable<DiaryFirstTagEntity> getFirstDiaryTag();


    /**
     * "page" is an int and always sent; the String fields drop out when null.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/statis.do")
    Observable<ServerResponseEntity> statis(@Field("type") String type, @Field("userid") String userid, @Field("relacode") String relacode, @Field("page") int page);


    /**
     * The date range and paging go in the query string; a null date omits that bound's parameter.
     */
    @POST("diary-web/diary/get_diary_list.do")
    Observable<MyDiaryEntity> getMyDiaryList(@Query("page") int page, @Query("count") int count, @Query("startdate") String startDate, @Query("enddate") String endDate);


}
