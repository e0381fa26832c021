// Stand-in for the RefreshFooter interface of the SmartRefreshLayout 1.x library
// (com.scwang.smartrefresh), written from this app's callers: the view a SmartRefreshLayout shows
// below its content while pulled up and loading more. It is told each state change and whether
// there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {

    @NonNull
    View getView();

    /**
     * The layout has finished refreshing or loading; returns how long, in milliseconds, the
     * finished state stays before the layout moves back.
     */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    default void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /** Told when the list has (true) or no longer has (false) nothing more to load. */
    default void setNoMoreData(boolean noMoreData) {
    }
}
