/*
 * Serializable banner item that Gson can fill from JSON or that can be built directly with its
 * fourteen-argument constructor. It carries display content (pic, title, tips, html), several type
 * codes held as strings, and targets such as diaryId, path and shareUrl. Getters and setters cover
 * most fields but not all of them: usertype, clicknum, isfinish, shareUrl and h5Type have none and
 * are reached only through their public fields.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class BannerListBean implements Serializable {


    /**
     * diaryId : 4ed929e1-b7ec-433f-b018-6d79110f21eb
     * usertype : 2
     * tips :
     * clicknum : 0
     * fullScreen : 0
     * cate :
     * id : 50
     * isfinish : 1
     * showType : 1
     * title : 日程表
     * appType: 22
     * comType: 59
     * h5Type : 1
     * webType : 1
     * path : "pages/video/video?cid=5ed0beb8-9abb-4001-2115-177d2e011fb2"
     *
     */

    public String appType;
    public String diaryId;
    public String usertype;
    public String tips;
    /**
     * clicknum, fullScreen and isfinish are ints and read as 0 when absent. The remaining type
     * codes are Strings and read as null.
     */
    public int clicknum;
    public int fullScreen;
    public String shareUrl;
    public String cate;
    public String id;
    public String pic;
    public String comType;
    public String html;
    public int isfinish;
    /**
     * showType is a String although the sample shows a bare number. Gson reads a JSON number into
     * a String field as its text, so 1 becomes "1".
     */
    public String showType;
    public String title;
    public String h5Type;
    public String webType;
    public String path;


    /**
     * The parameter order differs from the field declaration order, and thirteen of the fourteen
     * parameters are Strings, so swapped arguments still compile. appType, fullScreen, clicknum
     * and path are not parameters and keep null or 0.
     */
    public BannerListBean(String diaryId, String cate, String id, String pic, String showType,  String title, String tips,String html,  String comType,
                          String webType, int isfinish, String usertype, String h5Type, String shareUrl) {
        this.diaryId = diaryId;
        this.cate = cate;
        this.id = id;
        this.pic = pic;
        this.showType = showType;
        this.title = title;
        this.tips = tips;
        this.html = html;
        this.comType = comType;
        this.webType = webType;
        this.isfinish = isfinish;
        this.usertype = usertype;
        this.h5Type = h5Type;
        this.shareUrl = shareUrl;
    }

    /**
     * The accessors below read and write the same public fields, so a value set either way is seen
     * both ways.
     */
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getComType() {
        return comType;
    }

    public void setComType(String comType) {
        this.comType = comType;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

}
