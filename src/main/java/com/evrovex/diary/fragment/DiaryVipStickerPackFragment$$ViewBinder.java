/*
 * Looks up the recycler view and empty layout by id in the bound source and casts them into the
 * fragment's two package-visible fields; bind must run before the fragment uses them, and unbind
 * sets both back to null.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.widget.EmptyLayout;

public class DiaryVipStickerPackFragment$$ViewBinder<T extends DiaryVipStickerPackFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, naming the field in its message.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
