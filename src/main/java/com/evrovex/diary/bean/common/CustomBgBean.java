/*
 * Holds one custom background image: a local path, a remote address, a vertical point and an
 * optional position index, set through a constructor or the setters.
 */
package com.evrovex.diary.bean.common;

public class CustomBgBean {
    private String localUrl;
    private String url;
    private float pointY;
    /**
     * Boxed so it can be null. The no-argument and three-argument constructors leave it null and
     * getIndex then returns null, so callers that unbox it must check first.
     */
    private Integer index;

    public CustomBgBean() {
    }

    public CustomBgBean(String local, String url, float pointY) {
        this.localUrl = local;
        this.url = url;
        this.pointY = pointY;
    }

    public CustomBgBean(String local, String url, float pointY, Integer index) {
        this.localUrl = local;
        this.url = url;
        this.pointY = pointY;
        this.index = index;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String local) {
        this.localUrl = local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
