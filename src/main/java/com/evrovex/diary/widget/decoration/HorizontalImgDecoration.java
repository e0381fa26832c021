/*
 * Sets only the left inset of each item. The adapter's first item gets firstpx and every other
 * item gets otherpx, so a row can start with a different margin than the gaps between images.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalImgDecoration extends RecyclerView.ItemDecoration{
	    private int firstpx;
	    private int otherpx;

	    public HorizontalImgDecoration(int firstpx, int otherpx) {
		    this.firstpx = firstpx;
		    this.otherpx = otherpx;
		}
	    
		@Override
        public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = firstpx;
            }else{
            	outRect.left = otherpx;
            }
		}
	}
