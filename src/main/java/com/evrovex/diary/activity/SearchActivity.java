/*
 * Search screen with a text box above two swipeable tabs, one showing a diary-search fragment and
 * one a user-search fragment. The activity runs no query itself; it posts events on RxBus. A
 * SearchTextChangeEvent goes out on every text change. A SearchEvent carrying the tab index goes
 * out when the keyboard's search key is pressed or when a tab is selected while text is present.
 * mCurrItem tracks the shown page so events and analytics name the right tab, and a banner ad may
 * be placed in mAdHisContainer.
 */
package com.evrovex.diary.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.ad.BannerAdManager;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.SearchDiaryFragment;
import com.evrovex.diary.fragment.SearchUserFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SearchEvent;
import com.evrovex.diary.utils.rx.SearchTextChangeEvent;
import com.evrovex.diary.widget.BaseEditText;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, TextWatcher {

    /**
     * Supplies the tab views and fragments, and is notified on each page change so the tab labels
     * are rebuilt.
     */
    MyAdapter adapter;
    public BaseEditText etSearch;
    /**
     * The ViewPager's overscroll glow objects, read by reflection in initViewPager. If that lookup
     * fails they stay null, and the glow suppression in onPageScrolled is skipped.
     */
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView mScrollIndicatorView;
    private ViewPager mViewPager;
    /**
     * Tab titles. Their count sets the page count, and index 0 (diary) and index 1 (user) match
     * getFragmentForPage and the switches on mCurrItem.
     */
    private String[] mTabs = null;
    private int mCurrItem = 0;
    @Bind(R.id.ad_history_container)
    ViewGroup mAdHisContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initUI();

        initAd();
    }

    private void initUI() {
        mTabs = new String[]{getString(R.string.diary), getString(R.string.user)};

        etSearch = (BaseEditText) findViewById(R.id.et_search);
        // Uses the hint saved under "home_search_hint", falling back to the default search prompt.
        etSearch.setHint(SPUtils.getString("home_search_hint", getResources().getString(R.string.search_content_or_user)));
        mScrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scrollIndicatorView);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Selected and unselected tab text share one color, so tabs differ only by the sizes given
        // to the transition listener and the bold face set in getViewForTab.
        int selectColor = Color.parseColor("#333333");
        int unSelectColor = Color.parseColor("#333333");
        mScrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener(
                21, 12, selectColor, unSelectColor));
        ScrollBar scrollBar = new DrawableBar(this, R.mipmap.colorbar, ScrollBar.Gravity.BOTTOM_FLOAT);
        mScrollIndicatorView.setScrollBar(scrollBar);

        adapter = new MyAdapter(getSupportFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(adapter);

        initViewPager();

        editTextChangeListener();
    }

    private void editTextChangeListener() {
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the IME search action and returns false for others so default
                // handling goes on. Blank input, after trimming, is refused with a toast but still
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideKeybord(SearchActivity.this);

                    String str = etSearch.getText().toString().trim();
                    if (str.length() == 0) {
                        CustomToask.showToast(getString(R.string.please_input_search_content));
                        return true;
                    }
                    // The event carries only the tab index, not the text.
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));
                    switch (mCurrItem) {
                        case 0:
                            // Logs the query under an analytics event named for the current tab.
                            MobclickAgent.onEvent(mContext, "search_words_diary", str);
                            break;
                        case 1:
                            MobclickAgent.onEvent(mContext, "search_words_username", str);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        // Grab the ViewPager's overscroll edges so the glow can be suppressed while scrolling
        try {
            // getDeclaredField looks only at the runtime class's own fields. A subclass, a missing
            // field or a field of another type ends in the catch, leaving both edges null.
            Field leftEdge_Field = mViewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdge_Field = mViewPager.getClass().getDeclaredField("mRightEdge");

            if (leftEdge_Field != null && rightEdge_Field != null) {
                leftEdge_Field.setAccessible(true);
                rightEdge_Field.setAccessible(true);

                leftEdge = (EdgeEffectCompat) leftEdge_Field.get(mViewPager);
                rightEdge = (EdgeEffectCompat) rightEdge_Field.get(mViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // On every scroll step both glows are stopped and shrunk to zero, so no overscroll
                // glow is drawn.
                if (leftEdge != null && rightEdge != null) {
                    leftEdge.finish();
                    rightEdge.finish();
                    leftEdge.setSize(0, 0);
                    rightEdge.setSize(0, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // mCurrItem is set before posting so the event names the newly shown tab. With
                // empty text no search is posted.
                mCurrItem = position;
                //重新搜索
                if (etSearch.getText().toString().trim().length() != 0) {
                    RxBus.getInstance().post(new SearchEvent(mCurrItem));
                }
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // The user tab also hides the keyboard.
                        Utils.hideKeybord(SearchActivity.this);
                        break;
                    default:
                        break;
                }
                // Rebuilds the tab views so the bold face moves to the newly selected tab.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAd() {
        // A banner is shown only when the online param "ad_search" is the string "true", the
        // network is up and the user is not VIP. The literal is the receiver, so a missing param
        // simply skips the ad.
        if ("true".equals(DiaryApplication.sOnlineParamMap.get("ad_search"))) {
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable() && !SPUtils.getBoolean("is_vip", false)) {
                // The casts expect the stored ratios to be Integers, with 50 for each by default.
                // A channel of 0 shows the TT banner and any other value shows the GDT banner.
                int ttRatio = (int) SPUtils.get("tt_search", 50);
                int gdtRatio = (int) SPUtils.get("gdt_search", 50);
                int channel = Utils.checkAdChannel(ttRatio, gdtRatio);
                if (channel == 0) {
                    BannerAdManager.showTTBannerForSearch(this, mAdHisContainer, "TT_SEARCH_AD_ID");
                } else {
                    BannerAdManager.showGDTBannerForSearch(this, mAdHisContainer, "GDT_SEARCH_AD_ID");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads etSearch rather than s and posts the trimmed text on every change, including an
        // empty string when the box is cleared.
        RxBus.getInstance().post(new SearchTextChangeEvent(etSearch.getText().toString().trim()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Status bar styling is reapplied on every resume: transparent, light mode, white.
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this watcher before dropping the field, so no later text change reaches
        // onTextChanged with etSearch null.
        etSearch.clearFocus();
        etSearch.removeTextChangedListener(this);
        etSearch = null;
    }

    /**
     * Tab adapter for the indicator pager. Tab views and fragments both follow mTabs order.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
            TextView textView = new TextView(SearchActivity.this);
            textView.setText(mTabs[position]);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Bold is set only for the page current when the view is built, which is why
            // onPageSelected triggers a rebuild.
            if (mViewPager.getCurrentItem() == position) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (position == 0) {
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            } else {
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 gives the diary fragment and any other position the user fragment, each a
            // new instance on every call.
            if (position == 0) {
                return SearchDiaryFragment.newInstance();
            } else {
                return SearchUserFragment.newInstance();
            }
        }
    }
}
