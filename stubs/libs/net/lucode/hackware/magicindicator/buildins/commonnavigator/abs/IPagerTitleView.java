// Stand-in for IPagerTitleView of the MagicIndicator library (net.lucode.hackware.magicindicator),
// written from this app's callers: a tab title of a CommonNavigator, told when it becomes the
// selected one, stops being it, and how far it is left or entered while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; leavePercent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title; enterPercent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
