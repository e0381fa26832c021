/*
 * Binds the two history views of SearchDiaryFragment to their layout ids. bind looks each one up
 * as a required view and casts the labels view to its field type. unbind clears both fields.
 */
package com.evrovex.diary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.evrovex.diary.R;

public class SearchDiaryFragment$$ViewBinder<T extends SearchDiaryFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The text strings name the target field, so a failed lookup or cast can report which binding
   * broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_history_search, "field 'mHistorySearchView'");
    target.mHistorySearchView = view;
    view = finder.findRequiredView(source, R.id.labels_history_search, "field 'mHistoryLabelsView'");
    target.mHistoryLabelsView = finder.castView(view, R.id.labels_history_search, "field 'mHistoryLabelsView'");
  }

  @Override public void unbind(T target) {
    target.mHistorySearchView = null;
    target.mHistoryLabelsView = null;
  }
}
