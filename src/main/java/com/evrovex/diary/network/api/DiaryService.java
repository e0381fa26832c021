/*
 * Declares the Retrofit endpoints for diaries, diary books, comments, resources, fonts, payments
 * and music. Each method is a POST whose reply a Retrofit converter maps to the named entity,
 * returned as an RxJava 1 Observable. Parameters travel three ways: @Query values are appended to
 * the URL, @Field values form a form-encoded body, and @FieldMap methods post whatever map the
 * caller builds, so the field names for those calls are decided by callers, not here. Relative
 * paths resolve under the base URL, paths with a leading slash resolve against the host root, and
 * full URLs ignore the base URL. The interface holds no state and needs no call order; each method
 * is a separate request.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.AllDiaryBookEntity;
import com.evrovex.diary.network.entity.AddDiaryBookEntity;
import com.evrovex.diary.network.entity.AliPayEntity;
import com.evrovex.diary.network.entity.ArtistDiaryDetailEntity;
import com.evrovex.diary.network.entity.ArtistTagEntity;
import com.evrovex.diary.network.entity.ArtistTempEntity;
import com.evrovex.diary.network.entity.BgEntity;
import com.evrovex.diary.network.entity.BookMusicEntity;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.network.entity.DeleteDiaryBookEntity;
import com.evrovex.diary.network.entity.DevicesEntity;
import com.evrovex.diary.network.entity.DiaryAddCommentEntity;
import com.evrovex.diary.network.entity.DiaryBookCoverEntity;
import com.evrovex.diary.network.entity.DiaryBookDetailEntity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.DiaryBookPwdEntity;
import com.evrovex.diary.network.entity.DiaryCommentEntity;
import com.evrovex.diary.network.entity.DiaryCoverEntity;
import com.evrovex.diary.network.entity.DiaryCurrentCommentEntity;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.network.entity.DiaryEffectEntity;
import com.evrovex.diary.network.entity.DiaryFontListEntity;
import com.evrovex.diary.network.entity.DiaryLikeEntity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.network.entity.DiaryRecommendEntity;
import com.evrovex.diary.network.entity.DiaryReplyEntity;
import com.evrovex.diary.network.entity.DiaryZanEntity;
import com.evrovex.diary.network.entity.DownloadDiaryEntity;
import com.evrovex.diary.network.entity.EditDiaryBookEntity;
import com.evrovex.diary.network.entity.EffectEntity;
import com.evrovex.diary.network.entity.FontCateEntity;
import com.evrovex.diary.network.entity.FontDownloadUrlEntity;
import com.evrovex.diary.network.entity.FontListEntity;
import com.evrovex.diary.network.entity.FontWeiXinPayEntity;
import com.evrovex.diary.network.entity.ForgotPassWordEntity;
import com.evrovex.diary.network.entity.FreePayEntity;
import com.evrovex.diary.network.entity.IntegralUnlockEntity;
import com.evrovex.diary.network.entity.LaceEntity;
import com.evrovex.diary.network.entity.LoginStartEntity;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.network.entity.MultiDiaryEntity;
import com.evrovex.diary.network.entity.MusicListEntity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.network.entity.PreviewDiaryEntity;
import com.evrovex.diary.network.entity.PrintDiaryBookEntity;
import com.evrovex.diary.network.entity.PushDiaryDetailEntity;
import com.evrovex.diary.network.entity.RecycleBinEntity;
import com.evrovex.diary.network.entity.RecycleDiaryEntity;
import com.evrovex.diary.network.entity.RelatedDiaryEntity;
import com.evrovex.diary.network.entity.ResponseEntity;
import com.evrovex.diary.network.entity.ServerResponseEntity;
import com.evrovex.diary.network.entity.ShareMessageEntity;
import com.evrovex.diary.network.entity.ShareSuccessEntity;
import com.evrovex.diary.network.entity.ShiftDiaryEntity;
import com.evrovex.diary.network.entity.SquaryDiaryDetailEntity;
import com.evrovex.diary.network.entity.StatisticsEntity;
import com.evrovex.diary.network.entity.StickerEntity;
import com.evrovex.diary.network.entity.TempDataEntity;
import com.evrovex.diary.network.entity.UploadDiaryEntity;
import com.evrovex.diary.network.entity.UploadMyResEntity;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 该接口主要处理 日记相关
 * 包括：我的 -> 我的日记 -> 进入日记详情
 * 写日记 -> 新建/修改日记
 * 广场下详情
 * 下载
 * 相关/推荐文章
 * 等
 */

