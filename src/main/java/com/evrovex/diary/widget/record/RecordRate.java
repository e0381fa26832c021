package com.evrovex.diary.widget.record;

/**
 * Recording speeds in the order of R.array.speed_array; getRate is the factor handed to the
 * recorder (1 is normal speed).
 */
public enum RecordRate {
    VERY_FLOW(0.5f),
    FLOW(0.75f),
    STANDARD(1f),
    FAST(1.5f),
    VERY_FAST(2f);

    private final float rate;

    RecordRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }
}
