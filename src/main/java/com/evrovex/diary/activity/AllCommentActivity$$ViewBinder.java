/*
 * Binds the six views of the comment screen onto the matching fields of an AllCommentActivity, and
 * later clears them. bind looks up each view by its resource id with findRequiredView, then casts
 * it to the field's type with castView. The text argument names the field for the error raised
 * when a view is missing or has the wrong type. unbind sets the same six fields to null so the
 * target stops holding the views.
 */
package com.evrovex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.SelectedEditText;

public class AllCommentActivity$$ViewBinder<T extends AllCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each view is found and cast before the next one is
        // fetched.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mXRecyclerView'");
        target.mXRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mXRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mXRecyclerView = null;
        target.mEmptyLayout = null;
        target.mEditText = null;
        target.mSend = null;
    }
}
