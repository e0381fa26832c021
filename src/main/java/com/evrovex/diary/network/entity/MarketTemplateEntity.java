/*
 * Gson model of the template market answer: a business code and message, a list of key and value
 * tags, and a list of templates. Each template has an id, name, image sign, new flag and status.
 * It also holds price, pay price, score and coin, and an isDownload flag. TempListBean has setters
 * for every field but isDownload, and two constructors, so code can build or edit templates as
 * well as parse them.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class MarketTemplateEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        private List<TagListBean> tagList;
        /**
         * Each list is null when its key is absent.
         */
        private List<TempListBean> tempList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public List<TempListBean> getTempList() {
            return tempList;
        }

        public static class TagListBean implements Serializable {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class TempListBean implements Serializable {
            private String id;
            private String name;
            private String imageSign;
            private String isNew;
            private String status;
            /**
             * price, payPrice, score and coin are separate ints, each 0 when the key is absent.
             */
            private int price;
            private int payPrice;
            private int score;
            /**
             * coin is public and also has accessors.
             */
            public int coin;
            /**
             * isDownload is public with no accessors and starts false.
             */
            public boolean isDownload;

            /**
             * Declaring TempListBean(String) removes the implicit constructor, so this one keeps a
             * no-argument constructor for Gson to call.
             */
            public TempListBean() {
            }

            /**
             * Builds a template known only by id; every other field is null, 0 or false.
             */
            public TempListBean(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageSign() {
                return imageSign;
            }

            public void setImageSign(String imageSign) {
                this.imageSign = imageSign;
            }

            public String getIsNew() {
                return isNew;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPayPrice() {
                return payPrice;
            }

            public void setPayPrice(int payPrice) {
                this.payPrice = payPrice;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getCoin() {
                return coin;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }
        }
    }
}
