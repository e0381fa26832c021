/*
 * Fills and clears the view fields of a HuodongAdapter.HuodongHolder. bind looks up each of five
 * views by id in the source and casts it to the field's type, and unbind sets the same five fields
 * back to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class HuodongAdapter$HuodongHolder$$ViewBinder<T extends HuodongAdapter.HuodongHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, so every listed id must exist in item_action.
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.iv_running, "field 'ivRunning'");
        target.ivRunning = finder.castView(view, R.id.iv_running, "field 'ivRunning'");
        view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
        view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
        target.tvDescribe = finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
        view = finder.findRequiredView(source, R.id.tv_partake_count, "field 'tvPartakeCount'");
        target.tvPartakeCount = finder.castView(view, R.id.tv_partake_count, "field 'tvPartakeCount'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder's views must not be used until it is bound again.
        target.iv = null;
        target.ivRunning = null;
        target.rlItem = null;
        target.tvDescribe = null;
        target.tvPartakeCount = null;
    }
}
