/*
 * Looks up seven views of a book-cover item by resource id and stores them, cast to their widget
 * types, in a CoverViewHolder; unbind sets the same seven fields back to null. Each lookup uses
 * findRequiredView, so every id must exist in the item layout and match the field's type.
 * Otherwise binding fails with a message naming that field.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SaveDiaryDiaryBookAdapterNew$CoverViewHolder$$ViewBinder<T extends SaveDiaryDiaryBookAdapterNew.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// castView fails if the view with this id is not the field's type, for example if
		// book_layout is no longer a RelativeLayout.
		target.book_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.book_layout, "field 'book_layout'"), R.id.book_layout, "field 'book_layout'");
		target.ivCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'"), R.id.iv_cover, "field 'ivCover'");
		target.ivLock = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'"), R.id.iv_lock, "field 'ivLock'");
		target.diaryBookName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'diaryBookName'"), R.id.tv_diary_book_name, "field 'diaryBookName'");
		target.selected = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.selected, "field 'selected'"), R.id.selected, "field 'selected'");
		target.lock_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lock_img, "field 'lock_img'"), R.id.lock_img, "field 'lock_img'");
		target.share_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_tv, "field 'share_tv'"), R.id.share_tv, "field 'share_tv'");
	}

	@Override
	public void unbind(T target) {
		// Every field assigned in bind is nulled here.
		target.book_layout = null;
		target.ivCover = null;
		target.ivLock = null;
		target.diaryBookName = null;
		target.selected = null;
		target.lock_img = null;
		target.share_tv = null;
	}
}
