package com.evrovex.diary.widget.indicator;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that grows to full size and blends to its selected colour as the pager moves onto
 * it, and shrinks to minScale in its normal colour as the pager leaves it. With text display mode
 * 1 the selected title is also set in bold.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    /** The selected title is bold, the others regular. */
    public static final int TEXT_DISPLAY_MODE_BOLD_SELECTED = 1;

    private float mMinScale = 0.75f;
    private int mTextDisplayMode;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setTextDisplayMode(int textDisplayMode) {
        mTextDisplayMode = textDisplayMode;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (mTextDisplayMode == TEXT_DISPLAY_MODE_BOLD_SELECTED) {
            setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (mTextDisplayMode == TEXT_DISPLAY_MODE_BOLD_SELECTED) {
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
