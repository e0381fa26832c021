/*
 * Fills the single view field of HandPickFragment from recycler_vip_exclusive when the fragment
 * binds, and sets it back to null on unbind.
 */
package com.evrovex.diary.fragment;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HandPickFragment$$ViewBinder<T extends HandPickFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mVipExclusiveRecycler = finder.castView(finder.findRequiredView(source, R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'"), R.id.recycler_vip_exclusive, "field 'mVipExclusiveRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mVipExclusiveRecycler = null;
    }
}
