/*
 * Insets grid items under either a GridLayoutManager or a StaggeredGridLayoutManager. Each span
 * gets half the spacing on its inner side, chosen by span-index parity, and every item gets a
 * bottom gap that shrinks to a third when hasShadow is set. Any other layout manager leaves the
 * offsets untouched.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridItemDecorationExt extends RecyclerView.ItemDecoration{
	    private int space;
	    private boolean hasShadow = false;

	    public GridItemDecorationExt(int space) {
	        this.space = space;
	    }

	    public GridItemDecorationExt(int space, boolean hasShadow) {
	        this.space = space;
	        this.hasShadow = hasShadow;
	    }
	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                               RecyclerView.State state) {
	    	// The manager type is checked first because each manager attaches its own LayoutParams
	    	// class, and casting to the wrong one would throw.
	    	if(parent.getLayoutManager() instanceof GridLayoutManager){
	    		GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
	        	if (layoutParams.getSpanIndex() % 2 == 0) {
	                outRect.left = space;
	                outRect.right = space / 2;
	            } else {
	                outRect.left = space / 2;
	                outRect.right = space;
	            }
	        	if (hasShadow) {
	                // This uses integer division, so space 30 gives a bottom inset of 10 and space
	                // 10 gives 3.
	                outRect.bottom = space / 3;
	            }else {
				     outRect.bottom = space;
				}
	    	}else if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager){
	    		StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
	        	if (layoutParams.getSpanIndex() % 2 == 0) {
	                outRect.left = space;
	                outRect.right = space / 2;
	            } else {
	                outRect.left = space / 2;
	                outRect.right = space;
	            }
	        	if (hasShadow) {
	                outRect.bottom = space / 3;
	            }else {
				     outRect.bottom = space;
				}
	        	
	    	}
	    }
	}
