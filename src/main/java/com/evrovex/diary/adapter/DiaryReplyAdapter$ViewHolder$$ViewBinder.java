/*
 * Finds the content TextView by id in the given source, stores it in the reply ViewHolder and
 * clears it on unbind. A missing or wrongly typed view makes binding fail with an error that names
 * the field.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class DiaryReplyAdapter$ViewHolder$$ViewBinder<T extends DiaryReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public DiaryReplyAdapter$ViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field \'content\'"), R.id.content, "field \'content\'");
    }

    public void unbind(T target) {
        target.content = null;
    }
}
