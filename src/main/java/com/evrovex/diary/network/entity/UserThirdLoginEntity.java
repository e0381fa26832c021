/*
 * Reply envelope holding a code, a message and a UserLoginBean payload.
 */
package com.evrovex.diary.network.entity;

import com.evrovex.diary.network.newentity.UserLoginBean;

public class UserThirdLoginEntity {
    public String reCode;
    public String reMsg;
    public UserLoginBean data;

}
