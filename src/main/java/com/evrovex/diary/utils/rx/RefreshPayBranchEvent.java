/*
 * Carries no data; only its class type tells it apart from others.
 */
package com.evrovex.diary.utils.rx;

public class RefreshPayBranchEvent {
    public RefreshPayBranchEvent() {

    }


}
