// Stand-in for RefreshState of the SmartRefreshLayout 1.x library (com.scwang.smartrefresh),
// written from this app's callers: the states a SmartRefreshLayout goes through while pulled,
// refreshing or loading more; reported to OnMultiPurposeListener.onStateChanged.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
