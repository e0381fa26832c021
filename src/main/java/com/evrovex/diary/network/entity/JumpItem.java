/*
 * Mutable holder for the target of one jump: ids, category and type strings, title, html, path,
 * diary id, isfinish and fullScreen ints, detail and comment flags, and message ids. Every field
 * is public and most also have a getter and setter, so a field may be read or written either way
 * with the same effect. Several fields have two setters that differ only in letter case or prefix,
 * and each pair writes the same field.
 */
package com.evrovex.diary.network.entity;

public class JumpItem {

    public String jumpid;
    public String cate;
    public String showtype;
    public String title;
    public String html;
    public String comtype;
    public String webtype;
    public String usertype;
    public String diaryid;
    /**
     * Has no getter or setter and is not a constructor parameter, so it can only be assigned
     * directly.
     */
    public String h5Type;
    public int isfinish;
    /**
     * Its accessors are isGetDetail and setGetDetail; the field and the getter share a name, which
     * Java allows because one is a field and the other a method.
     */
    public boolean isGetDetail;
    public int fullScreen;
    public String path;
    /**
     * Written by both setLookComment and setIsLookComment; no constructor sets it, so it stays
     * false unless one of them is called.
     */
    public boolean isLookComment;

    /**
     * msgtype, parentid and msgid are never set by a constructor and stay null until a setter such
     * as setMsgtype or setMsgType runs.
     */
    public String msgtype;
    public String parentid;
    public String msgid;

    public String getJumpid() {
        return jumpid;
    }

    public void setJumpid(String jumpid) {
        this.jumpid = jumpid;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getComtype() {
        return comtype;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public String getWebtype() {
        return webtype;
    }

    public void setWebtype(String webtype) {
        this.webtype = webtype;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getDiaryid() {
        return diaryid;
    }

    public void setDiaryid(String diaryid) {
        this.diaryid = diaryid;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public boolean isGetDetail() {
        return isGetDetail;
    }

    public void setGetDetail(boolean getDetail) {
        isGetDetail = getDetail;
    }

    public boolean isLookComment() {
        return isLookComment;
    }

    public void setLookComment(boolean lookComment) {
        isLookComment = lookComment;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves every String null, both ints 0 and both flags false.
     */
    public JumpItem() {

    }

    /**
     * Sets twelve fields; fullScreen stays 0, and h5Type, isLookComment and the three message
     * fields keep their defaults.
     */
    public JumpItem(String jumpid, String cate, String showtype,
                    String title, String html, String comtype,
                    String webtype, String usertype, String diaryid,
                    int isfinish, boolean isGetDetail, String path) {
        this.jumpid = jumpid;
        this.cate = cate;
        this.showtype = showtype;
        this.title = title;
        this.html = html;
        this.comtype = comtype;
        this.webtype = webtype;
        this.usertype = usertype;
        this.diaryid = diaryid;
        this.isfinish = isfinish;
        this.isGetDetail = isGetDetail;
        this.path = path;
    }

    /**
     * Same as the twelve-argument form plus fullScreen, so passing 1 here gives fullScreen 1,
     * where the shorter form leaves 0.
     */
    public JumpItem(String jumpid, String cate, String showtype,
                    String title, String html, String comtype,
                    String webtype, String usertype, String diaryid,
                    int isfinish, boolean isGetDetail, String path, int fullScreen) {
        this.jumpid = jumpid;
        this.cate = cate;
        this.showtype = showtype;
        this.title = title;
        this.html = html;
        this.comtype = comtype;
        this.webtype = webtype;
        this.usertype = usertype;
        this.diaryid = diaryid;
        this.isfinish = isfinish;
        this.isGetDetail = isGetDetail;
        this.path = path;
        this.fullScreen = fullScreen;
    }

    /**
     * Same effect as setLookComment.
     */
    public void setIsLookComment(boolean isLookComment) {
        this.isLookComment = isLookComment;
    }

    /**
     * Same effect as setMsgtype.
     */
    public void setMsgType(String msgtype) {
        this.msgtype = msgtype;
    }

    /**
     * Same effect as setParentid.
     */
    public void setParentId(String parentid) {
        this.parentid = parentid;
    }

    /**
     * Same effect as setMsgid.
     */
    public void setMsgId(String msgid) {
        this.msgid = msgid;
    }
}
