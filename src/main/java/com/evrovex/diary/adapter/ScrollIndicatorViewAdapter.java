/*
 * Supplies the tabs of an indicator pager. The count is the length of the tab array, and each tab
 * is a new centered TextView that fills its container and shows the tab's string at 15 sp in
 * item_des_font_color. convertView is not reused, so every call creates a fresh view.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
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

public class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	/**
	 * The empty array is replaced by the constructor's tabs, which must be non-null because
	 * getCount reads their length.
	 */
	private String[] mTabs = new String[]{};
	private Activity mActivity;
	
	public ScrollIndicatorViewAdapter(FragmentManager fragmentManager, Activity activity, String[] tabs) {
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
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(mActivity.getResources().getColor(R.color.item_des_font_color));
		textView.setText(mTabs[position]);
		return textView;
	}


	@Override
	public Fragment getFragmentForPage(int position) {
		return null;
	}
}
