/*
 * Holds one color string, readable only through getColor. The sample value starts with # and is
 * stored as given, not parsed into a color int.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

public class VipExclusiveColorEntity extends BaseEntity {

    /**
     * color : #e8f2fe
     */

    private String color;

    public String getColor() {
        return color;
    }

}
