/*
 * Displays a two-item menu near an anchor view as soon as it is constructed. There is no show
 * method and the window is not stored, so creating the object is what displays the popup. Each
 * item dismisses the popup first and then calls the matching listener method when a listener was
 * given.
 */
package com.evrovex.diary.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.utils.DensityUtil;

public class MarketManagerPopupWindow {

    public MarketManagerPopupWindow(Context context, OnClickListener listener, View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_market_manager, null, false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The listener may be null; the popup still closes on either item.
        contentView.findViewById(R.id.rl_purchased_template).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onClickTemplate();
            }
        });
        contentView.findViewById(R.id.rl_material_management).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (listener != null) {
                listener.onClickManager();
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x is the app width minus dip2px(126), so the popup's left edge sits that far from the
        // right edge regardless of where the anchor is. y is the anchor's bottom edge in screen
        // coordinates raised by dip2px(12), so the popup overlaps the anchor slightly.
        int x = DiaryApplication.getWidth() - DensityUtil.dip2px(126);
        int y = location[1] + anchor.getHeight() - DensityUtil.dip2px(12);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnClickListener {
        void onClickTemplate();

        void onClickManager();
    }
}
