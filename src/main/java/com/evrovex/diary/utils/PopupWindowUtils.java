/*
 * Shows bottom-anchored popup sheets over an Activity and passes taps on their rows to an
 * OnItemClickListener. Each show method inflates its own layout into a full-width, content-height
 * PopupWindow, shows it at the bottom of the anchor view's window, dims the host Activity to half
 * alpha, and registers a dismiss listener that restores full alpha and clears the shared static
 * fields. Only the most recently shown popup is held in those fields, and each button dismisses
 * that popup through dismissPopupWindow before it calls the listener. The context argument is cast
 * to Activity, so callers must pass an Activity.
 */
package com.evrovex.diary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovex.diary.R;

public class PopupWindowUtils {
    /**
     * Holds the popup created by the latest show call; dismissPopupWindow acts only on this one,
     * and the dismiss listener resets it to null.
     */
    private static PopupWindow window;
    /**
     * Root of the inflated layout; the row views are looked up from it after the popup is shown.
     */
    private static View mPopupView;

    public static void showPopupWindow(String one, String two, View view, final Context context, final OnItemClickListener onItemClickListener) {
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_chat, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with a non-null background, lets the back key and touches
        // outside close the popup, which then runs the dismiss listener below.
        window.setFocusable(true);
        // A fully transparent drawable gives the window the background it needs for outside-touch
        // dismissal while the layout keeps its own look.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the host Activity's whole window to half opacity while the sheet is up; the dismiss
        // listener sets it back to 1.
        backgroundAlpha((Activity) context, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
                // Clearing the references after dismissal means a later dismissPopupWindow call
                // finds null and does nothing.
                window = null;
                mPopupView = null;
            }
        });

        TextView jubao = mPopupView.findViewById(R.id.jubao);
        TextView black = mPopupView.findViewById(R.id.black);
        TextView cancel = mPopupView.findViewById(R.id.cancel);
        LinearLayout jubaoLayout = mPopupView.findViewById(R.id.jubao_layout);
        LinearLayout blackLayout = mPopupView.findViewById(R.id.black_layout);
        // Both labels come from the caller, so the same layout serves any pair of actions; the
        // cancel label stays as the layout defines it.
        jubao.setText(one);
        black.setText(two);

        // The whole row layout takes the tap, not just its text. The popup is dismissed first and
        // the callback runs only when a listener was given; with a null listener the row just
        // closes the sheet.
        jubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (onItemClickListener != null) {
                    onItemClickListener.onFirstClick();
                }
            }
        });

        blackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (onItemClickListener != null) {
                    onItemClickListener.onSecondClick();
                }
            }
        });

        // Cancel only dismisses and never reaches the listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Shows a prompt text with one confirm button and a cancel button; confirm reports through
     * onSecondClick, and this popup never calls onFirstClick.
     */
    public static void showConfirmPopupWindow(String tips, String yes, View view, final Context context, final OnItemClickListener onItemClickListener) {
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_confirm_tips, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha((Activity) context, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
                window = null;
                mPopupView = null;
            }
        });

        TextView tipsTv = mPopupView.findViewById(R.id.tips);
        TextView confirmTv = mPopupView.findViewById(R.id.confirm);
        TextView cancelTv = mPopupView.findViewById(R.id.cancel);

        tipsTv.setText(tips);
        confirmTv.setText(yes);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (onItemClickListener != null) {
                    onItemClickListener.onSecondClick();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Same setup as the confirm popup on a different layout, but here the tips text is tappable
     * too: it calls onFirstClick, the confirm text calls onSecondClick, and cancel only closes.
     */
    public static void showTwoConditionPopupWindow(String tips, String yes, View view, final Context context, final OnItemClickListener onItemClickListener) {
        mPopupView = LayoutInflater.from(context).inflate(R.layout.popup_condition, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha((Activity) context, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
                window = null;
                mPopupView = null;
            }
        });

        TextView tipsTv = mPopupView.findViewById(R.id.tips);
        TextView confirmTv = mPopupView.findViewById(R.id.confirm);
        TextView cancelTv = mPopupView.findViewById(R.id.cancel);

        tipsTv.setText(tips);
        confirmTv.setText(yes);

        tipsTv.setOnClickListener(v -> {
            dismissPopupWindow();
            if (onItemClickListener != null) {
                onItemClickListener.onFirstClick();
            }
        });

        confirmTv.setOnClickListener(v -> {
            dismissPopupWindow();
            if (onItemClickListener != null) {
                onItemClickListener.onSecondClick();
            }
        });

        cancelTv.setOnClickListener(v -> dismissPopupWindow());
    }

    public interface OnItemClickListener {
        void onFirstClick();
        void onSecondClick();
    }

    /**
     * Closes the popup currently held, if it is showing; once it has been dismissed this is a
     * no-op, because the dismiss listener sets window to null.
     */
    private static void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Reads the Activity window's attributes, changes alpha and writes them back with
     * setAttributes, since a change to the returned object alone does not take effect. Called with
     * 0.5f on show and 1f on dismiss; FLAG_DIM_BEHIND stays set after the restore.
     */
    private static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
