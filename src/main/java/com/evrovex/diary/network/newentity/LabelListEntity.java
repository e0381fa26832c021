/*
 * Response wrapper that adds a list of LabelBean entries to the base response fields. Each entry
 * holds a tasteId, a title and a local selection flag. The wrapper and its entries are
 * Serializable, so the list can be passed as one object.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LabelListEntity extends BaseEntity implements Serializable {

    /**
     * tasteList : [{"tasteId":"111","title":"微小喜好111"},{"tasteId":"222","title":"微小喜好222"}]
     */

    private List<LabelBean> tasteList;

    public List<LabelBean> getTasteList() {
        return tasteList;
    }

    public void setTasteList(List<LabelBean> tasteList) {
        this.tasteList = tasteList;
    }

    /**
     * LabelBean has only a three-argument constructor, so creating one requires an id, a title and
     * an initial selection state.
     */
    public static class LabelBean implements Serializable {
        /**
         * tasteId : 111
         * title : 微小喜好111
         */

        private String tasteId;
        private String title;
        private String tips;
        /**
         * isSelected is not among the sample response keys. It is set by the constructor and by
         * setSelected, and read through isSelected().
         */
        private boolean isSelected;

        public LabelBean(String tasteId, String title, boolean isSelected) {
            this.tasteId = tasteId;
            this.title = title;
            this.isSelected = isSelected;
        }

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

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
