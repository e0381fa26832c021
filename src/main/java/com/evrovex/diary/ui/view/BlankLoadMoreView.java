/*
 * Builds its row in code: a 60dp FrameLayout holding three empty full-size Views, whose IDs the
 * three getters return, one for each load-more state.
 */
package com.evrovex.diary.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * A load-more row that shows nothing in any state: only an empty 60dp band at the end of the
 * list, for lists whose paging is done elsewhere.
 */
public class BlankLoadMoreView extends LoadMoreView {

    /**
     * Generated once when the class loads and shared by every instance; each stays unique within
     * the process.
     */
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        int height = (int) (60 * parent.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Each state view is an empty MATCH_PARENT View, so whichever one is visible, the row
        // keeps its 60dp height and draws nothing.
        for (int id : new int[]{LOADING_ID, FAIL_ID, END_ID}) {
            View blank = new View(parent.getContext());
            blank.setId(id);
            root.addView(blank, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public int getLayoutId() {
        // 0 names no layout resource; the row comes from createView.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
