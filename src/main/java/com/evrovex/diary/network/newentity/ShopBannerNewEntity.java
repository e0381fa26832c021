/*
 * Wraps one list of ShopBannerDetailBean items. The Javadoc sample lists the fields of each item,
 * not of this class, and the getter and setter pass the list reference through unchanged.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class ShopBannerNewEntity extends BaseEntity {
    /**
     * desc :
     * imgUrl : lk-1fe35c1da0a44170|1024-448.png
     * jumpType : 1
     * jumpUrl :
     * sort : 0
     */

    private List<ShopBannerDetailBean> bannerList;

    public List<ShopBannerDetailBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<ShopBannerDetailBean> bannerList) {
        this.bannerList = bannerList;
    }

}
