package com.evrovex.diary.widget.popup_window;

import android.content.Context;

import com.evrovex.diary.R;

/**
 * The tip about fast delivery shown at the order screen's express row.
 */
public class FastExpressPopup extends BasePopup {

    public FastExpressPopup(Context context) {
        super(context);
    }

    @Override
    protected int onCreateContentLayout() {
        return R.layout.popup_fast_express;
    }
}
