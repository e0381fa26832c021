/*
 * Applies the same spacing rules as the grid decoration, but for a StaggeredGridLayoutManager.
 * Spans split one spacing value by span-index parity: top and bottom in horizontal mode, left and
 * right otherwise. In vertical mode the top inset is chosen by needTop, hasHeader or adapter
 * position. The span index is the column the item landed in, which in a staggered grid need not
 * follow adapter order.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration{
	    private int space;
	    private boolean needTop;
	    private boolean hasHeader = false;
	    private boolean isHorizontal = false;

	    public StaggeredGridItemDecoration(int space, boolean needTop) {
	        this.space = space;
	        this.needTop = needTop;
	    }
	    public StaggeredGridItemDecoration(int space, boolean needTop, boolean isHorizontal) {
	        this.space = space;
	        this.needTop = needTop;
	        this.isHorizontal = isHorizontal;
	    }
	    public StaggeredGridItemDecoration(boolean hasHeader, int space, boolean needTop) {
	        this.hasHeader = hasHeader;
	        this.space = space;
	        this.needTop = needTop;
	    }
	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                               RecyclerView.State state) {
	    	// Casting to staggered params throws ClassCastException under any other layout
	    	// manager.
	    	StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
	    	if (isHorizontal) {
				if (layoutParams.getSpanIndex() % 2 == 0) {
					outRect.top = space;
					outRect.bottom = space / 2;
				} else {
					outRect.top = space / 2;
					outRect.bottom = space;
				}
			} else {
				if (needTop) {
	                outRect.top = space;
	            } else if (hasHeader) {
	                
	                // With hasHeader, the first three adapter positions get no top inset; with
	                // neither flag set, only position 0 does.
	                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1
	                        || parent.getChildAdapterPosition(view) == 2) {
	                    outRect.top = 0;
	                } else {
	                    outRect.top = space;
	                }
	            } else {
	                if (parent.getChildAdapterPosition(view) == 0) {
	                    outRect.top = 0;
	                }else{
	                    outRect.top = space;
	                }
	            }
	            // Even columns take the full space on the left and half on the right, and odd
	            // columns take the reverse. Two columns with space 12 therefore show 12, then 6+6,
	            // then 12 across the row.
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
