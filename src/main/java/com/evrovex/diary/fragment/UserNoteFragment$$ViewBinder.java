/*
 * Binds five views in a UserNoteFragment layout to the fragment's fields, and clears them again.
 * bind looks up each view by resource id under source and casts it to the field's type. unbind
 * nulls the same five fields, so the fragment keeps no reference to a view that has been torn
 * down.
 */
package com.evrovex.diary.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.anim.LineLoadingHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserNoteFragment$$ViewBinder<T extends UserNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted string names the
    // field in that error. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pull_header, "field 'mLineHeader'");
    target.mLineHeader = finder.castView(view, R.id.pull_header, "field 'mLineHeader'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mAnimView'");
    target.mAnimView = finder.castView(view, R.id.like_view, "field 'mAnimView'");
  }

  @Override
  public void unbind(T target) {
    // These are the same fields that bind sets. Views touched after this point are null.
    target.mRefreshLayout = null;
    target.mLineHeader = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mAnimView = null;
  }
}
