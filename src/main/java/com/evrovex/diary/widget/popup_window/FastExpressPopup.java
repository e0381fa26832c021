/*
 * Shows the fast-delivery tip as a single dark TextView with white 12sp text. The text is padded
 * on all sides and limited to a fixed width, so long text wraps downward.
 */
package com.evrovex.diary.widget.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.R;

/**
 * The tip about fast delivery shown at the order screen's express row.
 */
public class FastExpressPopup extends BasePopup {

    public FastExpressPopup(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tip = new TextView(context);
        tip.setText(R.string.popup_fast_express_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setBackgroundColor(Color.parseColor("#333333"));
        // 10dp on every side; at density 3 that is 30px, leaving 600px of the 660px width for
        // text.
        int padding = (int) (10 * density);
        tip.setPadding(padding, padding, padding, padding);
        // BasePopup's constructor copies these sizes into its FrameLayout params.
        tip.setLayoutParams(new ViewGroup.LayoutParams((int) (220 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        return tip;
    }
}
