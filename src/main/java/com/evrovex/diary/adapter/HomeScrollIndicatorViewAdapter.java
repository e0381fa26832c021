/*
 * Supplies the tab headers of a pager indicator from a fixed array of titles, building one bold,
 * centred 17sp text view per title.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class HomeScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private Activity mActivity;
    /**
     * Replaced by the constructor's array. getCount and getViewForTab read it directly, so a null
     * array makes them throw.
     */
    private String[] mTabs = new String[]{};

    public HomeScrollIndicatorViewAdapter(FragmentManager fragmentManager, Activity activity, String[] tabs) {
        super(fragmentManager);
        mTabs = tabs;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // The size is in scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(mActivity.getResources().getColor(R.color.second_page_textcolor3));
        textView.setText(mTabs[position]);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return null;
    }
}
