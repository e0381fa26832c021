/*
 * Response wrapper for a bundle of settings: a key/value list, crash-log, vip and flash flags, a
 * share domain, a re-login notice, a startup picture, font, image-parameter, update and activity
 * blocks, and a list of ad positions with per-ad percent strings. Most nested classes are
 * non-static inner classes and need an enclosing KeyValueSwitchEntity to be created, as in
 * outer.new Font(); Ban, PosList and AdvList are static and can be built with plain new.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class KeyValueSwitchEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public String dataFlag;
    /**
     * Its type is the nested class Object declared below, not java.lang.Object; inside this class
     * the simple name Object resolves to the nested class, so code here that needs the root type
     * must write java.lang.Object.
     */
    public Object object;

    public SearchDataBean search;

    public List<DataBean> onlineParamList;

    public ReLogin reLogin;

    public class ReLogin {

        /**
         * Start as false and an empty string, so a new ReLogin can be read with no further setup.
         */
        public boolean needReLogin = false;
        public String msg = "";
    }

    private boolean openCrashLog;

    public boolean isOpenCrashLog() {
        return openCrashLog;
    }

    public void setOpenCrashLog(boolean openCrashLog) {
        this.openCrashLog = openCrashLog;
    }

    public class Object {
        public String js_vernum;
        public String jsurl;
        public String md5;
    }

    public Referer referer;

    public class Referer {
        public String referurl;
    }

    public class DataBean {
        public String key;
        public String value;
    }

    public class Startpic {
        public String cate;
        public int clicknum;
        public String comtype;
        public String diaryid;
        public String html;
        public String id;
        public int isfinish;
        public String path;
        public String pic;
        public String showtype;
        public String tips;
        public String title;
        public String usertype;
        public String webtype;
    }

    public Startpic startpic;
    public List<Ban> ban;
    public Font font;
    public Imagmogr imagmogr;
    public ImagmogrSmall imagmogr_small;
    public boolean flash;
    public Actinfo actinfo;
    public ApkUpdate apk_update;
    public long addtime;

    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    private String shareDomain;

    public String getShareDomain() {
        return shareDomain;
    }

    public void setShareDomain(String shareDomain) {
        this.shareDomain = shareDomain;
    }

    /**
     * Its only constructor takes code and name; icon is left null and there is no no-argument
     * constructor.
     */
    public static class Ban {

        public Ban(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String code;
        public String name;
        public String icon;
    }

    public class Font {
        public String ttf;
    }

    public class Imagmogr {
        public String imgparam;
        public int img_quality;
        public int img_dy;
    }

    /**
     * Holds the same three fields as Imagmogr but is a separate type, so a value of one cannot be
     * assigned to the other.
     */
    public class ImagmogrSmall {
        public String imgparam;
        public int img_quality;
        public int img_dy;
    }

    public class ApkUpdate {
        public String apk_url;
        public String apk_code;
        public String apk_vernum;
        public String update_info;
        public String channel;
    }

    public class Actinfo {

        public String id;
        public String title;
        public String url;
        public String clicktype;
        public String pic;
        public String possibility;
    }

    public static class PosList {
        private String pos;
        private List<AdvList> advList;

        public List<AdvList> getAdvList() {
            return advList;
        }

        public void setAdvList(List<AdvList> advList) {
            this.advList = advList;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }

    public static class AdvList {
        private String adv;

        /**
         * Kept as a String, so it must be parsed before being used as a number.
         */
        private String percent;

        public String getAdv() {
            return adv;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    public class SearchDataBean {
        public String word;
    }

    public List<PosList> posList;

}
