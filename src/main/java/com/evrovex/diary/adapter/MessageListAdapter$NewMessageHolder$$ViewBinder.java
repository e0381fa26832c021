/*
 * Binds the twelve views of a system-message row into MessageListAdapter.NewMessageHolder, and
 * unbind nulls them again. The row layout carries two alternative blocks: message_layout1 with
 * message_str, diaryimg, time and red_point, and message_layout2 with image2, time2, diaryimg2,
 * content and red_point2. The adapter makes one block visible for each row according to the row's
 * imgpos and fills only that block's views.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class MessageListAdapter$NewMessageHolder$$ViewBinder<T extends MessageListAdapter.NewMessageHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All twelve ids are required, including those of the block a given row hides, because each
   * lookup here fails when its id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    view = finder.findRequiredView(source, R.id.message_layout1, "field 'message_layout1'");
    target.message_layout1 = finder.castView(view, R.id.message_layout1, "field 'message_layout1'");
    view = finder.findRequiredView(source, R.id.message_str, "field 'message_str'");
    target.message_str = finder.castView(view, R.id.message_str, "field 'message_str'");
    view = finder.findRequiredView(source, R.id.diaryimg, "field 'diaryimg'");
    target.diaryimg = finder.castView(view, R.id.diaryimg, "field 'diaryimg'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
    // The second block's views are bound from here on; red_point2 is the new-row marker the
    // adapter toggles when the second block is shown.
    view = finder.findRequiredView(source, R.id.message_layout2, "field 'message_layout2'");
    target.message_layout2 = finder.castView(view, R.id.message_layout2, "field 'message_layout2'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.time2, "field 'time2'");
    target.time2 = finder.castView(view, R.id.time2, "field 'time2'");
    view = finder.findRequiredView(source, R.id.diaryimg2, "field 'diaryimg2'");
    target.diaryimg2 = finder.castView(view, R.id.diaryimg2, "field 'diaryimg2'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.red_point2, "field 'red_point2'");
    target.red_point2 = finder.castView(view, R.id.red_point2, "field 'red_point2'");
  }

  /**
   * Clears both blocks' fields in the same order bind set them, so the holder keeps no view from
   * either block.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.message_layout1 = null;
    target.message_str = null;
    target.diaryimg = null;
    target.time = null;
    target.red_point = null;
    target.message_layout2 = null;
    target.image2 = null;
    target.time2 = null;
    target.diaryimg2 = null;
    target.content = null;
    target.red_point2 = null;
  }
}
