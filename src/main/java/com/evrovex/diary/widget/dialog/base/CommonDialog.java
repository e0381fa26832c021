/*
 * Lets a caller build a dialog without writing a subclass. intLayoutId returns the id given to
 * setLayoutId, so that must be set before show, and binding is handed to the listener.
 */
package com.evrovex.diary.widget.dialog.base;

import android.support.annotation.LayoutRes;

/**
 * A BaseDialog whose layout and view binding are handed in by the caller.
 */
public class CommonDialog extends BaseDialog {

    private ViewConvertListener mConvertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    @Override
    public int intLayoutId() {
        return mLayoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // With no listener the layout shows unbound. The listener is not part of the saved state.
        if (mConvertListener != null) {
            mConvertListener.convertView(holder, dialog);
        }
    }

    public CommonDialog setLayoutId(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        mConvertListener = convertListener;
        return this;
    }
}
