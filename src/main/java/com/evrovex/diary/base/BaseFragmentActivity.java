package com.evrovex.diary.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments or are shown as dialogs (editor, home tabs, web pages).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
