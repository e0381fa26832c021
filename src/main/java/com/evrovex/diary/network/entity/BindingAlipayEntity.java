/*
 * Gson model of the binding answer, holding only a business code and message inside data, which is
 * null when absent.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class BindingAlipayEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }
    }
}
