/*
 * Adds the code of the order just made to BaseEntity, read-only.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class CreateOrderEntity extends BaseEntity {
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
