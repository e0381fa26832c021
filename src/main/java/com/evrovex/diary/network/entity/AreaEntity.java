package com.evrovex.diary.network.entity;

public class AreaEntity {
    /**
     * ret : 1
     * start : -1
     * end : -1
     * country : 中国
     * province : 北京
     * city : 北京
     * district :
     * isp :
     * type :
     * desc :
     */

    public int ret;
    public int start;
    public int end;
    public String country;
    public String province;
    public String city;
    public String district;
    public String isp;
    public String type;
    public String desc;

}
