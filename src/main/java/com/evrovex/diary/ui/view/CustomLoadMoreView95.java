/*
 * Builds its row in code rather than from a layout: a 95dp FrameLayout holding a 24dp ProgressBar
 * and two TextViews, all centered horizontally 12dp below the top, so they occupy the same spot.
 * The three getters return the generated IDs of those views, one for each load-more state. Both
 * texts start GONE.
 */
package com.evrovex.diary.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evrovex.diary.R;

/**
 * The load-more row of the home feeds: a spinner while loading, a retry text on failure and a
 * "no more" text at the end, in a 95dp band so the last row clears the bottom tab bar.
 */
public class CustomLoadMoreView95 extends LoadMoreView {

    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // At density 3, 95dp is 285px, 12dp is 36px and the spinner's 24dp is 72px.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (95 * density)));
        // Template params; each TextView gets its own copy below, because one LayoutParams object
        // should not be shared by several children.
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        top.topMargin = (int) (12 * density);

        ProgressBar loading = new ProgressBar(context);
        loading.setId(LOADING_ID);
        int size = (int) (24 * density);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The spinner has a fixed size, so it gets its own params and only borrows the 12dp top
        // margin.
        loadingParams.topMargin = top.topMargin;
        root.addView(loading, loadingParams);
        root.addView(text(context, FAIL_ID, R.string.load_more_fail), new FrameLayout.LayoutParams(top));
        root.addView(text(context, END_ID, R.string.load_more_end), new FrameLayout.LayoutParams(top));
        return root;
    }

    /**
     * Makes a 13sp grey TextView with the given ID and string, hidden until its state is shown.
     */
    private static TextView text(Context context, int id, int textRes) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(textRes);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#999999"));
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getLayoutId() {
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
