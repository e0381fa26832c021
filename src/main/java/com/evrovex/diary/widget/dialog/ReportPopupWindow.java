/*
 * Opens a bottom report popup over an activity as soon as it is constructed. It dims the
 * activity's window while showing and restores full alpha on dismiss. The report row starts
 * ReportActivity with the given type and id as extras and then closes the popup, while cancel only
 * closes it. An optional name is shown in brackets, shortened when long.
 */
package com.evrovex.diary.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ReportActivity;

public class ReportPopupWindow {

    private PopupWindow window;
    private View mPopupView;

    /**
     * A value callers can pass as the type argument. It is forwarded as the "show_type" extra.
     */
    public static String REPORT_TYPE_REPLY = "reply";

    /**
     * Passes an empty name, so the user-name label is left unset.
     */
    public ReportPopupWindow(Activity activity, View rootView, String type, String id) {
        this(activity, rootView, type, id, "");
    }

    public ReportPopupWindow(final Activity activity, View rootView, String type, String id, String name) {
        init(activity, rootView, type, id, name);
    }

    private void init(final Activity activity, View rootView, String type, String id, String name) {
        mPopupView = LayoutInflater.from(activity).inflate(R.layout.popup_report, null);
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable closes on outside taps and the back key,
        // and then runs the dismiss listener.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Alpha 0.5 makes the activity half transparent behind the popup; onDismiss resets it to
        // 1.
        backgroundAlpha(activity, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }

        });
        TextView tvReport = (TextView) mPopupView.findViewById(R.id.tv_report);

        TextView tvCannel = (TextView) mPopupView.findViewById(R.id.cancel);
        TextView tvUserName = (TextView) mPopupView.findViewById(R.id.tv_report_user_name);

        tvReport.setText(activity.getResources().getString(R.string.report));

        if (!TextUtils.isEmpty(name)) {
            // Names longer than 10 characters keep their first 10 plus "...". For example, a
            // 13-character name shows as 10 characters followed by "...".
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            tvUserName.setText("(" + name + ")");
        }

        mPopupView.findViewById(R.id.rl_report).setOnClickListener(v -> {
            Intent intent = new Intent(activity, ReportActivity.class);
            intent.putExtra("show_type", type);
            intent.putExtra("code_relate", id);
            activity.startActivity(intent);
            dismissPopupWindow();
        });

        tvCannel.setOnClickListener(v -> dismissPopupWindow());
    }

    public void dismissPopupWindow() {
        // The guard makes repeat calls, or calls after an outside-tap dismissal, do nothing.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }


    /**
     * Changes the alpha of the whole activity window and sets the dim flag; both are applied
     * together through setAttributes.
     */
    public void backgroundAlpha(Activity activity, float f) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
