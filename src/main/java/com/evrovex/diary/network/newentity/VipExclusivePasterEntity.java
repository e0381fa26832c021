/*
 * Models a two-level list: the outer resList holds VipExclusivePasterDetailEntity groups, and each
 * group holds a brief plus its own resList of StickerDataBean items. Both levels use plain getters
 * and setters that pass list references through unchanged.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

/**
 * Vip专享贴纸
 */

public class VipExclusivePasterEntity extends BaseEntity {

    /**
     * resList : [{"brief":"","resList":[{"locked1":0,"resCode":"5a29e36605684a53be582ba7","resImg":"lekudiary-5a29e36605684a543e582ba8","resName":"满月","resPoint":0,"resType":"110","sort":34}]}]
     */

    private List<VipExclusivePasterDetailEntity> resList;

    public List<VipExclusivePasterDetailEntity> getResList() {
        return resList;
    }

    public void setResList(List<VipExclusivePasterDetailEntity> resList) {
        this.resList = resList;
    }

    /**
     * Static nested, so a group can be built without an outer instance. Its resList shares the
     * outer field's name but holds StickerDataBean items, not groups.
     */
    public static class VipExclusivePasterDetailEntity {
        /**
         * brief :
         * resList : [{"locked1":0,"resCode":"5a29e36605684a53be582ba7","resImg":"lekudiary-5a29e36605684a543e582ba8","resName":"满月","resPoint":0,"resType":"110","sort":34}]
         */

        private String brief;
        private List<StickerDataBean> resList;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public List<StickerDataBean> getResList() {
            return resList;
        }

        public void setResList(List<StickerDataBean> resList) {
            this.resList = resList;
        }

    }
}
