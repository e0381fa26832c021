/*
 * Holds the reply to an income request: it extends BaseEntity and carries one DataBean, which
 * pairs a business status (busCode, busMsg) with a single total and a list of per-line figures.
 * Every field is private and read only through getters, so a caller can read but not change what
 * was received.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An artist's income: the total (income in fen, count) and its lines.
 */
public class ProfitDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        private IncomeDetailBean incomeDetail;
        /**
         * Null when the list is absent; each entry has the same income and count pair as the
         * total, plus an info label.
         */
        private List<IncomeListBean> incomeList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public IncomeDetailBean getIncomeDetail() {
            return incomeDetail;
        }

        public List<IncomeListBean> getIncomeList() {
            return incomeList;
        }

        public static class IncomeDetailBean implements Serializable {
            /**
             * Kept as a String, so it must be parsed before any arithmetic; for example "1250" fen
             * is 12.50 yuan.
             */
            private String income;
            private String count;

            public String getIncome() {
                return income;
            }

            public String getCount() {
                return count;
            }
        }

        public static class IncomeListBean implements Serializable {
            private String info;
            private String income;
            private String count;

            public String getInfo() {
                return info;
            }

            public String getIncome() {
                return income;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
