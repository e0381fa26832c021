/*
 * Declares Retrofit endpoints for VIP membership, payments, exclusive resources, upload
 * configuration and image segmentation. Each one posts a caller-built RequestBody and returns an
 * RxJava Observable of a parsed entity. No path has a leading slash, so each one is appended to
 * the base URL's path.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.AliPayEntity;
import com.evrovex.diary.network.entity.ExclusiveEntity;
import com.evrovex.diary.network.entity.FontWeiXinPayEntity;
import com.evrovex.diary.network.entity.VipOptionsListEntity;
import com.evrovex.diary.network.newentity.OssUploadPicEntity;
import com.evrovex.diary.network.newentity.SegemntPicEntity;
import com.evrovex.diary.network.newentity.SegmentPicTipsEntity;
import com.evrovex.diary.network.newentity.UserVipEntity;
import com.evrovex.diary.network.newentity.VipColorResEntity;
import com.evrovex.diary.network.newentity.VipExclusiveColorEntity;
import com.evrovex.diary.network.newentity.VipExclusivePasterEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Callers serialize the request content themselves. Retrofit sends a RequestBody unchanged, with
 * its content type taken from the body.
 */
public interface VipService {

    @POST("vip/res/list")
    Observable<ExclusiveEntity> getVipExclusiveList(@Body RequestBody paramBody);

    @POST("sys/token/ali/file")
    Observable<OssUploadPicEntity> getOssUploadConfig(@Body RequestBody paramBody);

    /**
     * Takes the same input shape as getWeixinPay but parses an AliPayEntity.
     */
    @POST("ali/pay/vip")
    Observable<AliPayEntity> getAliPay(@Body RequestBody paramBody);

    @POST("wx/pay/vip")
    Observable<FontWeiXinPayEntity> getWeixinPay(@Body RequestBody paramBody);

    @POST("vip/mem")
    Observable<UserVipEntity> getUserVipData(@Body RequestBody paramBody);

    @POST("vip/list")
    Observable<VipOptionsListEntity> getVipList(@Body RequestBody paramBody);

    @POST("vip/paster/list")
    Observable<VipExclusivePasterEntity> getVipExclusivePasterList(@Body RequestBody paramBody);

    /**
     * The "limit" variant returns VipExclusiveColorEntity, while getVipExclusiveColorList returns
     * VipColorResEntity.
     */
    @POST("vip/color/list/limit")
    Observable<VipExclusiveColorEntity> getVipColorByOptions(@Body RequestBody paramBody);

    /**
     * Posts to the full colour list path and parses a VipColorResEntity.
     */
    @POST("vip/color/list")
    Observable<VipColorResEntity> getVipExclusiveColorList(@Body RequestBody paramBody);

    // Image segmentation tips
    @POST("sys/segment/num")
    Observable<SegmentPicTipsEntity> segmentPicTips(@Body RequestBody paramBody);

    // Image segmentation of an uploaded image
    @POST("sys/segment/common/image")
    Observable<SegemntPicEntity> segmentPic(@Body RequestBody paramBody);
}
