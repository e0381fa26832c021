// Stand-in for the ScrollBar interface of the shizhefei indicator library (com.shizhefei.view),
// written from this app's callers: the bar an indicator draws under (or behind) its selected tab,
// moving with the pager. Implemented by DrawableBar and ColorBar.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** BOTTOM keeps room for the bar below the tabs; BOTTOM_FLOAT draws it over their bottom edge. */
    enum Gravity {
        BOTTOM, BOTTOM_FLOAT
    }

    Gravity getGravity();

    /** Width of the bar under a tab of the given width. */
    int getWidth(int tabWidth);

    /** Height of the bar for tabs of the given height. */
    int getHeight(int tabHeight);

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
