/*
 * Holds one read-only image value for a lace; it is null when absent.
 */
package com.evrovex.diary.network.newentity;

import java.io.Serializable;

/**
 * A VIP lace.
 */
public class LaceVipDetailEntity implements Serializable {
    private String resimg;

    public String getResimg() {
        return resimg;
    }
}
