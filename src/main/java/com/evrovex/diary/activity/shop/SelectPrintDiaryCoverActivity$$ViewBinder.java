/*
 * Connects the cover-editing screen's layout to its activity. bind looks up each required view in
 * source by resource id, casts it to the declared field type and stores it in the target's field.
 * It also attaches click handlers that all route to target.onViewClicked. unbind later clears the
 * view fields. bind must run before the activity touches any field, since each field stays null
 * until then; the listeners attached here stay on their views after unbind.
 */
package com.evrovex.diary.activity.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evrovex.diary.R;

/**
 * T is bounded by the activity type, so the binder can write directly to its package-visible
 * fields and call onViewClicked; subclasses of the activity are accepted as well.
 */
public class SelectPrintDiaryCoverActivity$$ViewBinder<T extends SelectPrintDiaryCoverActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups follow the order of the fields in the activity, and each lookup is required, so a
     * layout lacking any of these ids fails here rather than leaving a null field for later code.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is consumed by its cast or
        // listener setup before the next lookup overwrites it.
        View view;
        // The quoted text names the field and handler the id feeds, and serves to describe the
        // target in the error raised when the view is missing or of the wrong type.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleBarTV'");
        target.mTitleBarTV = finder.castView(view, R.id.title, "field 'mTitleBarTV'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
        target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
        // The same view is both stored and made clickable. The debouncing wrapper drops a click
        // that follows another too closely, and the clicked view is passed on so onViewClicked can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_cover_parent, "field 'CoverParentLayoutLL'");
        target.CoverParentLayoutLL = finder.castView(view, R.id.ll_cover_parent, "field 'CoverParentLayoutLL'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
        target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
        view = finder.findRequiredView(source, R.id.rl_cover_layout, "field 'mCoverLayoutRL'");
        target.mCoverLayoutRL = finder.castView(view, R.id.rl_cover_layout, "field 'mCoverLayoutRL'");
        view = finder.findRequiredView(source, R.id.rl_title_parent, "field 'mTitleParentRL'");
        target.mTitleParentRL = finder.castView(view, R.id.rl_title_parent, "field 'mTitleParentRL'");
        // Title and author text both open the shared input field through the same handler;
        // onViewClicked tells them apart by id.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV' and method 'onViewClicked'");
        target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorTV' and method 'onViewClicked'");
        target.mAuthorTV = finder.castView(view, R.id.tv_author, "field 'mAuthorTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitleRL'");
        target.mTitleRL = finder.castView(view, R.id.rl_title, "field 'mTitleRL'");
        view = finder.findRequiredView(source, R.id.rl_author, "field 'mAuthorRL'");
        target.mAuthorRL = finder.castView(view, R.id.rl_author, "field 'mAuthorRL'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        // v1 and v2 are plain View fields, so the found view is stored without a cast.
        target.v1 = finder.findRequiredView(source, R.id.v_1, "field 'v1'");
        target.v2 = finder.findRequiredView(source, R.id.v_2, "field 'v2'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
        view = finder.findRequiredView(source, R.id.rl_bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = finder.castView(view, R.id.rl_bottom_layout, "field 'mBottomLayout'");
        view = finder.findRequiredView(source, R.id.ll_input_layout, "field 'mInputLayoutLL'");
        target.mInputLayoutLL = finder.castView(view, R.id.ll_input_layout, "field 'mInputLayoutLL'");
        view = finder.findRequiredView(source, R.id.et, "field 'mET'");
        target.mET = finder.castView(view, R.id.et, "field 'mET'");
        view = finder.findRequiredView(source, R.id.red_cover1, "field 'redCover1'");
        target.redCover1 = finder.castView(view, R.id.red_cover1, "field 'redCover1'");
        view = finder.findRequiredView(source, R.id.res_cover2, "field 'resCover2'");
        target.resCover2 = finder.castView(view, R.id.res_cover2, "field 'resCover2'");
        // red_cover3 is the only one of the three marker images that takes clicks; the other two
        // are stored only.
        view = finder.findRequiredView(source, R.id.red_cover3, "field 'redCover3' and method 'onViewClicked'");
        target.redCover3 = finder.castView(view, R.id.red_cover3, "field 'redCover3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_select, "field 'mSelect'");
        target.mSelect = finder.castView(view, R.id.iv_select, "field 'mSelect'");
        // back and tv_confirm have no field; they are looked up only to attach the click handler,
        // so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls each of the 22 fields bind set, in the same order, so the activity stops holding its
     * views; the click listeners set in bind are not removed and still capture target.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarTV = null;
        target.mTitleRightTV = null;
        target.CoverParentLayoutLL = null;
        target.mCoverIV = null;
        target.mCoverLayoutRL = null;
        target.mTitleParentRL = null;
        target.mTitleTV = null;
        target.mAuthorTV = null;
        target.mTitleRL = null;
        target.mAuthorRL = null;
        target.mRecyclerView = null;
        target.tvReload = null;
        target.v1 = null;
        target.v2 = null;
        target.mRootLayout = null;
        target.mBottomLayout = null;
        target.mInputLayoutLL = null;
        target.mET = null;
        target.redCover1 = null;
        target.resCover2 = null;
        target.redCover3 = null;
        target.mSelect = null;
    }
}
