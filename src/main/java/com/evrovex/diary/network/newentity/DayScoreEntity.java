/*
 * Holds a response with its own result and business code and message strings, plus a nested
 * DataBean of coin, points and score counts. Unlike most entities here, it does not extend
 * BaseEntity and has getters only.
 */
package com.evrovex.diary.network.newentity;

public class DayScoreEntity {

    /**
     * busCode : 0
     * busMsg : 调用接口成功.
     * data : {"coin":20,"points":0,"score":0}
     * reCode : 1
     * reMsg : ok
     */

    private String busCode;
    private String busMsg;
    private DataBean data;
    private String reCode;
    private String reMsg;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }


    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A non-static inner class, so each DataBean instance is tied to an enclosing DayScoreEntity
     * and cannot be created without one.
     */
    public class DataBean {
        /**
         * coin : 20
         * points : 0
         * score : 0
         */

        private int coin;
        private int points;
        private int score;

        public int getCoin() {
            return coin;
        }

        public int getPoints() {
            return points;
        }

        public int getScore() {
            return score;
        }
    }
}
