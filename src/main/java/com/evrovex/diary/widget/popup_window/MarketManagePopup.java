package com.evrovex.diary.widget.popup_window;

import android.content.Context;

import com.evrovex.diary.R;

/**
 * The market's manage menu: purchased items (rl_purchased) and material management (rl_material_management).
 */
public class MarketManagePopup extends BasePopup {

    public MarketManagePopup(Context context) {
        super(context);
    }

    @Override
    protected int onCreateContentLayout() {
        return R.layout.popup_market_manage;
    }
}
