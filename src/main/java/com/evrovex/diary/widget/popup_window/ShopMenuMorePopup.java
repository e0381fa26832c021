/*
 * Stacks five 44dp label rows with no icons, then a centred 40dp close image, in a menu as wide as
 * the mask. Each row and the image carry ids that findViewById can find.
 */
package com.evrovex.diary.widget.popup_window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovex.diary.R;

/**
 * The shop's full-screen more menu: cart, orders, service, VIP and coupons, closed by
 * img_dismiss.
 */
public class ShopMenuMorePopup extends BasePopup {

    public ShopMenuMorePopup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context) {
        // MATCH_PARENT carries through BasePopup's copied params, so the menu spans the full mask
        // width.
        LinearLayout menu = menu(context, ViewGroup.LayoutParams.MATCH_PARENT);
        row(menu, R.id.rl_shop_car, 0, 0, R.string.popup_shop_car);
        row(menu, R.id.rl_shop_order, 0, 0, R.string.popup_shop_order);
        row(menu, R.id.rl_shop_service, 0, 0, R.string.popup_shop_service);
        row(menu, R.id.rl_shop_vip, 0, 0, R.string.popup_shop_vip);
        row(menu, R.id.rl_coupon, 0, 0, R.string.popup_shop_coupon);
        // No click handler is set on this image here. Because the content is clickable, a tap on
        // the image also does not reach the mask's dismiss.
        ImageView dismiss = new ImageView(context);
        dismiss.setId(R.id.img_dismiss);
        dismiss.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        dismiss.setScaleType(ImageView.ScaleType.CENTER);
        dismiss.setContentDescription(context.getString(R.string.popup_close));
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        menu.addView(dismiss, lp);
        return menu;
    }
}
