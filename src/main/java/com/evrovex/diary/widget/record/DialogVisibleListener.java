/*
 * Callback pair reporting when a dialog is shown and when it is dismissed.
 */
package com.evrovex.diary.widget.record;

public interface DialogVisibleListener {

    void onDialogShow();

    void onDialogDismiss();

}
