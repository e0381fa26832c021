package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

/**
 * How many free cut-outs the user has and has used.
 */
public class SegmentPicTipsEntity extends BaseEntity {
    private int freeNum;
    private int num;

    public int getFreeNum() {
        return freeNum;
    }

    public int getNum() {
        return num;
    }
}
