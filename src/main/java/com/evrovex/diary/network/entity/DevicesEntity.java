/*
 * Response listing logged-in devices in imeiList. The status keys are retCode and retMsg, not
 * reCode and reMsg, so they are read from different JSON names than in most other entities.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class DevicesEntity {


    /**
     * retCode : S0000
     * retMsg : 查询成功
     * busCode : S0000
     * busMsg : 查询成功
     * imeiList : [{"imei":"70b33ab36530d80cd742d4f2f285f766","device":"iPhone 5s","status":1,"date":"2018-10-29T13:59:47"}]
     */

    public String retCode;
    public String retMsg;
    public String busCode;
    public String busMsg;
    public List<ImeiItem> imeiList;

    /**
     * ImeiItem is an inner class, not a static one, so constructing one in code needs an enclosing
     * DevicesEntity instance.
     */
    public class ImeiItem {
        public String imei;
        public String device;
        public String deviceName;
        /**
         * status is an int (1 in the sample) and reads as 0 when absent.
         */
        public int status;
        public String date;
    }
}