public interface DiaryService {
    /**
     * 日记详情
     */
    @POST("diary-web/diary/get_diary_detail_user.do")
    Observable<SquaryDiaryDetailEntity> detailDiary(@Query("diaryid") String id);


    /**
     * Takes the same "diaryid" query value as detailDiary but calls a different endpoint and maps
     * the reply to PushDiaryDetailEntity rather than SquaryDiaryDetailEntity.
     */
    @POST("diary-web/diary/get_diary_byid_push.do")
    Observable<PushDiaryDetailEntity> detailPushDiary(@Query("diaryid") String id);

    /**
     * Shares PushDiaryDetailEntity with detailPushDiary, so both endpoints' replies must fit one
     * model, and a change to that entity affects both calls.
     */
    @POST("diary-web/diary/get_diary_byid.do")
    Observable<PushDiaryDetailEntity> detailById(@Query("diaryid") String id);

    /**
     * 写日记->修改日记详情
     */
    @POST("diary-web/diary/diary_to_ed.do")
    Observable<DiaryDetailEntity> getOnlineDiaryData(@Query("diaryid") String id);

    /**
     * @param title
     * @param showDate
     * @param id        日记id
     * @param brief     日记简介
     * @param interest  兴趣名称
     * @return 修改日记信息
     */
    @FormUrlEncoded
    @POST("diary-web/diary/mofidy_diary_basic.do")
    Observable<ResponseEntity> updateDiary(@Field("title") String title, @Field("showdate") String showDate,
                                           @Field("diaryid") String id, @Field("brief") String brief, @Field("group") String interest);


    /**
     * Page and count are primitive ints, so both fields are present in every request body; unlike
     * a String field they can never be dropped by passing null.
     */
    @FormUrlEncoded
    @POST("diary-web/res/dynamiceffect_list.do")
    Observable<DiaryEffectEntity> getEffectList(@Field("page") int page, @Field("count") int count);

    /**
     * 获取动态模版数据
     */
    @FormUrlEncoded
    @POST("diary-web/res/dynamiceffect_by_diaryid.do")
    Observable<EffectEntity> getEffect(@Field("diaryid") String diaryid);

    /**
     * Posts the template id under the field name "id", the same name downTemp uses; the reply is
     * mapped to MarketTempDetailEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_template_detail.do")
    Observable<MarketTempDetailEntity> detailTemp(@Field("id") String id);

    /**
     * @param reqType 请求类型（初次0、向上1、向下2）
     * @param qTime   用于分页，请求类型为1、2时传递
     * @return 我的贴纸资源
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_pasterlist.do")
    Observable<StickerEntity> getMyStickerList(@Field("page") int page, @Field("count") int count,
                                               @Field("reqtype") String reqType, @Field("qtime") String qTime);

    /**
     * @param reqType 请求类型（初次0、向上1、向下2）
     * @param qTime   用于分页，请求类型为1、2时传递
     * @return 我的笔刷资源
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_brushlist.do")
    Observable<LaceEntity> getMyBrushList(@Field("page") int page, @Field("count") int count,
                                          @Field("reqtype") String reqType, @Field("qtime") String qTime);

    /**
     * @param reqType 请求类型（初次0、向上1、向下2）
     * @param qTime   用于分页，请求类型为1、2时传递
     * @return 我的背景资源
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_my_bglist.do")
    Observable<BgEntity> getMyBgList(@Field("page") int page, @Field("count") int count,
                                     @Field("reqtype") String reqType, @Field("qtime") String qTime);

    /**
     * @param reqType 请求类型（初次0、向上1、向下2）
     * @param qTime   用于分页，请求类型为1、2时传递
     * @return 我的模板资源
     */
    @FormUrlEncoded
    @POST("diary-web/res/my_temp_list.do")
    Observable<String> getMyTempList(@Field("page") int page, @Field("count") int count,
                                     @Field("reqtype") String reqType, @Field("qtime") String qTime);

