/*
 * Declares the JSON-based note, video, banner, album, favourite, score-unlock and share endpoints
 * as Retrofit calls that return RxJava 1 Observables. Each call takes one RequestBody built by the
 * caller, so the caller alone decides the JSON fields and checks them. The interface only fixes
 * the path, the JSON headers and the entity type the reply is converted into. Five calls use
 * BaseEntity as their reply type.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.entity.CollectionEntity;
import com.evrovex.diary.network.entity.FavListEntity;
import com.evrovex.diary.network.entity.NoteDetailEntity;
import com.evrovex.diary.network.entity.NoteListEntity;
import com.evrovex.diary.network.entity.NoteMusicEntity;
import com.evrovex.diary.network.entity.ReleaseNoteEntity;
import com.evrovex.diary.network.entity.SquareBannerEntity;
import com.evrovex.diary.network.entity.VideoDetailEntity;
import com.evrovex.diary.network.entity.VideoTokenEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述：新版api接口类
 */
public interface NoteService {

    /**
     * All calls here post a RequestBody the caller has already built. The caller sets the JSON
     * text, and it is sent as application/json. Paths are relative to the Retrofit base URL.
     * Nothing is sent until the returned Observable is subscribed, and each new subscription sends
     * the request again.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/add")
    Observable<ReleaseNoteEntity> releaseNote(@Body RequestBody body);

    /**
     * The Content-Type header set here replaces whatever media type the RequestBody was created
     * with, so the caller's body does not need to carry its own.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("video/upload/token")
    Observable<VideoTokenEntity> getVideoToken(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("diary/banner/list")
    Observable<SquareBannerEntity> getHomeInfo(@Body RequestBody body);

    /**
     * This call has no parameter apart from the body, so any user or paging choice for the
     * per-user note list must be written into the JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/list/byuser")
    Observable<NoteListEntity> getNoteList(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/detail")
    Observable<NoteDetailEntity> getNoteDetail(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/music/list")
    Observable<NoteMusicEntity> getNoteMusic(@Body RequestBody body);

    /**
     * The reply is read only as BaseEntity, the same type used by sortAlbum, deleteNote,
     * unlockDuration and addShare.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/praise")
    Observable<BaseEntity> notePraise(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("video/detail")
    Observable<VideoDetailEntity> getVideoDetail(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("album/sort")
    Observable<BaseEntity> sortAlbum(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/remove")
    Observable<BaseEntity> deleteNote(@Body RequestBody body);

    /**
     * The favourite action returns CollectionEntity rather than BaseEntity, so its reply is
     * converted into its own type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("diary/fav")
    Observable<CollectionEntity> collect(@Body RequestBody body);

    /**
     * The favourite list uses its own path and FavListEntity, separate from the collect action
     * above.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("diary/fav/list")
    Observable<FavListEntity> getFavList(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/score/unlock")
    Observable<BaseEntity> unlockDuration(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("praise/add/share")
    Observable<BaseEntity> addShare(@Body RequestBody body);
}
