/*
 * Carries a list of withdrawal records under a DataBean that also holds a business code and
 * message; each record gives amount, date, description and status as strings, read through getters
 * only.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;
import java.util.List;

public class PutforwardRecordEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        /**
         * Null when absent and empty when the reply has no records, so a caller must handle both
         * cases.
         */
        private List<CashListBean> cashList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public List<CashListBean> getCashList() {
            return cashList;
        }

        public static class CashListBean implements Serializable {
            /**
             * A String, not a number, so it is shown as given or parsed first.
             */
            private String amount;
            private String date;
            private String desc;
            private String status;

            public String getAmount() {
                return amount;
            }

            public String getDate() {
                return date;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
