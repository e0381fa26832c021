/*
 * Hosts the font shop screen: onCreate reads the intent type, then adds a single ShopFontFragment
 * to the fragment container. A tap on the search field opens SearchMaterialActivity for fonts, and
 * the cancel area closes the screen. Page views are reported on resume and pause.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.fragment.market.ShopFontFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class FontsNewLibActivity extends SwipeBaseActivity {
    private int mIntentType;
    private LazyFragment currentFragment;
    private Context mContext;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fonts_lib_new);
        ButterKnife.bind(this);

        // Defaults to 2 when the intent has no intent_type; exposed through getIntentType.
        mIntentType = getIntent().getIntExtra("intent_type", 2);
        mContext = this;
        initView();
    }

    public int getIntentType() {
        return mIntentType;
    }

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //字体商城
        currentFragment = ShopFontFragment.newInstance(1);
        transaction.add(R.id.fragment_container, currentFragment, null);
        transaction.commit();
    }

    /**
     * 按钮点击事件处理
     */
    @OnClick({R.id.et_search, R.id.rl_cancel})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                Intent intent = new Intent();
                intent.setClass(mContext, SearchMaterialActivity.class);
                intent.putExtra("type", "font");
                // Request code 0; the type extra "font" tells the search screen what kind of
                // material to search.
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not once in onCreate, so the shop colour is reapplied whenever the
        // screen comes back to the front.
        StatusBarUtil.setWindowStatusBarColor(this, R.color.status_bar_shop);
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
