/*
 * Builds dialogs from a layout and a binding callback. Setters store the window settings before
 * show(); onCreateView inflates the layout that intLayoutId() names and passes a ViewHolder to
 * convertView; onStart applies the stored settings to the dialog window through initParams. Every
 * setting, the layout id included, goes into the saved state and is read back in onCreate, so a
 * dialog the system recreates keeps its size, position and cancel behaviour.
 */
package com.evrovex.diary.widget.dialog.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog fragment that inflates intLayoutId(), hands the views to convertView and sizes its
 * window from the values set here. Width, height and margin are in dp: a width of 0 fills the
 * screen less the margin on each side, a height of 0 wraps the content.
 */
public abstract class BaseDialog extends DialogFragment {

    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String POSITION = "position";
    private static final String OUT_CANCEL = "out_cancel";
    private static final String ANIM = "anim_style";
    private static final String LAYOUT = "layout_id";

    private int mMargin;
    private int mWidth;
    private int mHeight;
    private float mDimAmount = 0.5f;
    private int mPosition = Gravity.CENTER;
    private boolean mOutCancel = true;
    @StyleRes
    private int mAnimStyle;
    @LayoutRes
    protected int mLayoutId;

    /**
     * Called on each view creation, and its result is kept in mLayoutId so that it is saved with
     * the other settings.
     */
    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    /** The window animation used when setAnimStyle was not called; 0 for none. */
    int defaultAnimStyle() {
        // Package-private, so only classes in this package, such as BaseDialogNoAnim, can replace
        // it. A dialog at the bottom gets the input-method window animation, and any other
        // position gets the platform dialog animation.
        return mPosition == Gravity.BOTTOM ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The bundle is null on a first creation, so the setter values stand. On recreation the
        // saved values replace them before onCreateView and onStart read them.
        if (savedInstanceState != null) {
            mMargin = savedInstanceState.getInt(MARGIN);
            mWidth = savedInstanceState.getInt(WIDTH);
            mHeight = savedInstanceState.getInt(HEIGHT);
            mDimAmount = savedInstanceState.getFloat(DIM);
            mPosition = savedInstanceState.getInt(POSITION);
            mOutCancel = savedInstanceState.getBoolean(OUT_CANCEL);
            mAnimStyle = savedInstanceState.getInt(ANIM);
            mLayoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutId = intLayoutId();
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, mMargin);
        outState.putInt(WIDTH, mWidth);
        outState.putInt(HEIGHT, mHeight);
        outState.putFloat(DIM, mDimAmount);
        outState.putInt(POSITION, mPosition);
        outState.putBoolean(OUT_CANCEL, mOutCancel);
        outState.putInt(ANIM, mAnimStyle);
        outState.putInt(LAYOUT, mLayoutId);
    }

    private void initParams() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves the inflated layout's own background as the
            // only one that shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = mDimAmount;
            lp.gravity = mPosition;
            if (mWidth == 0) {
                // Example: a 1080px-wide screen at density 3 with margin 15 gives 1080 - 2 * 45 =
                // 990px.
                lp.width = getResources().getDisplayMetrics().widthPixels - 2 * dp2px(mMargin);
            } else {
                lp.width = dp2px(mWidth);
            }
            lp.height = mHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(mHeight);
            // An explicit style wins. A default of 0, as in BaseDialogNoAnim, leaves the window's
            // animation as it is.
            int anim = mAnimStyle != 0 ? mAnimStyle : defaultAnimStyle();
            if (anim != 0) {
                window.setWindowAnimations(anim);
            }
            window.setAttributes(lp);
        }
        // Both back-key and outside-tap dismissal follow this one flag.
        setCancelable(mOutCancel);
        getDialog().setCanceledOnTouchOutside(mOutCancel);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 15dp at density 2.625 gives 39.375 + 0.5 = 39.875, which
        // truncates to 39.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Setters only store values and return this for chaining; the window takes them at the next
     * onStart.
     */
    public BaseDialog setMargin(int margin) {
        mMargin = margin;
        return this;
    }

    public BaseDialog setWidth(int width) {
        mWidth = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        mHeight = height;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BaseDialog setPosition(int position) {
        mPosition = position;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    public BaseDialog setAnimStyle(@StyleRes int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /** Shows the dialog, removing it first if it is already added. */
    public BaseDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // A fragment can be added only once, so an already added dialog is removed in its own
        // transaction before a new transaction adds it again.
        if (isAdded()) {
            ft.remove(this).commit();
            ft = manager.beginTransaction();
        }
        // The current time gives each show a fresh tag. The state-loss commit lets show run even
        // after the host has saved its state.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        ft.commitAllowingStateLoss();
        return this;
    }
}
