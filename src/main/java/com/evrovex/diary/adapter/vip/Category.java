/*
 * Immutable holder for a non-null category title row.
 */
package com.evrovex.diary.adapter.vip;

import android.support.annotation.NonNull;

public class Category {

    @NonNull
    public final String text;

    public Category(@NonNull String text) {
        this.text = text;
    }
}
