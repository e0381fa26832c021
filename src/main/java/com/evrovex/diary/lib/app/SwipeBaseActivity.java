package com.evrovex.diary.lib.app;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens whose own content takes horizontal gestures (pagers, croppers, image
 * viewers): a plain fragment activity, with no swipe-back gesture.
 */
public class SwipeBaseActivity extends FragmentActivity {
}
