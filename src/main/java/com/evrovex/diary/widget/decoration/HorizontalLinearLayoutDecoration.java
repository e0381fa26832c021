/*
 * For a horizontal LinearLayoutManager, sets left and right insets so the outer edges get the full
 * space and adjacent items each take half of it. The first item can get extra leading room through
 * needLeft and leftSpace. Vertical lists receive no offsets.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalLinearLayoutDecoration extends RecyclerView.ItemDecoration{
	    private int space;
	    private boolean needLeft;
	    private int leftSpace;

	    public HorizontalLinearLayoutDecoration(int space) {
	        this.space = space;
	    }

	    public HorizontalLinearLayoutDecoration(int space, boolean needLeft, int leftSpace) {
	        this.space = space;
	        this.needLeft = needLeft;
	        this.leftSpace = leftSpace;
	    }
	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	    	// The cast assumes a LinearLayoutManager or a subclass of it; any other manager throws
	    	// ClassCastException.
	    	LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
	        if(manager.getOrientation() == OrientationHelper.HORIZONTAL){
	        	if(parent.getChildAdapterPosition(view) == 0){
	        		if (needLeft) {
	        			// For example, space 16 and leftSpace 24 give the first item a left inset
	        			// of 40 and a right inset of 8.
	        			outRect.left = space + leftSpace;
		        		outRect.right = space/2;
					}else{
						outRect.left = space;
		        		outRect.right = space/2;
					}
	        	}else if(parent.getChildAdapterPosition(view) == manager.getItemCount() - 1){
	        		outRect.left = space/2;
	        		outRect.right = space;
	        	}else{
	        		outRect.left = space/2;
	        		outRect.right = space/2;
	        	}
	        }
	    }
	}
