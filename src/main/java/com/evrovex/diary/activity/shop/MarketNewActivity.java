package com.evrovex.diary.activity.shop;

import android.os.Bundle;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.MainShopNewFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 素材市场: the market page of the home tab, opened on its own. "id" is the category tab to show
 * once the categories have loaded, "child_key" the child page inside it, and "from_edit" marks an
 * opening from the diary editor.
 */
public class MarketNewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_new);
        if (savedInstanceState == null) {
            int type = getIntent().getBooleanExtra("from_edit", false)
                    ? MainShopNewFragment.TYPE_FROM_EDIT : MainShopNewFragment.TYPE_FROM_MARKET;
            MainShopNewFragment fragment = MainShopNewFragment.newInstance(type,
                    getIntent().getIntExtra("id", 0), getIntent().getStringExtra("child_key"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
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
