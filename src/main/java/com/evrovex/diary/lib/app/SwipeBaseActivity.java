package com.evrovex.diary.lib.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens whose own content takes horizontal gestures (pagers, croppers, image
 * viewers): a fragment activity with no swipe-back gesture. mContext is the screen itself.
 */
public class SwipeBaseActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
