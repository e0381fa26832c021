/*
 * Assigns the image and delete fields of an ImageViewHolder from its item view, failing through
 * the Finder if either view is missing. Unbind clears both fields.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class WriteTopicImageAdapter$ImageViewHolder$$ViewBinder<T extends WriteTopicImageAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");

        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    }

    @Override
    public void unbind(T target) {

        // Nulling the fields drops the holder's references to the item views.
        target.image = null;
        target.delete = null;
    }
}
