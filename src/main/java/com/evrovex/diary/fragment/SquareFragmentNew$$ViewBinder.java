/*
 * Fills the four score-view fields of SquareFragmentNew from a root view and clears them again.
 * ButterKnife.bind in the fragment runs bind, and unbind nulls the same four fields so the
 * fragment no longer holds those views.
 */
package com.evrovex.diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class SquareFragmentNew$$ViewBinder<T extends SquareFragmentNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when the id is missing from the
        // layout, so a renamed id shows up at bind time instead of as a null field later.
        target.mScoreBgView = (View) finder.findRequiredView(source, R.id.rl_my_activity_score,
                "field 'mScoreBgView'");
        // castView checks that the found view has the field's type, so a layout that swaps in a
        // different widget fails here with the field name.
        target.mScoreImg = (ImageView) finder.castView((View) finder.
                findRequiredView(source, R.id.img_my_activity_score, "field 'mScoreImg'"),
                R.id.img_my_activity_score, "field 'mScoreImg'");
        target.mScoreTwoImg = (ImageView) finder.castView((View) finder.
                        findRequiredView(source, R.id.img_my_activity_score_two, "field 'mScoreTwoImg'"),
                R.id.img_my_activity_score_two, "field 'mScoreTwoImg'");
        target.mScoreTv = (TextView) finder.castView((View) finder.
                        findRequiredView(source, R.id.tv_my_activity_score, "field 'mScoreTv'"),
                R.id.tv_my_activity_score, "field 'mScoreTv'");
    }

    @Override
    public void unbind(T target) {
        target.mScoreBgView = null;
        target.mScoreImg = null;
        target.mScoreTwoImg = null;
        target.mScoreTv = null;
    }
}
