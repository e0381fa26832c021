/*
 * Wires DiaryBrandFragment's three views from the layout by id: bind looks up each required view,
 * casts it where the field has a narrower type and stores it on the target, and unbind nulls those
 * same fields. Any of the three ids missing from the inflated layout makes findRequiredView fail
 * during bind.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryBrandFragment$$ViewBinder<T extends DiaryBrandFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.recycler_brand_name, "field 'mRecyclerViewName'");
		target.mRecyclerViewName = finder.<RecyclerView>castView(view, R.id.recycler_brand_name,
				"field 'mRecyclerViewName'");
		view = finder.findRequiredView(source, R.id.frame_brand, "field 'mFrameLayout'");
		target.mFrameLayout = finder.<FrameLayout>castView(view, R.id.frame_brand, "field 'mFrameLayout'");
		// The go-to-market field is declared as a plain View, so it is stored without a castView
		// step.
		view = finder.findRequiredView(source, R.id.tv_go_to_brand_market, "field 'mGoToMarketView'");
		target.mGoToMarketView = view;
	}

	@Override
	public void unbind(T target) {
		// After unbind these fields are null, which is what the null check in the fragment's
		// network callback tests for.
		target.mRecyclerViewName = null;
		target.mFrameLayout = null;
		target.mGoToMarketView = null;
	}
}
