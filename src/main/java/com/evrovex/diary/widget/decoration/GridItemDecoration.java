/*
 * Computes item insets for a RecyclerView laid out by a GridLayoutManager, splitting one spacing
 * value between neighbouring spans by span-index parity. In horizontal mode the split applies to
 * top and bottom. Otherwise it applies to left and right, and the top inset is chosen by needTop,
 * hasHeader or the item's adapter position.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
	    private int space;
	    private boolean needTop;
	    private boolean isHorizontal = false;
	    /**
	     * Read only in horizontal mode, where a value of 3 also zeroes the left and right insets.
	     */
	    private int spanCount = 2;
	    private boolean hasHeader = false;

	    public GridItemDecoration(int space, boolean needTop) {
	        this.space = space;
	        this.needTop = needTop;
	    }
	    
	    public GridItemDecoration(int space, boolean needTop, boolean isHorizontal) {
	        this.space = space;
	        this.needTop = needTop;
	        this.isHorizontal = isHorizontal;
	    }
	    
	    public GridItemDecoration(int space, boolean needTop, boolean isHorizontal, int spanCount) {
	        this.space = space;
	        this.needTop = needTop;
	        this.isHorizontal = isHorizontal;
	        this.spanCount = spanCount;
	    }
	    
	    public GridItemDecoration(boolean hasHeader, int space, boolean needTop) {
	        this.hasHeader = hasHeader;
	        this.space = space;
	        this.needTop = needTop;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                               RecyclerView.State state) {
	        // This cast throws ClassCastException if the RecyclerView's layout manager does not
	        // attach GridLayoutManager params to its children.
	        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

	        if (isHorizontal) {
	            if (spanCount == 3) {
	                // With three spans, indexes 0 and 2 both count as even and get the larger top
	                // inset, while index 1 gets the larger bottom inset.
	                if (layoutParams.getSpanIndex() % 2 == 0) {
		                outRect.top = space;
		                outRect.bottom = space / 2;
		            } else {
			            outRect.top = space / 2;
		                outRect.bottom = space;
		            }
	                outRect.left = 0;
	                outRect.right = 0;
	            } else {
	                if (layoutParams.getSpanIndex() % 2 == 0) {
		                outRect.top = space;
		                outRect.bottom = space / 2;
		            } else {
			            outRect.top = space / 2;
		                outRect.bottom = space;
		            }
	            }
	        } else {
	            if (needTop) {
	                outRect.top = space;
	            } else if (hasHeader) {

	                // When hasHeader is set, positions 0 to 2 get no top inset, so the first three
	                // adapter items sit flush with the top.
	                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1
	                        || parent.getChildAdapterPosition(view) == 2) {
	                    outRect.top = 0;
	                } else {
	                    outRect.top = space;
	                }

	            } else {
	                if (parent.getChildAdapterPosition(view) == 0) {
	                    outRect.top = 0;
	                } else {
	                    outRect.top = space;
	                }
	            }
	            // Even spans get the full space on the left and half on the right, and odd spans
	            // get the reverse. With two spans and space 20, this gives 20 at each outer edge
	            // and 10+10 = 20 between columns. An odd space loses a pixel to integer division:
	            // 15 gives 7+7 = 14 in the middle.
	            if (layoutParams.getSpanIndex() % 2 == 0) {
	                outRect.left = space;
	                outRect.right = space / 2;
	            } else {
	                outRect.left = space / 2;
	                outRect.right = space;
	            }
	        }
	    }
	}
