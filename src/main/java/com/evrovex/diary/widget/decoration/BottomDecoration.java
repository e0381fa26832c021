/*
 * Gives every item in a RecyclerView the same bottom inset of px pixels, so consecutive items are
 * separated by a fixed gap.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomDecoration extends RecyclerView.ItemDecoration{
	    private int px;

	    public BottomDecoration(int px) {
		    this.px = px;
		}
	    
		@Override
        public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = px;
		}
	}
