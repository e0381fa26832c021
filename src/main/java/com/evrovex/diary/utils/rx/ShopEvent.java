package com.evrovex.diary.utils.rx;

/**
 * The shop's filter changed (order type, condition, sort type) or the list switched between grid
 * and rows; all three filters empty means only the display switched.
 */
public class ShopEvent {
    private String orderType;
    private String condition;
    private String sortType;
    private boolean isGridView;

    public ShopEvent(String orderType, String condition, String sortType, boolean isGridView) {
        this.orderType = orderType;
        this.condition = condition;
        this.sortType = sortType;
        this.isGridView = isGridView;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCondition() {
        return condition;
    }

    public String getSortType() {
        return sortType;
    }

    public boolean isGridView() {
        return isGridView;
    }
}
