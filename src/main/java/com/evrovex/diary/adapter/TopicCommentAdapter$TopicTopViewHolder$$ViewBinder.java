/*
 * Fills the eight view fields of TopicCommentAdapter.TopicTopViewHolder, the topic header row,
 * from an inflated layout and clears them again. bind finds each view by id and casts it to the
 * field type. It throws with the quoted field name when an id is absent or has the wrong type.
 * unbind resets the same eight fields to null.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class TopicCommentAdapter$TopicTopViewHolder$$ViewBinder<T extends TopicCommentAdapter.TopicTopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.userimg, "field 'mUserimg'");
        target.mUserimg = finder.castView(view, R.id.userimg, "field 'mUserimg'");
        view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
        target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'mUsername'");
        target.mUsername = finder.castView(view, R.id.tv_username, "field 'mUsername'");
        view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
        target.mAuthor = finder.castView(view, R.id.author, "field 'mAuthor'");
        // The id here is decs while the field is mDesc; the quoted text follows the field name,
        // which is what error messages show.
        view = finder.findRequiredView(source, R.id.decs, "field 'mDesc'");
        target.mDesc = finder.castView(view, R.id.decs, "field 'mDesc'");
        view = finder.findRequiredView(source, R.id.care, "field 'mCare'");
        target.mCare = finder.castView(view, R.id.care, "field 'mCare'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.img_layout, "field 'img_layout'");
        target.img_layout = finder.castView(view, R.id.img_layout, "field 'img_layout'");
    }

    /**
     * Mirrors bind field for field, so the holder keeps no view references once unbound.
     */
    @Override
    public void unbind(T target) {
        target.mUserimg = null;
        target.medal_img = null;
        target.mUsername = null;
        target.mAuthor = null;
        target.mDesc = null;
        target.mCare = null;
        target.mContent = null;
        target.img_layout = null;
    }
}
