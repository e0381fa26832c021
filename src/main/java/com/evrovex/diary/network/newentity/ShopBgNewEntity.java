package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

/**
 * Holds the cart list. It has no setter, so outside code can only read it, and the getter returns
 * null when nothing has filled it.
 */
public class ShopBgNewEntity extends BaseEntity {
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

    private List<ShopBgItemDetailBean> cartList;

    public List<ShopBgItemDetailBean> getCartList() {
        return cartList;
    }

}
