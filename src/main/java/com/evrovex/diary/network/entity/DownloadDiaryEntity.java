/*
 * Holds one diary record: ids, a datas string, a market flag and a list of BrandDetailBean
 * entries. vip and brandList have getters but no setters, so outside code can set them only
 * through reflection; compressFlag has both a getter and a setter.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.bean.BrandDetailBean;

import java.util.List;

/**
 * 下载日记实体类
 */

public class DownloadDiaryEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        private String compressFlag;
        public boolean market;
        public String diaryid;
        public String datas;
        public String tempId;
        private boolean vip;

        private List<BrandDetailBean> brandList;
        public boolean isVip() {
            return vip;
        }

        public String getCompressFlag() {
            return compressFlag;
        }

        public void setCompressFlag(String compressFlag) {
            this.compressFlag = compressFlag;
        }

        public List<BrandDetailBean> getBrandList() {
            return brandList;
        }
    }
}
