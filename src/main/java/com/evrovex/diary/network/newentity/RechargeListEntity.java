/*
 * Response wrapper that adds a coin count and a list of RechargeCoinBean products to the base
 * response fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.RechargeCoinBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class RechargeListEntity extends BaseEntity {
    /**
     * coin : 1000
     * coinList : [{"prodCode":"1","prodName":"400","priceName":"1元","price":100},{"prodCode":"2","prodName":"2000","priceName":"5元","price":500}]
     */

    private int coin;
    /**
     * coin is a primitive int and reads 0 when never set, while coinList stays null, so check it
     * before iterating.
     */
    private List<RechargeCoinBean> coinList;

    public List<RechargeCoinBean> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<RechargeCoinBean> coinList) {
        this.coinList = coinList;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
