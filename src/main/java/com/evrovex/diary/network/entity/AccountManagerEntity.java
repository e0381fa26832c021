/*
 * Holds one entry of account binding state. The first constructor describes an account with a
 * bound flag and leaves imei, status and isLoginDevice at their defaults. The second describes a
 * logged-in device, sets isLoginDevice to true and leaves isBind false.
 */
package com.evrovex.diary.network.entity;

/**
 * @describe 账号绑定管理界面
 */

public class AccountManagerEntity {
    public String name;  //显示名称
    public String type;  //显示标识类型
    public boolean isBind;   //是否绑定
    public String imei;  //登陆的手机uuid
    public int status;  //登陆是否成功的状态
    public boolean isLoginDevice; //是不是当前设备

    public AccountManagerEntity(String type, boolean isBind, String name) {
        this.type = type;
        this.isBind = isBind;
        this.name = name;
    }

    public AccountManagerEntity(String type, String name, int status, String imei) {
        this.name = name;
        this.type = type;
        this.imei = imei;
        this.isLoginDevice = true;
        this.status = status;
    }

}
