package com.evrovex.diary.widget.popup_window;

import android.content.Context;

import com.evrovex.diary.R;

/**
 * The shop's filter popup; its conditions fill the list recycler_condition.
 */
public class ShopConditionPopup extends BasePopup {

    public ShopConditionPopup(Context context) {
        super(context);
    }

    @Override
    protected int onCreateContentLayout() {
        return R.layout.popup_shop_condition;
    }
}
