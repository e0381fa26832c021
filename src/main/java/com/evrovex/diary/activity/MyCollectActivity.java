/*
 * Shows a title bar with a back button above a FavoritesFragment for the stored user id, and
 * reports page start and end to analytics.
 */
package com.evrovex.diary.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.FavoritesFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收藏: hosts the favourites list under a title bar. Opened for a logged-in user only.
 */
public class MyCollectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(R.string.my_collect);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already added, and adding another would stack a second list.
        if (savedInstanceState == null) {
            // The list reads the signed-in user's id from its arguments.
            FavoritesFragment favorites = new FavoritesFragment();
            Bundle args = new Bundle();
            args.putString("userid", SPUtils.getUserId());
            favorites.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, favorites)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