    /**
     * 下载我的资源
     */
    @FormUrlEncoded
    @POST("diary-web/res/download_myres.do")
    Observable<UploadMyResEntity> downloadRes(@Field("cate") String cate, @Field("resid") String resid, @Field("resource") String resource);

    /**
     * 下载模板
     */
    @FormUrlEncoded
    @POST("diary-web/res/downlocad_temp.do")
    Observable<TempDataEntity> downTemp(@Field("id") String id);

    /**
     * 日记下载
     *
     * @param diaryid 日记id
     * @return 下载日记
     */
    @FormUrlEncoded
    @POST("diary-web/diary/diary_to_local.do")
    Observable<DownloadDiaryEntity> download(@Field("diaryid") String diaryid);

    /**
     * Sends a single int field "img" and nothing else; this interface gives no meaning to its
     * values.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/auto_diary_view.do")
    Observable<PreviewDiaryEntity> previewDiaryList(@Field("img") int img);

    /**
     * @return 自推荐的日记
     */
    @FormUrlEncoded
    @POST("diary-web/diary/self_diary_recom.do")
    Observable<DiaryRecommendEntity> recommendDiary(@FieldMap Map<String, String> params);

    /**
     * Both ids are sent as URL query parameters on a POST with an empty body, and the reply is
     * read as StatisticsEntity rather than the generic ServerResponseEntity used by most other
     * mutating calls.
     */
    @POST("diary-web/diary/edit_diary_campaignid.do")
    Observable<StatisticsEntity> changeDiaryComplain(@Query("diaryid") String diaryid, @Query("campaignid") String campaignid);


    /**
     * The diary id goes in the query string, not the form body. Retrofit omits a query parameter
     * whose value is null, so a null id sends the request with no "diaryid" at all.
     */
    @POST("diary-web/diary/delete_diary.do")
    Observable<ServerResponseEntity> deleteDiary(@Query("diaryid") String id);


    /**
     * Takes no parameters, so the request carries neither a query nor a body; the reply is mapped
     * to IntegralUnlockEntity.
     */
    @POST("diary-web/member/unlock_cover.do")
    Observable<IntegralUnlockEntity> unlockCustomCover();


    @FormUrlEncoded
    @POST("diary-web/diary/error_report.do")
    Observable<ServerResponseEntity> reportError(@Field("err") String errorMessage, @Field("content") String content);


    /**
     * 类型：0:日记，1:读图（新增时必选），2:贴纸,3:滤镜,4 贴图
     * <p>
     * 日记：放大图的id
     * 读图：自定义图片id
     * 贴纸：资源id
     **/
    @FormUrlEncoded
    @POST("diary-web/diary/report.do")
    Observable<ServerResponseEntity> jubao(@Field("type") String type, @Field("id") String dairyOrPicOrPaster,
                                           @Field("contents") String content, @Field("link") String link,
                                           @Field("description") String description,
                                           @Field("image") String image);


    /**
     * Retrofit throws IllegalArgumentException before sending if the map is null or holds a null
     * key or value, so every entry the caller adds must be non-null. Each entry becomes one form
     * field with its key used verbatim.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_album.do")
    Observable<AddDiaryBookEntity> addDiaryBook(@FieldMap Map<String, String> params);


    /**
     * Map keys become form field names as given, so the request's shape is defined by each caller.
     * The same null rules as addDiaryBook apply.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/album_list.do")
    Observable<AllDiaryBookEntity> getAllDiaryBook(@FieldMap Map<String, String> params);


    /**
     * A body-less POST; the reply maps to LoginStartEntity.
     */
    @POST("diary-web/login/login_start.do")
    Observable<LoginStartEntity> getLoginData();

