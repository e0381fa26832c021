/*
 * Declares the shop endpoints for print covers, orders, payment, addresses, the shopping bag,
 * goods, coupons and comments as form-encoded Retrofit POSTs that return RxJava 1 Observables.
 * Most calls take a map filled by the caller, and each entry becomes one form field, so the field
 * names are set by the callers. Retrofit rejects a null map, or a null key or value in it, with
 * IllegalArgumentException when the call is made. Paths are relative to the Retrofit base URL.
 */
package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.AddAddressEntity;
import com.evrovex.diary.network.entity.AddShopBagEntity;
import com.evrovex.diary.network.entity.AddressListEntity;
import com.evrovex.diary.network.entity.AliPayEntity;
import com.evrovex.diary.network.entity.AlipayPayCoupEntity;
import com.evrovex.diary.network.entity.CommentListEntity;
import com.evrovex.diary.network.entity.CommitOrderEntity;
import com.evrovex.diary.network.entity.CouponsEntity;
import com.evrovex.diary.network.entity.EmptyEntity;
import com.evrovex.diary.network.entity.GoodsDetailEntity;
import com.evrovex.diary.network.entity.OrderDetailEntity;
import com.evrovex.diary.network.entity.OrderListEntity;
import com.evrovex.diary.network.entity.PrintDiaryCoverEntity;
import com.evrovex.diary.network.entity.ShopCarDiaryListEntity;
import com.evrovex.diary.network.entity.ShopCarEntity;
import com.evrovex.diary.network.entity.ShopGoodStyleEntity;
import com.evrovex.diary.network.entity.WeiXinPayCoupEntity;
import com.evrovex.diary.network.entity.WeiXinPayEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 类描述：商城API接口类
 */
public interface ShopService {
    /**
     * The map is not marked as encoded, so Retrofit URL-encodes the keys and values and callers
     * pass them as plain text.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_cover_list.do")
    Observable<PrintDiaryCoverEntity> getPrintDiaryCoverList(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_diary.do")
    Observable<ShopCarDiaryListEntity> getOrderDiaryList(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/add_order.do")
    Observable<CommitOrderEntity> commitOrder(@FieldMap Map<String, String> Maps);

    /**
     * deleteOrder, cancelOrder, acceptOrder, updateAddress, removeAddress and deleteShopBag all
     * reply with EmptyEntity, so that entity alone carries their outcome.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/remove_order.do")
    Observable<EmptyEntity> deleteOrder(@FieldMap Map<String, String> Maps);

    /**
     * This call uses eshop/ali_pay.do, while alipayPayCoup uses eshop/virt/ali_pay.do, and the two
     * replies are converted into different entity types.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/ali_pay.do")
    Observable<AliPayEntity> alipayPay(@FieldMap Map<String, String> Maps);

    /**
     * This is the same path as templateAlipayPay in MarketService, but here the reply is converted
     * into AlipayPayCoupEntity instead of MaterialAliPayEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/ali_pay.do")
    Observable<AlipayPayCoupEntity> alipayPayCoup(@FieldMap Map<String, String> Maps);

    /**
     * This is the same path as templateWeiXinPay in MarketService; only the reply type differs.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/wx_pay.do")
    Observable<WeiXinPayCoupEntity> weiXinPayCoup(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/wx_pay.do")
    Observable<WeiXinPayEntity> WeiXinPay(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_detail.do")
    Observable<OrderDetailEntity> getOrderDetail(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/cancel_order.do")
    Observable<EmptyEntity> cancelOrder(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/accept_order.do")
    Observable<EmptyEntity> acceptOrder(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_order_list.do")
    Observable<OrderListEntity> getOrderList(@FieldMap Map<String, String> Maps);

    /**
     * Adding an address returns AddAddressEntity, while modifying or removing one returns
     * EmptyEntity.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_address.do")
    Observable<AddAddressEntity> addAddress(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_address_list.do")
    Observable<AddressListEntity> getAddressList(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/modify_address.do")
    Observable<EmptyEntity> updateAddress(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/remove_address.do")
    Observable<EmptyEntity> removeAddress(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/add_car.do")
    Observable<AddShopBagEntity> addShopBag(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/remove_car.do")
    Observable<EmptyEntity> deleteShopBag(@FieldMap Map<String, String> Maps);

    /**
     * This call returns the same type as getOrderDiaryList but posts to a different path.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_diary_list.do")
    Observable<ShopCarDiaryListEntity> getCarDiaryList(@FieldMap Map<String, String> Maps);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_goods_detail.do")
    Observable<GoodsDetailEntity> getGoodsDetail(@Field("goods") String goods);

    /**
     * page and count are primitive ints, so both are always sent, and nothing here limits their
     * values.
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_car_list.do")
    Observable<ShopCarEntity> getCarList(@Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("diary-web/eshop/get_all_coupon.do")
    Observable<CouponsEntity> getCoupons(@Field("page") int page, @Field("count") int count);

    /**
     * 获取商品类型
     */
    @POST("diary-web/eshop/get_goods_style.do")
    Observable<ShopGoodStyleEntity> getGoodStyle();

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/add_comment.do")
    Observable<EmptyEntity> sendComment(@FieldMap Map<String, String> map);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/get_comment_list.do")
    Observable<CommentListEntity> getCommentList(@FieldMap Map<String, String> map);

}
