/*
 * Response wrapper that adds one cartCode string to the base response fields, with a getter and a
 * setter.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class AddGoodShopCartEntity extends BaseEntity {

    /**
     * cartCode : 8a00e38c2910e.8f.20180522222100
     */

    private String cartCode;

    public String getCartCode() {
        return cartCode;
    }

    public void setCartCode(String cartCode) {
        this.cartCode = cartCode;
    }
}
