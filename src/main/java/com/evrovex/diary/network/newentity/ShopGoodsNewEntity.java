package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

/**
 * Wraps the goods list. In the sample above, sellPrice is 888 while the other price keys are 0, so
 * the price fields need not agree.
 */
public class ShopGoodsNewEntity extends BaseEntity {
    /**
     * addTime : 1
     * backImg :
     * brief :
     * buyCount : 0
     * cateCode :
     * contCode :
     * detImgs :
     * expPrice : 0
     * goodsCode :
     * goodsDesc :
     * goodsInfo :
     * goodsName :
     * goodsStyle :
     * goodsStyle1 :
     * goodsStyle2 :
     * goodsType :
       goodsUnit :
     * id : 0
     * images3 :
     * label :
     * marketPrice : 0
     * note :
     * orgPrice : 0
     * price : 0
     * remark :
     * sellPrice : 888
     * selled : 0
     * sort : 0
     * store : 0
     */

    private List<ShopGoodsDetailBean> goodsList;

    public List<ShopGoodsDetailBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShopGoodsDetailBean> goodsList) {
        this.goodsList = goodsList;
    }


}
