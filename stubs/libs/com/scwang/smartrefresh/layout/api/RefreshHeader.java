// Stand-in for the RefreshHeader interface of the SmartRefreshLayout 1.x library
// (com.scwang.smartrefresh), written from this app's callers: the view a SmartRefreshLayout shows
// above its content while pulled down and refreshing. It is told each state change.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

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
}
