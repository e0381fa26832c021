package com.evrovex.diary.widget.popup_window;

import android.content.Context;

import com.evrovex.diary.R;

/**
 * The shop's full-screen more menu: cart, orders, service, VIP and coupons, closed by img_dismiss.
 */
public class ShopMenuMorePopup extends BasePopup {

    public ShopMenuMorePopup(Context context) {
        super(context);
    }

    @Override
    protected int onCreateContentLayout() {
        return R.layout.popup_shop_menu_more;
    }
}
