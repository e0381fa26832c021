// Stand-in for OnLoadMoreListener of the SmartRefreshLayout 1.x library (com.scwang.smartrefresh):
// called when the layout starts loading more (pulled up at the end, or scrolled to the end).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
