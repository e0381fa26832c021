package com.evrovex.diary.network.api;

import com.evrovex.diary.network.entity.ArtistAccountEntity;
import com.evrovex.diary.network.entity.ArtistApplyEntity;
import com.evrovex.diary.network.entity.ArtistDeleteMatterEntity;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.ArtistTempDetailEntity;
import com.evrovex.diary.network.entity.BindingAlipayEntity;
import com.evrovex.diary.network.entity.ExchangeScoreEntity;
import com.evrovex.diary.network.entity.IntegralEffectEntity;
import com.evrovex.diary.network.entity.IntegralFontEntity;
import com.evrovex.diary.network.entity.MarketBackgroundEntity;
import com.evrovex.diary.network.entity.MarketStickerEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.network.entity.MaterialAliPayEntity;
import com.evrovex.diary.network.entity.MaterialWeixinPayEntity;
import com.evrovex.diary.network.entity.ProfitDetailEntity;
import com.evrovex.diary.network.entity.PurchasedTemplateEntity;
import com.evrovex.diary.network.entity.PutforwardApplyEntity;
import com.evrovex.diary.network.entity.PutforwardRecordEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 类描述：积分市场API接口类
 */
public interface MarketService {
    /**
     * 获取表情售卖列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_paster_list.do")
    Observable<MarketStickerEntity> getStickerList(@Field("userid") String userId,
                                                   @Field("restype") String restype,
                                                   @Field("needtag") String needtag,
                                                   @Field("source") String source,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    /**
     * 获取模板售卖列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_temp_list.do")
    Observable<MarketTemplateEntity> getTemplateList(@Field("restype") String restype,
                                                     @Field("needtag") String needtag,
                                                     @Field("source") String source,
                                                     @Field("page") int page,
                                                     @Field("count") int count);

    /**
     * 获取背景售卖列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/get_bg_list.do")
    Observable<MarketBackgroundEntity> getBackgroundList(@Field("userid") String userId,
                                                         @Field("restype") String restype,
                                                         @Field("needtag") String needtag,
                                                         @Field("source") String source,
                                                         @Field("page") int page,
                                                         @Field("count") int count);

    /**
     * 模板支付宝支付
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/ali_pay.do")
    Observable<MaterialAliPayEntity> templateAlipayPay(@FieldMap Map<String, String> Maps);

    /**
     * 模板微信支付
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/wx_pay.do")
    Observable<MaterialWeixinPayEntity> templateWeiXinPay(@FieldMap Map<String, String> Maps);

    /**
     * 画笔获取列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/effect_list.do")
    Observable<IntegralEffectEntity> getEffectList(@Field("page") int page, @Field("count") int count);

    /**
     * 字体获取列表
     */
    @FormUrlEncoded
    @POST("diary-web/market/font_list.do")
    Observable<IntegralFontEntity> getFontList(@Field("page") int page, @Field("count") int count);

    /**
     * 画笔字体使用积分购买
     */
    @FormUrlEncoded
    @POST("diary-web/eshop/virt/score_pay.do")
    Observable<ExchangeScoreEntity> exchangeScore(@Field("goodsid") String goodsid, @Field("type") String type);

    /**
     * 已购模板获取列表
     */
    @POST("purchase/list")
    Observable<PurchasedTemplateEntity> getPurchasedTemplateList(@Body RequestBody body);


    //---------------------------------以下是素材区相关素材---------------------------------

    /**
     * 获取画手账户信息
     */
    @POST("https://api.diary.example/diary-web/artist/account.do")
    Observable<ArtistAccountEntity> getArtistAccount();

    /**
     * 画手申请
     */
    @POST("diary-web/artist/apply.do")
    @FormUrlEncoded
    Observable<ArtistApplyEntity> artistApply(@FieldMap Map<String, String> map);

    /**
     * 素材详情
     */
    @POST("https://api.diary.example/diary-web/artist/matt_detail.do")
    @FormUrlEncoded
    Observable<ArtistTempDetailEntity> getMaterialDetail(@FieldMap Map<String, String> paramMap);

    /**
     * 获取画手（艺术家）信息
     */
    @POST("https://api.diary.example/diary-web/artist/artist.do")
    @FormUrlEncoded
    Observable<ArtistMaterialEntity> getArtistInfo(@FieldMap Map<String, String> paramMap);

    /**
     * 获取画手素材列表
     */
    @POST("diary-web/res/my_shop_reslist.do")
    @FormUrlEncoded
    Observable<ArtistMaterialEntity> getArtistMaterialList(@FieldMap Map<String, String> paramMap);


    /**
     * 删除素材
     */
    @POST("https://api.diary.example/diary-web/artist/delete_matter.do")
    @FormUrlEncoded
    Observable<ArtistDeleteMatterEntity> deleteMatter(@FieldMap Map<String, String> paramMap);

    //---------------------------------以下是收益明细相关素材---------------------------------

    /**
     * 收益明细收益还是支出
     */
    @FormUrlEncoded
    @POST("https://api.diary.example/diary-web/artist/income_details.do")
    Observable<ProfitDetailEntity> getProfitDetail(@Field("type") int type,
                                                   @Field("page") int page,
                                                   @Field("count") int count);

    //---------------------------------以下是提现相关请求---------------------------------

    /**
     * 绑定提现申请账号
     */
    @FormUrlEncoded
    @POST("https://api.diary.example/diary-web/artist/binding.do")
    Observable<BindingAlipayEntity> bindAlipay(@Field("name") String name,
                                               @Field("idcode") String idcode,
                                               @Field("account") String account,
                                               @Field("password") String password);

    /**
     * 提交提现申请
     */
    @FormUrlEncoded
    @POST("https://api.diary.example/diary-web/artist/cash_apply.do")
    Observable<PutforwardApplyEntity> applyPutforward(@Field("cashamount") String cashamount, @Field("password") String password);

    /**
     * 提现记录列表
     */
    @POST("https://api.diary.example/diary-web/artist/cash_list.do")
    Observable<PutforwardRecordEntity> getPutforwardRecord();
}
