package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.DeleteMaterialEntity;
import com.evrovex.diary.network.entity.DiaryResEntity;
import com.evrovex.diary.network.entity.MoreBgResEntity;
import com.evrovex.diary.network.entity.PhotoFrameEntity;
import com.evrovex.diary.network.entity.StickerResEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DiaryResService {
    /**
     * 素材模板
     *
     */
    @POST("diary-web/diary/get_resourcetaglist.do")
    Observable<DiaryResEntity> getDiaryResCategory(@Query("type") String type);

    /**
     * 日记素材删除
     */
    @FormUrlEncoded
    @POST("https://api.diary-app.example/diary-web/res/remove_myres.do")
    Observable<DeleteMaterialEntity> deleteMaterial(@Field("cate") String cate, @Field("resid") String resIds);


    /**
     * 日记更新
     * @param time "0" 为全部更新 其他 最近日期接口
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_bgimagelist_init.do")
    Observable<String> initDiaryBg(@Field("lasttime") String time);

    /**
     * 日记素材查询
     * @param page
     * @param count 查询的条数
     */
    @POST("diary-web/diary/get_bgimage.do")
    Observable<String> getDiaryBgimage(@Query("page") String page, @Query("count") String count);

    /**
     * 日记更新
     * @param lasttime "0" 为全部更新 其他 最近日期接口
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_pastertaglist_init.do")
    Observable<String> initDiarySticker(@Field("lasttime") String lasttime);


    /**
     * 日记贴纸查询
     * @param page
     * @param count 查询的条数
     */
    @POST("diary-web/diary/get_pastertaglist.do")
    Observable<String> getDiarySticker(@Query("page") String page,@Query("count") String count,@Query("tagtype") String tagtype);

    /**
     * 日记更新
     * @param lasttime "0" 为全部更新 其他 最近日期接口
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_tapelist_init.do")
    Observable<String> initDiaryTape(@Field("lasttime") String lasttime);



    /**
     * 日记胶带查询
     * @param params page
     * @param params count 查询的条数
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_tapelist.do")
    Observable<String> getDiaryTape(@FieldMap Map<String,String> params);


    /**
     * 日记更新
     * @param lasttime "0" 为全部更新 其他 最近日期接口
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_lacelist_init.do")
    Observable<String> initDiaryLace(@Field("lasttime") String lasttime);


    /**
     * 日记花边查询
     * @param params page
     * @param params count 查询的条数
     */
    @FormUrlEncoded
    @POST("diary-web/diary/get_lacelist.do")
    Observable<String> getDiaryLace(@FieldMap Map<String,String> params);


    /**
     * 获取边框
     *
     */
    @POST("diary-web/res/get_frame.do")
    Observable<PhotoFrameEntity> getDiaryFrame();

    /**
     * 日记更新
     * @param lasttime "0" 为全部更新 其他 最近日期接口
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_templete_init.do")
    Observable<String> initDiaryTemplate(@Field("lasttime") String lasttime);




    /**
     * 模板素材
     *
     */
    @POST("diary-web/res/edit_temp_list.do")
    Observable<String> getDiaryTemplate(@Query("page") String page, @Query("count") String count);


    /**
     * 模板字体
     *
     */
    @POST("diary-web/diary/get_fontlist.do")
    Observable<String> getDiaryFontList();

    /**
     * 更多背景库
     *
     * tagid  背景库海报的表tag ID
     * page  当前页
     * count  每页数量
     * cateid  当前背景库标签ID
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_bg_list.do")
    Observable<MoreBgResEntity> getMoreBgRes(@FieldMap Map<String, String> fields);

    /**
     * 图片贴纸
     */
    @FormUrlEncoded
    @POST("diary-web/res/get_paster_list.do")
    Observable<StickerResEntity> getStickerRes(@FieldMap Map<String, String> fields);
}
