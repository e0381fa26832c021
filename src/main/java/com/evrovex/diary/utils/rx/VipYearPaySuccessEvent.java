/*
 * Has no fields; receivers react to the class type alone.
 */
package com.evrovex.diary.utils.rx;

public class VipYearPaySuccessEvent {
    /**
     * 支付vip成功
     */
    public VipYearPaySuccessEvent() {

    }


}
