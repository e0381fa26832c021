/*
 * Callback contract for a recording control view: reports record start and stop, next, delete,
 * back, filter, local-video, speed and camera-switch actions, and duration unlocking.
 */
package com.evrovex.diary.widget.record;

import com.evrovex.diary.widget.record.dialog.EffectInfo;

public interface ControlViewListener {

    void onStartRecordClick();

    void onStopRecordClick();

    void onNextClick();

    void onDeleteClick();

    void onClickFilter(EffectInfo info, int position);

    void onClickFilter();

    void onClickLocalVideo();

    void onClickSpeed(int speed);

    void onSwitchCamera();

    void onBackClick(boolean isAuto);

    void unlockDuration();
}
