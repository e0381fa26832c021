// Stand-in for the Indicator interface of the shizhefei indicator library (com.shizhefei.view),
// written from this app's callers: a row of tabs made by an IndicatorAdapter, one of them
// selected, with an optional slide bar under the selected tab and a transition that restyles tabs
// as the selection moves. Implemented by FixedIndicatorView and ScrollIndicatorView.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /** Told when the user taps a tab, including the one already selected. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** Moves the slide bar and the transition with a pager being scrolled. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Makes the tab views. */
    abstract class IndicatorAdapter {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** Makes the indicator build its tabs again. */
        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Another name for {@link OnItemSelectedListener}. */
    interface OnItemSelectListener extends OnItemSelectedListener {
    }

    /** Restyles a tab; selectPercent is 1 for the selected tab, 0 for the others, between while moving. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
