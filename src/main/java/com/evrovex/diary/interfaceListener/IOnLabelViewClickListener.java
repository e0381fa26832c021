/*
 * Callback that reports a label click by its top and junior positions.
 */
package com.evrovex.diary.interfaceListener;

public interface IOnLabelViewClickListener {
    /**
     * 标签点击监听
     */
    void onLabelViewClick(int topPosition, int juniorPosition);
}
