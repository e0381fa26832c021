/*
 * Response wrapper for adding an address: reCode and reMsg at the top level, with the new
 * addressid as a string inside data.
 */
package com.evrovex.diary.network.entity;

public class AddAddressEntity {

    /**
     * data : {"addressid":"27818"}
     * reCode : 0
     * reMsg : 成功
     */

    public DataBean data;
    public String reCode;
    public String reMsg;

    public static class DataBean {
        /**
         * addressid : 27818
         */

        public String addressid;
    }
}