    /**
     * Parallels getDiaryBook but targets the print album list and maps to PrintDiaryBookEntity, so
     * the two lists are parsed by different models.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_print_album_list.do")
    Observable<PrintDiaryBookEntity> getPrintDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Returns DiaryBookEntity, while getAllDiaryBook returns AllDiaryBookEntity; the two album
     * listings come from different endpoints and are not interchangeable.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_albumlist.do")
    Observable<DiaryBookEntity> getDiaryBook(@FieldMap Map<String, String> params);


    /**
     * Edits an album with caller-built fields; any null key or value in the map makes Retrofit
     * reject the call before it is sent.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/edit_album.do")
    Observable<EditDiaryBookEntity> editDiaryBook(@FieldMap Map<String, String> params);


    /**
     * Removes an album; the identifying fields come only from the map, and the reply is mapped to
     * DeleteDiaryBookEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/remove_album.do")
    Observable<DeleteDiaryBookEntity> deleteDiaryBook(@FieldMap Map<String, String> params);


    /**
     * Paged with primitive ints, so page and count are always posted; compare
     * getDiaryBookCoverList and getCoverList, which page other cover endpoints with the same two
     * fields.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_album_cover.do")
    Observable<DairyCoverEntity> getDiaryCover(@Field("page") int page, @Field("count") int count);


    /**
     * Creates a diary from a caller-built field map; both this and changeDiary parse the reply as
     * UploadDiaryEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_diary.do")
    Observable<UploadDiaryEntity> addDiary(@FieldMap Map<String, String> params);


    /**
     * Uses the same request style and reply type as addDiary but a different path, so whether a
     * diary is created or edited depends only on which method is called.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/edit_diary.do")
    Observable<UploadDiaryEntity> changeDiary(@FieldMap Map<String, String> params);

    //处理回收站日记
    @FormUrlEncoded
    @POST("https://api.diary-app.example/diary-web/diary/recycle_recover.do")
    Observable<RecycleDiaryEntity> dealRecyccleDiary(@Field("userid") String userId, @Field("albumid") String albumId, @Field("type") String type, @Field("diaryid") String diaryId);


    /**
     * Sends only "albumid" and maps the catalog reply to DiaryBookDetailEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_catalog.do")
    Observable<DiaryBookDetailEntity> getBookDetail(@Field("albumid") String albumId);


    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment of the base URL, unlike the relative paths above. The JSONObject for "atuser" is
     * turned into a string by Retrofit's string conversion before it is encoded as a form field.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/addcomment.do")
    Observable<DiaryAddCommentEntity> addDiaryComment(@Field("title") String title, @Field("content") String content, @Field("relacode") String relacode, @Field("relatype") String relatype,
                                                      @Field("appcode") String appcode, @Field("relaimg") String relaimg, @Field("relauser") String relauser, @Field("atuser") JSONObject atuid);

    /**
     * Uses the same root-relative path and JSONObject-to-string handling as addDiaryComment; the
     * reply type is also DiaryAddCommentEntity, so comment and reply results share one model.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/addreply.do")
    Observable<DiaryAddCommentEntity> addDiaryReply(@Field("commentid") String commentid, @Field("content") String content,
                                                    @Field("repuserid") String repuserid, @Field("repusername") String repusername,
                                                    @Field("appcode") String appcode, @Field("repusermsgid") String repusermsgid, @Field("repusermsg") String repusermsg,
                                                    @Field("atuser") JSONObject atusr);


    /**
     * Status is a primitive int, so it is always sent; the reply maps to DiaryZanEntity rather
     * than ServerResponseEntity.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/praisecomment.do")
    Observable<DiaryZanEntity> zanDiaryComment(@Field("commentid") String commentid, @Field("status") int status, @Field("appcode") String appcode);

    /**
     * Root-relative like the other comment calls; along with the comment id it also sends
     * "diaryid", which delDiaryReply does not.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/removecomment.do")
    Observable<ServerResponseEntity> delDiaryComment(@Field("commentid") String commentid, @Field("appcode") String appcode, @Field("diaryid") String diaryid);


    /**
     * Needs only the reply id and "appcode"; a null String argument drops that field from the
     * body.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/removereply.do")
    Observable<ServerResponseEntity> delDiaryReply(@Field("replyid") String replyid, @Field("appcode") String appcode);


    /**
     * Four primitive ints (page, count, childcomcount, hotcount) are always posted, while the
     * String fields may be dropped when null.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/querycomment.do")
    Observable<DiaryCommentEntity> getDiaryComment(@Field("relacode") String relacode, @Field("relatype") String relatype, @Field("ordertype") String ordertype,
                                                   @Field("page") int page, @Field("count") int count, @Field("childcomcount") int childcomcount, @Field("appcode") String appcode, @Field("hotcount") int hotcount);

    /**
     * Pages the replies under one comment with page and count, which are always sent.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/queryreply.do")
    Observable<DiaryReplyEntity> getDiaryReply(@Field("commentid") String commentid, @Field("page") int page, @Field("count") int count, @Field("appcode") String appcode);


    /**
     * Fetches a single comment by id; "childcomcount" is always posted because it is an int.
     */
    @FormUrlEncoded
    @POST("/communitylk/comment/querycurrent.do")
    Observable<DiaryCurrentCommentEntity> getCurrentComment(@Field("commentid") String commentid, @Field("childcomcount") int childcomcount, @Field("appcode") String appcode);


