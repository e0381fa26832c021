/*
 * Hosts one LazyFragment in R.id.fragment_container and chooses which one from the launching
 * intent. On a fresh start, the "type" extra picks MainShopFragment or PrintFragment, and both
 * receive the type and the "shop_to_print" flag. When the fragment manager already holds a
 * LazyFragment in the container, that one is reused instead. currentFragment is set in initView
 * and later receives window-focus changes. Resume and pause apply status-bar styling and bracket a
 * Umeng page-timing session keyed by the class name.
 */
package com.evrovex.diary.activity.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.fragment.MainShopFragment;
import com.evrovex.diary.fragment.PrintFragment;
import com.evrovex.diary.interfaceListener.IOnFocusListener;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class ShopHomeActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_home);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Set only in initView, either to the restored fragment or to a newly added one, and read by
     * onWindowFocusChanged.
     */
    private LazyFragment currentFragment;

    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager restores the old fragment, so
        // adding another here would stack a second one in the same container.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof LazyFragment) {
            currentFragment = (LazyFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String type = getIntent().getStringExtra("type");
        boolean isShopToPrint = getIntent().getBooleanExtra("shop_to_print", false);
        // The literal is the receiver of equals, so a missing "type" extra (null) does not throw
        // and falls through to PrintFragment, as does any value other than "material".
        if ("material".equals(type)) {
            currentFragment = MainShopFragment.newInstance(type, isShopToPrint);
        } else {
            currentFragment = PrintFragment.newInstance(type, isShopToPrint);
        }
        fragmentTransaction.add(R.id.fragment_container, currentFragment, null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide static flag whenever this activity is destroyed, whatever
        // screen set it.
        DiaryApplication.mIsInputPassWord = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so the transparent, light-mode, white status bar holds again
        // after returning from another screen.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        // The class name is the page key, so it must match the onPageEnd call in onPause for the
        // session to close.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // instanceof is false for null, so a focus change that arrives before initView has set the
        // field is ignored.
        if (currentFragment instanceof IOnFocusListener) {
            ((IOnFocusListener) currentFragment).onWindowFocusChanged(hasFocus);
        }
    }
}
