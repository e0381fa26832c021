/*
 * Holds a category string, a brief text and a list of VipResDetailEntity items on top of
 * BaseEntity. The class does no sorting, filtering or checking, so the order and content of
 * resList are exactly what the setter received.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.network.entity.VipResDetailEntity;

import java.util.List;

public class VipColorResEntity extends BaseEntity {

    /**
     * brief : 2018新增
     * cate : 001
     * resList : [{"locked1":0,"resCode":"5aed7fc6c9ac630099eef200","resImg":"lekudiary-5aed7fc6c9ac640099eef201","resName":"Roomborn1","resPoint":0,"resType":"017","sort":14},{"locked1":1,"resCode":"5aed82b1bb393a70c1940aa7","resImg":"lekudiary-5aed82b1bb393a80c1940aa8","resName":"Vip1","resPoint":0,"resType":"112","sort":18},{"locked1":1,"resCode":"5ae53e95a9c402868d6d4b3a","resImg":"lekudiary-5ae53e95a9c403868d6d4b3b","resName":"米盐Ivory","resPoint":33,"resType":"107","sort":7},{"locked1":2,"resCode":"5ae439055369227a4control","resImg":"lekudiary-5ae439055369237a4control","resName":"SixDimensions","resPoint":27,"resType":"107","sort":6},{"locked1":2,"resCode":"5ae060af0a24ca4square8","resImg":"lekudiary-5ae060af0a24cb4square8","resName":"Square","resPoint":20,"resType":"107","sort":5},{"locked1":2,"resCode":"5ae056d01173e54object0","resImg":"lekudiary-5ae056d01173e64object0","resName":"Diff","resPoint":14,"resType":"107","sort":4},{"locked1":0,"resCode":"5adf82c74ff87d610f487014","resImg":"lekudiary-5adf82c74ff87e610f487015","resName":"whimsical","resPoint":9,"resType":"107","sort":3},{"locked1":0,"resCode":"5adf73c4ab80ce43284c1193","resImg":"lekudiary-5adf73c4ab80cf43284c1194","resName":"悠蓝Sky","resPoint":3,"resType":"107","sort":2},{"locked1":0,"resCode":"B99764","resImg":"mipmap-xxhdpi-v4/icon_filter_bg_origin.png","resName":"原色","resPoint":1,"resType":"107","sort":1}]
     */

    private String cate;
    private String brief;
    /**
     * The Javadoc sample's locked1 values are 0, 1 and 2, so it is a small integer and not a
     * true/false flag, and its sort values are not in order, 14 coming before 18.
     */
    private List<VipResDetailEntity> resList;

    /**
     * cate is a String, so a sample value like 001 keeps its leading zeros, which a numeric field
     * would drop.
     */
    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Returns the stored reference, or null when no list was set, so iterating over it needs a
     * null check first.
     */
    public List<VipResDetailEntity> getResList() {
        return resList;
    }

    public void setResList(List<VipResDetailEntity> resList) {
        this.resList = resList;
    }

}
