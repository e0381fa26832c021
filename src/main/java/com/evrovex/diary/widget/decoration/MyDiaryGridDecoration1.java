/*
 * Applies fixed left, top and right insets to every item, and bottompx below each item except the
 * adapter's first, which gets no bottom inset.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyDiaryGridDecoration1 extends RecyclerView.ItemDecoration{
	    private int leftpx;
	    private int toppx;
	    private int rightpx;
	    private int bottompx;

	    public MyDiaryGridDecoration1(int leftpx, int toppx, int rightpx, int bottompx) {
		    this.leftpx = leftpx;
		    this.toppx = toppx;
		    this.rightpx = rightpx;
		    this.bottompx = bottompx;
		}
	    
		@Override
        public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.left = leftpx;
			outRect.top = toppx;
			outRect.right = rightpx;
			// getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view being
			// removed, which lands in the bottompx branch.
			if (parent.getChildAdapterPosition(view) == 0) {
                outRect.bottom = 0;
            }else{
                outRect.bottom = bottompx;
            }
		}
	}
