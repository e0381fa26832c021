/*
 * Copies eleven views out of a ZanHolder's item layout into the holder's fields, and clears them
 * again. bind finds each view by its resource id through the finder, so every id must be present
 * in the inflated layout. unbind nulls the same fields so that the holder no longer references the
 * views. Fields that need a specific widget type go through castView after the lookup, while
 * rootLayout, zanLayout and imageLayout stay plain View.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class RelatedDiaryAdapter$ZanHolder$$ViewBinder<T extends RelatedDiaryAdapter.ZanHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {

		// findRequiredView does not hand back null for a missing id. ButterKnife instead raises an
		// error whose message includes the quoted field description, so a layout change that drops
		// an id fails at bind time.
		target.rootLayout = (View) finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");

		target.squareItemImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.square_item_image, "field 'squareItemImage'"), R.id.square_item_image, "field 'squareItemImage'");
		target.squareItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.square_item_title, "field 'squareItemTitle'"), R.id.square_item_title, "field 'squareItemTitle'");
		target.squareItemAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.square_item_avatar, "field 'squareItemAvatar'"), R.id.square_item_avatar, "field 'squareItemAvatar'");
		target.mVipIdentifyImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'"), R.id.img_vip_identify, "field 'mVipIdentifyImg'");
		target.medal_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'"), R.id.medal_img, "field 'medal_img'");
		target.squareItemUsername = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.square_item_username, "field 'squareItemUsername'"), R.id.square_item_username, "field 'squareItemUsername'");
		target.squareItemZan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.square_item_zan, "field 'squareItemZan'"), R.id.square_item_zan, "field 'squareItemZan'");
		target.squareAixin = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.square_aixin, "field 'squareAixin'"), R.id.square_aixin, "field 'squareAixin'");

		target.zanLayout = (View) finder.findRequiredView(source, R.id.zan_layout, "field 'zanLayout'");
		// imageLayout is filled from the square_item_layout id, not from an id that matches its
		// field name.
		target.imageLayout = (View) finder.findRequiredView(source, R.id.square_item_layout, "field 'imageLayout'");
	}

	@Override
	public void unbind(T target) {
		// These are the same fields that bind assigned, so a field added to bind needs a matching
		// null here.
		target.rootLayout = null;
		target.squareItemImage = null;
		target.squareItemTitle = null;
		target.squareItemAvatar = null;
		target.mVipIdentifyImg = null;
		target.medal_img = null;
		target.squareItemUsername = null;
		target.squareItemZan = null;
		target.squareAixin = null;
		target.zanLayout = null;
		target.imageLayout = null;
	}
}
