/*
 * Uses a white, padded RecyclerView as the whole content. Its id lets the popup's findViewById
 * return it; no adapter or layout manager is set here.
 */
package com.evrovex.diary.widget.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrovex.diary.R;

/**
 * The shop's filter popup; its conditions fill the list recycler_condition.
 */
public class ShopConditionPopup extends BasePopup {

    public ShopConditionPopup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        RecyclerView list = new RecyclerView(context);
        list.setId(R.id.recycler_condition);
        list.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * density);
        list.setPadding(padding, padding, padding, padding);
        // 280dp wide and wrapping its height; at density 2 that is 560px, with 24px of padding on
        // each side.
        list.setLayoutParams(new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        return list;
    }
}