    /**
     * Path without a ".do" suffix; "uid" goes in the query string and is omitted entirely if null.
     */
    @POST("mem/imei/list")
    Observable<DevicesEntity> getDevicesLis(@Query("uid") String uid);


    /**
     * Posts a single "type" field and maps the tag list to ArtistTagEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/artist/tag_list.do")
    Observable<ArtistTagEntity> getTagList(@Field("type") String type);


    /**
     * Same page/count form as getDiaryCover but a different endpoint and entity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_cover.do")
    Observable<DiaryCoverEntity> getCoverList(@Field("page") int page, @Field("count") int count);


    /**
     * Both arguments are Strings; either one is left out of the body when null.
     */
    @FormUrlEncoded
    @POST("diary-web/artist/matt_data.do")
    Observable<ArtistDiaryDetailEntity> getArtistDiaryData(@Field("mid") String mid, @Field("mattType") String mattType);

    /**
     * Posts a caller-built map; null keys or values make Retrofit fail the call before sending.
     */
    @FormUrlEncoded
    @POST("diary-web/artist/edit_matter.do")
    Observable<ArtistTempEntity> saveArtistDiary(@FieldMap Map<String, String> params);

    /**
     * Shares its four-field shape with getLikeList, but the two hit different endpoints and map to
     * different entities.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_rela_diary.do")
    Observable<RelatedDiaryEntity> getRelatedDiary(@Field("diaryid") String diaryid, @Field("cate") String cate, @Field("page") int page, @Field("count") int count);

    /**
     * Same fields as getRelatedDiary; page and count are always sent.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/praise_list.do")
    Observable<DiaryLikeEntity> getLikeList(@Field("diaryid") String diaryid, @Field("cate") String cate, @Field("page") int page, @Field("count") int count);


    /**
     * Paged like the other cover lists, mapped to DiaryBookCoverEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_album_img.do")
    Observable<DiaryBookCoverEntity> getDiaryBookCoverList(@Field("page") int page, @Field("count") int count);


    /**
     * A full URL, so the base URL is ignored and the request goes to the host written here; the
     * single field is "did".
     */
    @FormUrlEncoded
    @POST("https://api.diary-app.example/sharelk/diary/saveShareDiary.do")
    Observable<ShareSuccessEntity> saveShareDiary(@Field("did") String did);


