/*
 * Fills ExitDialog's three @Bind fields with views from its layout, looked up by id, and clears
 * them on unbind. findRequiredView fails with the quoted field name when an id is missing, and
 * castView checks that the view has the declared type.
 */
package com.evrovex.diary.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ExitDialog$$ViewBinder<T extends ExitDialog> implements ButterKnife.ViewBinder<T> {
    public ExitDialog$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvExit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit'"), R.id.tv_exit, "field 'tvExit'");
        target.tvCancle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'"), R.id.tv_cancle, "field 'tvCancle'");
        target.flExitAd = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_exit_ad, "field 'flExitAd'"), R.id.fl_exit_ad, "field 'flExitAd'");
    }

    @Override
    public void unbind(T target) {
        // After these are cleared the dialog holds no view references, which is why ExitDialog's
        // ad callbacks check flExitAd for null.
        target.tvExit = null;
        target.tvCancle = null;
        target.flExitAd = null;
    }
}
