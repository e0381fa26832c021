/*
 * Holds one int permission, set by the constructor and not range-checked.
 */
package com.evrovex.diary.utils.rx;

public class UpdateSharingDiaryAttribute {

    /**
     * 0 是默认成员邀请权限关闭  1 是开启
     */
    public int permission;

    public UpdateSharingDiaryAttribute(int permission) {
        this.permission = permission;
    }
}
