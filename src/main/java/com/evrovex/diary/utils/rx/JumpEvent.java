/*
 * Event object holding a cate string and a search-state flag behind getters and setters, so both
 * can be read or changed after the event is built.
 */
package com.evrovex.diary.utils.rx;

public class JumpEvent {
    private boolean isSearchState;
    private String cate;

    /**
     * Takes cate first and the flag second, the reverse of the field order.
     */
    public JumpEvent(String cate, boolean isSearchState) {
        this.cate = cate;
        this.isSearchState = isSearchState;
    }

    public boolean isSearchState() {
        return isSearchState;
    }

    public void setSearchState(boolean searchState) {
        isSearchState = searchState;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }
}
