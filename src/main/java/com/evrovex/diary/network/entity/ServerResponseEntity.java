/*
 * Generic reply whose List<?> data yields elements only as Object and accepts no additions but
 * null.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class ServerResponseEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<?> data;
}
