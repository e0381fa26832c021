/*
 * Sticker item view that hands its layout arguments to DiaryBaseView and keeps the item config
 * plus three extra strings and a type id.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.evrovex.diary.adapter.DiaryViewItem;

public class DiaryStickerView extends DiaryBaseView {
	public DiaryViewItem diaryViewItem;
	public String strType;
	public String id;
	public String discolor;
	public String  brandPasterTypeId;

	public DiaryStickerView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public DiaryStickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each string field takes the argument listed before its own name: strType gets strColor, id
	 * gets strType, and discolor gets strTypeId; the XML constructors leave all of them null.
	 */
	public DiaryStickerView(Context context, int type, DiaryViewItem config,
	                        ScrollView mScrollView, ViewGroup mContainerView, ViewGroup mPageView,
	                        String strColor, String strType,String strTypeId,String brandPasterTypeId) {
		super(context, type, config, mScrollView, mContainerView, mPageView);
		diaryViewItem = config;
		this.strType = strColor;
		id = strType;
		discolor = strTypeId;
		this.brandPasterTypeId = brandPasterTypeId;
	}
	
}
