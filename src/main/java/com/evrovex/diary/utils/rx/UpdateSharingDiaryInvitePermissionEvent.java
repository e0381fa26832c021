/*
 * Holds one int permission; the constructor accepts any int, not just 0 or 1.
 */
package com.evrovex.diary.utils.rx;

public class UpdateSharingDiaryInvitePermissionEvent {
    /**
     * 0:非Admin 可查看/设置成员邀请权限
     * 1:Admin 可查看/设置成员邀请权限
     */
    public int permission;

    public UpdateSharingDiaryInvitePermissionEvent(int permission) {
        this.permission = permission;
    }
}
