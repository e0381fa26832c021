/*
 * Adds vertical spacing between the items of a vertical LinearLayoutManager. TOP puts the space
 * above every item, and BOTTOM puts it below, optionally adding space above the first item.
 * Horizontal lists get no offsets.
 */
package com.evrovex.diary.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutDecoration extends RecyclerView.ItemDecoration{
	    private int space;
	    private boolean includeEdge = false;
	    /**
	     * Defaults to TOP, so the single-argument constructor spaces items from above and
	     * includeEdge has no effect.
	     */
	    private DIRECTION direction = DIRECTION.TOP;

	    public LinearLayoutDecoration(int space) {
	        this.space = space;
	    }

	    public LinearLayoutDecoration(int space, boolean includeEdge, DIRECTION direction) {
	        this.space = space;
	        this.includeEdge = includeEdge;
	        this.direction = direction;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
	                               RecyclerView.State state) {
	    	LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
	        if(manager.getOrientation() == OrientationHelper.VERTICAL){
	            if(direction == DIRECTION.TOP){
	                outRect.top = space;
	            }else{
	                outRect.bottom = space;
	                // includeEdge matters only in BOTTOM mode. It adds space above the first item,
	                // so the list has equal spacing at both ends.
	                if(includeEdge) {
	                	if (parent.getChildAdapterPosition(view) == 0) {
	                        outRect.top = space;
	                    } else {
							outRect.top = 0;
						}
	                }
	            }
	        }
	    }

	    public enum DIRECTION{
	        TOP,BOTTOM
	    }
	}
