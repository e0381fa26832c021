/*
 * Supplies tab views for a ScrollIndicatorView pager. getCount follows the tab title list, and
 * getViewForTab inflates or reuses a TextView and sets its title, size, color, padding and
 * gravity. getFragmentForPage returns null for every position. setTabFontSize changes the size
 * used for later tab views and notifies the adapter.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.utils.DensityUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class IndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<String> mTabList;
    private Context mContext;
    private int mTabFontSize = 15;

    public IndicatorAdapter(Context context, FragmentManager fragmentManager, List<String> tabList, ScrollIndicatorView indicator) {
        super(fragmentManager);
        this.mContext = context;
        this.mTabList = tabList;
        // Selected and unselected sizes and colors are identical, so a tab change alters neither.
        // The size is read from mTabFontSize here, so a later setTabFontSize does not reach this
        // listener.
        if (indicator != null) {
            float unSelectSize = mTabFontSize;
            float selectSize = mTabFontSize;
            int selectColor = Color.parseColor("#33322F");
            int unSelectColor = selectColor;
            indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        }
    }

    @Override
    public int getCount() {
        return mTabList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Recycled views are reused as they are; the cast below needs the root of home_top to be a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabFontSize);
        textView.setText(mTabList.get(position));

        textView.setTextColor(ContextCompat.getColor(mContext, R.color.item_title_font_color));
        // Gives 24dp of horizontal and 3dp of vertical padding, converted to pixels for the screen
        // density.
        int ww = DensityUtil.dip2px(24.0f);
        int hh = DensityUtil.dip2px(3.0f);
        textView.setPadding(ww, hh, ww, hh);
        textView.setGravity(Gravity.BOTTOM);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return null;
    }

    public void setTabFontSize(int tabFontSize) {
        this.mTabFontSize = tabFontSize;
        // Notifies the adapter so that rebuilt tab views pick up the new size.
        notifyDataSetChanged();
    }
}
