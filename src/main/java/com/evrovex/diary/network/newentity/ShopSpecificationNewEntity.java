package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class ShopSpecificationNewEntity extends BaseEntity {

    /**
     * canBuy : 0
     * canUseIntegral : true
     * coupons : 0
     * couponsExiry : 0
     * couponsMoney : 0
     * couponsRate : 0
     * gainIntegral : 0
     * gainMoney : 0
     * isClickPay : true
     * isUseCoupons : true
     * isUseIntegral : true
     * maxPayNum : 0
     * maxUseCoupons : 0
     * minBuyNum : 0
     * outIntegral : 0
     * outMoney : 0
     * outOrIn : 0
     * postage : 0
     */

    private int maxPayNum;
    /**
     * Null until set.
     */
    private List<GoodSpecificationBean> goodsPageList;

    public List<GoodSpecificationBean> getGoodsPageList() {
        return goodsPageList;
    }

    public void setGoodsPageList(List<GoodSpecificationBean> goodsPageList) {
        this.goodsPageList = goodsPageList;
    }


    /**
     * The accessors are named MaxBuyNum, but they read and write the field maxPayNum, which
     * matches the sample key above. Renaming the field would break that match.
     */
    public int getMaxBuyNum() {
        return maxPayNum;
    }

    public void setMaxBuyNum(int maxPayNum) {
        this.maxPayNum = maxPayNum;
    }
}
