package com.evrovex.diary.widget.pickerview.listener;

import android.view.View;

/**
 * Binds the caller's own top bar of a picker (its submit and cancel buttons) once inflated.
 */
public interface CustomListener {
    void customLayout(View v);
}
