/*
 * Builds a 140dp-wide white menu with two 44dp label rows and no icons; each row can be found by
 * its id through findViewById.
 */
package com.evrovex.diary.widget.popup_window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovex.diary.R;

/**
 * The market's manage menu: purchased items (rl_purchased) and material management
 * (rl_material_management).
 */
public class MarketManagePopup extends BasePopup {

    public MarketManagePopup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context) {
        LinearLayout menu = menu(context, (int) (140 * context.getResources().getDisplayMetrics().density));
        // Passing 0 for both the icon and the text id gives a row with only its label.
        row(menu, R.id.rl_purchased, 0, 0, R.string.popup_purchased);
        row(menu, R.id.rl_material_management, 0, 0, R.string.popup_material_management);
        return menu;
    }
}
