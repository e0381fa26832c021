/*
 * Generic reply of codes, a total and a List<?> whose elements read only as Object.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class StatisticsEntity {

    public String reCode;
    public int total;
    public String reMsg;
    public List<?> data;
}