    /**
     * Lists diaries for printing; this and queryDiaryForDiaryBook both map to DiaryListEntity, so
     * one model must parse both replies.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_print_diary_byalbum.do")
    Observable<DiaryListEntity> queryDiaryForPrintDiaryBook(@FieldMap Map<String, String> params);

    /**
     * Same reply type as queryDiaryForPrintDiaryBook; the fields that choose the album come only
     * from the caller's map.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_diary_byalbumid.do")
    Observable<DiaryListEntity> queryDiaryForDiaryBook(@FieldMap Map<String, String> params);


    /**
     * Moves diaries using caller-supplied fields; the reply maps to ShiftDiaryEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/transfer_diary.do")
    Observable<ShiftDiaryEntity> shiftDiary(@FieldMap Map<String, String> params);


    /**
     * Posts a single "tempid" field; the reply maps to MultiDiaryEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/auto_diary.do")
    Observable<MultiDiaryEntity> getMultiDiaryData(@Field("tempid") String tempid);


    //回收站日记列表
    @FormUrlEncoded
    @POST("https://api.diary-app.example/diary-web/diary/recycle_diary_list.do")
    Observable<RecycleBinEntity> getRecycleBinList(@Field("userid") String userId);

    /**
     * Pages messages for one album; page and count are always included.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_comalbum_news.do")
    Observable<ShareMessageEntity> getShareMessages(@Field("albumid") String albumid, @Field("page") int page, @Field("count") int count);


    /**
     * The payment fields come entirely from the caller's map; the reply maps to
     * FontWeiXinPayEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/font/wx_pay.do")
    Observable<FontWeiXinPayEntity> fontWeiXinPay(@FieldMap Map<String, String> paramsMap);


    /**
     * Same map-driven request as fontWeiXinPay, but a different endpoint and an AliPayEntity
     * reply.
     */
    @FormUrlEncoded
    @POST("diary-web/font/ali_pay.do")
    Observable<AliPayEntity> fontAlipayPay(@FieldMap Map<String, String> paramsMap);


    /**
     * A third payment path with the same map form; the reply maps to FreePayEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/font/free_pay.do")
    Observable<FreePayEntity> freePay(@FieldMap Map<String, String> paramsMap);


    /**
     * Lists the user's fonts; paging or filter fields, if any, come from the map.
     */
    @FormUrlEncoded
    @POST("diary-web/font/my.do")
    Observable<MyFontListEntity> getMyFontList(@FieldMap Map<String, String> paramsMap);

    /**
     * The map-driven counterpart to getMyFontList, mapped to FontListEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/font/font_list.do")
    Observable<FontListEntity> getFontList(@FieldMap Map<String, String> paramsMap);

    /**
     * A POST with no body or query; the reply maps to FontCateEntity.
     */
    @POST("diary-web/font/cate.do")
    Observable<FontCateEntity> getFontCate();


    /**
     * Paged with primitive page and count, which are always posted.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_music_list.do")
    Observable<MusicListEntity> getMusicList(@Field("page") int page, @Field("count") int count);


    /**
     * Reads the music bound to one album by "albumid".
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_book_music.do")
    Observable<BookMusicEntity> getBookMusic(@Field("albumid") String albumid);


    /**
     * Sends both ids as form fields; a null id drops that field rather than sending an empty
     * value.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/add_book_music.do")
    Observable<ServerResponseEntity> addMusic(@Field("albumid") String albumid, @Field("musicid") String musicid);


    /**
     * Map-driven font list for diaries, mapped to DiaryFontListEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/font/font_diary.do")
    Observable<DiaryFontListEntity> diaryFontList(@FieldMap Map<String, String> params);


    /**
     * The map carries the fields that pick a font; the reply maps to FontDownloadUrlEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/font/load.do")
    Observable<FontDownloadUrlEntity> getFontDownloadUrl(@FieldMap Map<String, String> params);

    /**
     * Sets an album password from a caller-built map; a null key or value makes Retrofit reject
     * the call before sending.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/album_pwd.do")
    Observable<DiaryBookPwdEntity> setDiaryBookPwd(@FieldMap Map<String, String> params);


    /**
     * Posts only "userid"; the reply maps to ForgotPassWordEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/diary/forget_album_pwd.do")
    Observable<ForgotPassWordEntity> forgotPassWord(@Field("userid") String userid);

}
