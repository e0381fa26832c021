/*
 * Binds the date, text and red-point views of a plain news row to a
 * ShareBookMessageAdapter.MessageHolder2, and nulls the same three fields on unbind; it is reached
 * through ButterKnife.bind in that holder's constructor.
 */
package com.evrovex.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrovex.diary.R;

public class ShareBookMessageAdapter$MessageHolder2$$ViewBinder<T extends ShareBookMessageAdapter.MessageHolder2> implements ButterKnife.ViewBinder<T> {
  /**
   * Fails with the quoted field name if the layout lacks one of the three ids or holds a view of
   * the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
    target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
  }
  @Override public void unbind(T target) {
    target.addtime = null;
    target.content = null;
    target.red_point = null;
  }
}
