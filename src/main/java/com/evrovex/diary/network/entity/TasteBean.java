/*
 * Holds a serializable taste entry with an id, title, tips and two display strings behind getters
 * and setters.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class TasteBean implements Serializable {

    /**
     * tasteId and title start as empty strings, so their getters return non-null on a new
     * instance, while tips, showCate and showType start null; any setter can still store null.
     */
    private String tasteId = "";

    private String title = "";

    private String tips;

    private String showCate;

    private String showType;

    public String getTasteId() {
        return tasteId;
    }

    public void setTasteId(String tasteId) {
        this.tasteId = tasteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getShowCate() {
        return showCate;
    }

    public void setShowCate(String showCate) {
        this.showCate = showCate;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
