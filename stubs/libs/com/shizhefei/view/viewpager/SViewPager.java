// Stand-in for SViewPager of the shizhefei indicator library (com.shizhefei.view): the ViewPager
// placed in layouts to be driven by an IndicatorViewPager. The support ViewPager does the work.
package com.shizhefei.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SViewPager extends ViewPager {

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
