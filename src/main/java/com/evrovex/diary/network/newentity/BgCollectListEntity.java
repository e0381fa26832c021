/*
 * Response wrapper whose list of DataBean items each carry public image, download, size and naming
 * strings plus a keep flag.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BgCollectListEntity extends BaseEntity {

    private List<DataBean> bgList;

    public List<DataBean> getBgList() {
        return bgList;
    }

    /**
     * Writes bgList, the same list getBgList reads; no separate resList field exists.
     */
    public void setResList(List<DataBean> bgList) {
        this.bgList = bgList;
    }

    /**
     * Serializable with public fields, so an item can be passed as one object and read without
     * getters.
     */
    public static class DataBean implements Serializable{

        /**
         * filesize : 22.00M
         * isnew :
         * resid :
         * resimg :
         * resname :
         * keep : true
         */

        public String bodyimg;
        public String footimg;
        public String download;
        public String headimg;
        public String filesize;
        public String isnew;
        public String resid;
        public String resimg;
        public String resname;
        public boolean keep;
    }
}
