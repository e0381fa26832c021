/*
 * Gson model of the artist account answer: a business code and message plus one account holding
 * its identifier, balance, income and a limit flag.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

/**
 * An artist's income account. Amounts are in fen.
 */
public class ArtistAccountEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String busCode;
        private String busMsg;
        /**
         * Null when the answer omits the account.
         */
        private AccountBean account;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        public AccountBean getAccount() {
            return account;
        }

        public static class AccountBean implements Serializable {
            private String account;
            /**
             * Both amounts are whole fen, so 1250 is 12.50 yuan; divide by 100 for display.
             */
            private int balance;
            private int income;
            private boolean limit;

            public String getAccount() {
                return account;
            }

            public int getBalance() {
                return balance;
            }

            public int getIncome() {
                return income;
            }

            public boolean isLimit() {
                return limit;
            }
        }
    }
}
