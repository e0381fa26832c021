// Stand-in for IPagerIndicator of the MagicIndicator library (net.lucode.hackware.magicindicator),
// written from this app's callers: the mark a CommonNavigator draws at its selected title (a view
// laid over the titles), following the pager as it scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The bounds of every title, in the indicator's coordinates, after the titles are laid out;
     * index i is the title of page i.
     */
    void onPositionDataProvide(List<Rect> positions);
}
