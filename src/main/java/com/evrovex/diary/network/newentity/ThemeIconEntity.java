/*
 * Groups three independent lists of TabBean, MarketIconBean and HomeCateBean beside the BaseEntity
 * fields. Each has a plain getter and setter that hand the list reference through unchanged, and
 * no list depends on another.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.HomeCateBean;
import com.evrovex.diary.bean.MarketIconBean;
import com.evrovex.diary.bean.TabBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class ThemeIconEntity extends BaseEntity {

    private List<TabBean> tabbar;
    private List<MarketIconBean> market;
    private List<HomeCateBean> homecate;

    /**
     * Returns null until setTabbar runs, because no empty list is substituted when nothing was
     * stored.
     */
    public List<TabBean> getTabbar() {
        return tabbar;
    }

    public List<MarketIconBean> getMarket() {
        return market;
    }

    public void setMarket(List<MarketIconBean> market) {
        this.market = market;
    }

    public void setTabbar(List<TabBean> tabbar) {
        this.tabbar = tabbar;
    }

    public List<HomeCateBean> getHomecate() {
        return homecate;
    }

    public void setHomecate(List<HomeCateBean> homecate) {
        this.homecate = homecate;
    }

}
