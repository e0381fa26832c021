package com.evrovex.diary.network.newapi;

import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.newentity.AddGoodShopCartEntity;
import com.evrovex.diary.network.newentity.BrandListEntity;
import com.evrovex.diary.network.newentity.CoinDetailEntity;
import com.evrovex.diary.network.newentity.CoinEntity;
import com.evrovex.diary.network.newentity.CoinTaskEntity;
import com.evrovex.diary.network.newentity.CreateOrderEntity;
import com.evrovex.diary.network.newentity.HandpickEntity;
import com.evrovex.diary.network.newentity.HotWordEntity;
import com.evrovex.diary.network.newentity.MyOrderEntity;
import com.evrovex.diary.network.newentity.OrderDetailEntity;
import com.evrovex.diary.network.newentity.OrderPriceCalculateEntity;
import com.evrovex.diary.network.newentity.RechargeListEntity;
import com.evrovex.diary.network.newentity.SearchShopEntity;
import com.evrovex.diary.network.newentity.ShopBannerNewEntity;
import com.evrovex.diary.network.newentity.ShopBgNewEntity;
import com.evrovex.diary.network.newentity.ShopCateEntity;
import com.evrovex.diary.network.newentity.ShopGoodsNewEntity;
import com.evrovex.diary.network.newentity.ShopSpecificationNewEntity;
import com.evrovex.diary.network.newentity.ValidCouponNewEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 商城
 */

public interface ShopService {
    /**
     * 获取商城banner
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/banner/list")
    Observable<ShopBannerNewEntity> getBannerList(@Body RequestBody body);

    /**
     * 获取底纹规格类型
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/goods/page/list")
    Observable<ShopSpecificationNewEntity> getGoodSpecificationList(@Body RequestBody body);

    /**
     * 获取商品列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/goods/list")
    Observable<ShopGoodsNewEntity> getGoodsList(@Body RequestBody body);

    /**
     * 获取购物车列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/cart/list")
    Observable<ShopBgNewEntity> getGoodShopBgList(@Body RequestBody body);

    /**
     * 修改购物车
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/cart/modify")
    Observable<BaseEntity> modifyGoodShopCar(@Body RequestBody body);

    /**
     * 删除购物车
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/cart/remove")
    Observable<BaseEntity> removeGoodShopCar(@Body RequestBody body);

    /**
     * 添加商品到购物车
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/cart/add")
    Observable<AddGoodShopCartEntity> addGoodShopCar(@Body RequestBody body);

    /**
     * 计算商品价格
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/order/price")
    Observable<OrderPriceCalculateEntity> calculateOrderPrice(@Body RequestBody body);

    /**
     * 获取可用优惠券列表
     *
     * @param body
     * @return
     */
    @POST("eshop/validcoupon")
    Observable<ValidCouponNewEntity> getValidCoupon(@Body RequestBody body);

    /**
     * 创建订单
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/order/add")
    Observable<CreateOrderEntity> createOrder(@Body RequestBody body);

    /**
     * 获取订单列表
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/order/list")
    Observable<MyOrderEntity> getMyOrderList(@Body RequestBody body);

    /**
     * 获取订单详情
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/order/detail")
    Observable<OrderDetailEntity> getOrderDetail(@Body RequestBody body);

    /**
     * 修改订单商品数量
     *
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("eshop/order/up/num")
    Observable<BaseEntity> updateGoodsNum(@Body RequestBody body);

    /**
     * 获取素材贴纸包列表
     *
     * @param body
     * @return
     */
    @POST("res/paster/pack/list")
    Observable<BrandListEntity> getStickerPackList(@Body RequestBody body);

    /**
     * 素材贴纸包免费领取
     *
     * @param body
     * @return
     */
    @POST("res/brand/buy-free")
    Observable<BaseEntity> freeBuyBrand(@Body RequestBody body);

    /**
     * 热门标签
     *
     * @param body
     * @return
     */
    @POST("market/keyword")
    Observable<HotWordEntity> getHotList(@Body RequestBody body);

    /**
     * 编辑搜索
     *
     * @param body
     * @return
     */
    @POST("edit/search")
    Observable<SearchShopEntity> getEditSearchList(@Body RequestBody body);

    /**
     * 搜索
     *
     * @param body
     * @return
     */
    @POST("market/search")
    Observable<SearchShopEntity> getSearchList(@Body RequestBody body);

    /**
     * 商城分类
     *
     * @param body
     * @return
     */
    @POST("market/cate")
    Observable<ShopCateEntity> getShopCate(@Body RequestBody body);

    /**
     * 精选
     *
     * @param body
     * @return
     */
    @POST("market/choice")
    Observable<HandpickEntity> getHandpickList(@Body RequestBody body);

    /**
     * 充值列表
     *
     * @param body
     * @return
     */
    @POST("coin/goods")
    Observable<RechargeListEntity> getRechargeList(@Body RequestBody body);

    /**
     * 积分兑换米币
     *
     * @param body
     * @return
     */
    @POST("mem/score/exchange")
    Observable<BaseEntity> exchangeCoin(@Body RequestBody body);

    /**
     * 米币余额
     *
     * @param body
     * @return
     */
    @POST("coin/balance")
    Observable<CoinEntity> getCoin(@Body RequestBody body);

    /**
     * 消耗米币
     *
     * @param body
     * @return
     */
    @POST("coin/consume")
    Observable<BaseEntity> payByCoin(@Body RequestBody body);

    /**
     * 获取coin详情
     *
     * @param body
     * @return
     */
    @POST("coin/detail")
    Observable<CoinDetailEntity> getCoinDetailList(@Body RequestBody body);

    /**
     * 获取米币任务
     *
     * @param body
     * @return
     */
    @POST("coin/task")
    Observable<CoinTaskEntity> getCoinTask(@Body RequestBody body);
}
