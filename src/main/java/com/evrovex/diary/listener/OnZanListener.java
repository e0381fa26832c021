package com.evrovex.diary.listener;

/**
 * Result of a like request made through ZanUtils.
 */
public interface OnZanListener {
    void success(int position);

    void fail(String msg);
}
