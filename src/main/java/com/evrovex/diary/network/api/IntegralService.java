/*
 * Declares Retrofit endpoints for points exchange and coupons, each a POST mapped to an entity and
 * returned as an RxJava 1 Observable. Three methods post a caller-built field map, and one takes
 * no input.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.IntegralExchangeEntity;
import com.evrovex.diary.network.entity.IntegralExchangeListEntity;
import com.evrovex.diary.network.entity.IntegralExchangeRecordEntity;
import com.evrovex.diary.network.entity.ValidCouponEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 该接口类处理与积分相关的接口
 * 包括：积分商城->积分兑换优惠券
 * 积分列表->积分兑换历史记录
 */

public interface IntegralService {


    /**
     *商城积分兑换优惠券
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/exchange_coupon.do")
    Observable<IntegralExchangeEntity> integralExchange(@FieldMap Map<String, String> paramsMap);


    /**
     * Takes no parameters, so the request has neither a query nor a body.
     */
    @POST("diary-web/eshop/get_ex_coupon.do")
    Observable<IntegralExchangeListEntity> integralExchangeList();


    /**
     * Field names come from the caller's map; a null key or value makes Retrofit throw before
     * sending.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_score_coupon.do")
    Observable<IntegralExchangeRecordEntity> integralExchangeRecord(@FieldMap Map<String, String> paramsMap);

    /**
     * Uses the same map form as the other coupon calls; the reply maps to ValidCouponEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_valid_coupon.do")
    Observable<ValidCouponEntity> getValidCoupon(@FieldMap Map<String, String> paramsMap);

}
