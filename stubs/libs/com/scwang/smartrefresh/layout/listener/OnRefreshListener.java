// Stand-in for OnRefreshListener of the SmartRefreshLayout 1.x library (com.scwang.smartrefresh):
// called when the layout starts refreshing (pulled down and released, or autoRefresh).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
