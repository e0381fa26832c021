/*
 * Declares the Retrofit endpoints for diary features: a video upload token, device sessions, taste
 * labels, sticker brands and packs, sticker and background favourites, lace lists, payments,
 * works, activities, templates and search. Every method takes one caller-built RequestBody and
 * POSTs it to a path resolved against the Retrofit base URL. Each yields an rx Observable of the
 * entity that the reply body is converted into. The add, remove, sort and keep calls return the
 * shared BaseEntity reply, while listing calls return their own entity types.
 */
package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.entity.ActEntity;
import com.evrovex.diary.network.entity.AliPayEntity;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.entity.DevicesEntity;
import com.evrovex.diary.network.entity.EditTemplateEntityNew;
import com.evrovex.diary.network.entity.LoginEntity;
import com.evrovex.diary.network.entity.MaterialWeixinPayEntity;
import com.evrovex.diary.network.entity.QiniuUpdateVideoEntity;
import com.evrovex.diary.network.entity.UpperEntity;
import com.evrovex.diary.network.newentity.BgCollectListEntity;
import com.evrovex.diary.network.newentity.BrandDetailEntity;
import com.evrovex.diary.network.newentity.BrandListEntity;
import com.evrovex.diary.network.newentity.DiaryBranchListEntity;
import com.evrovex.diary.network.newentity.LabelListEntity;
import com.evrovex.diary.network.newentity.LaceVipListEntity;
import com.evrovex.diary.network.newentity.PasterCollectListEntity;
import com.evrovex.diary.network.newentity.WorksListEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface DiaryService {

    /**
     * 获取七牛视频上传token
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("video/upload/token/qiniu")
    Observable<QiniuUpdateVideoEntity> getQiniuVideoToken(@Body RequestBody body);

    /**
     * Sends the caller's body to note/upper, declared as JSON for both Content-Type and Accept,
     * and converts the reply into UpperEntity. Which fields the body needs is not fixed here,
     * since Retrofit writes the RequestBody bytes as given, changing only the declared
     * Content-Type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("note/upper")
    Observable<UpperEntity> checkUpper(@Body RequestBody body);

    /**
     * 获取登录设备列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/imei/list")
    Observable<DevicesEntity> getDevicesLis(@Body RequestBody body);

    /**
     * 设备退出登录
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("mem/imei/signout/encrypt")
    Observable<LoginEntity> loginOut(@Body RequestBody body);

    /**
     * 获取手艺标签
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("taste/label/list")
    Observable<LabelListEntity> getTasteLabel(@Body RequestBody body);

    /**
     * 素材品牌贴纸列表
     *
     * @param body
     * @return
     */
    @POST("res/brand/paster")
    Observable<DiaryBranchListEntity> getBrandListById(@Body RequestBody body);

    /**
     * 素材品牌/贴纸二级列表
     *
     * @param body
     * @return
     */
    @POST("res/brand/detail")
    Observable<BrandDetailEntity> getBrandDetailById(@Body RequestBody body);

    /**
     * 素材品牌贴纸我的贴纸列表
     *
     * @param body
     * @return
     */
    @POST("res/mem-brand/list")
    Observable<BrandListEntity> getDiaryBrandList(@Body RequestBody body);

    /**
     * 素材品牌贴纸贴纸列表
     *
     * @param body
     * @return
     */
    @POST("res/brand/list")
    Observable<BrandListEntity> getBrandList(@Body RequestBody body);

    /**
     * 素材品牌贴纸vip贴纸包列表
     *
     * @param body
     * @return
     */
    @POST("vip/paster-pack")
    Observable<BrandListEntity> getDiaryVipStickerPackList(@Body RequestBody body);

    /**
     * 素材品牌贴纸领取一个品牌
     *
     * @param body
     * @return
     */
    @POST("res/brand/use")
    Observable<BaseEntity> addBrandList(@Body RequestBody body);

    /**
     * 素材品牌贴纸删除一个品牌
     *
     * @param body
     * @return
     */
    @POST("res/brand/remove")
    Observable<BaseEntity> deleteBrandList(@Body RequestBody body);

    /**
     * 素材贴纸包排序
     *
     * @param body
     * @return
     */
    @POST("res/paster/pack/sort")
    Observable<BaseEntity> sortStickerPackList(@Body RequestBody body);

    /**
     * 素材贴纸包删除
     *
     * @param body
     * @return
     */
    @POST("res/paster/pack/remove")
    Observable<BaseEntity> removeStickerPackList(@Body RequestBody body);

    /**
     * 素材品牌贴纸一个贴纸包内的贴纸列表
     *
     * @param body
     * @return
     */
    @POST("res/paster/list/under/pack")
    Observable<DiaryBranchListEntity> getStickerListById(@Body RequestBody body);

    /**
     * 素材贴纸喜欢
     *
     * @param body
     * @return
     */
    @POST("res/paster/keep")
    Observable<BaseEntity> collectPaster(@Body RequestBody body);

    /**
     * 获取素材贴纸喜欢列表
     *
     * @param body
     * @return
     */
    @POST("res/paster/keep/list")
    Observable<PasterCollectListEntity> getCollectPasterList(@Body RequestBody body);

    /**
     * 素材背景喜欢
     *
     * @param body
     * @return
     */
    @POST("res/bg/keep")
    Observable<BaseEntity> collectBg(@Body RequestBody body);

    /**
     * 素材背景喜欢列表
     *
     * @param body
     * @return
     */
    @POST("res/bg/keep/list")
    Observable<BgCollectListEntity> getCollectBgList(@Body RequestBody body);

    /**
     * vip花边列表
     *
     * @param body
     * @return
     */
    @POST("vip/brush/list")
    Observable<LaceVipListEntity> getVipLaceList(@Body RequestBody body);

    /**
     * vip贴纸列表
     *
     * @param body
     * @return
     */
    @POST("vip/paster-list")
    Observable<DiaryBranchListEntity> getVipStickerListById(@Body RequestBody body);

    /**
     * 日记支付宝支付
     *
     * @param body
     * @return
     */
    @POST("ali/pay/virt")
    Observable<AliPayEntity> getAliPay(@Body RequestBody body);

    /**
     * 微信支付
     *
     * @param body
     * @return
     */
    @POST("wx/pay/virt")
    Observable<MaterialWeixinPayEntity> getWeixinPay(@Body RequestBody body);

    /**
     * 日记作品列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("diary/work/list")
    Observable<WorksListEntity> getWorksList(@Body RequestBody body);

    /**
     * 日记运营活动列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("diary/act/list")
    Observable<ActEntity> getActList(@Body RequestBody body);

    /**
     * 日记品牌支付宝支付
     *
     * @param body
     * @return
     */
    @POST("ali/pay/brand")
    Observable<AliPayEntity> getBrandAliPay(@Body RequestBody body);

    /**
     * 日记品牌微信支付
     *
     * @param body
     * @return
     */
    @POST("wx/pay/brand")
    Observable<MaterialWeixinPayEntity> getBrandWeixinPay(@Body RequestBody body);

    /**
     * 获取我的模板列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("res/temp/my/list")
    Observable<EditTemplateEntityNew> getMyTemplateList(@Body RequestBody body);

    /**
     * 获取搜索作品
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("search/result/list")
    Observable<WorksListEntity> getSearchData(@Body RequestBody body);
}
