/*
 * Finds a label item's title TextView and close ImageView by id, stores them in a CoverViewHolder
 * and nulls both on unbind; if either id is missing from the layout, binding fails.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SaveDiaryTasteAdapter$CoverViewHolder$$ViewBinder<T extends SaveDiaryTasteAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
		target.close = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.close, "field 'close'"), R.id.close, "field 'close'");
	}

	@Override
	public void unbind(T target) {
		target.title = null;
		target.close = null;
	}
}
