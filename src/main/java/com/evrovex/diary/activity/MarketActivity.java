/*
 * Shows the market screen as a swipeable pager of fragment tabs under a custom tab strip. onCreate
 * makes the system bars transparent, inflates the layout and binds the views; init then builds the
 * tab title list, the pager adapter and the indicator, and picks the starting page from the launch
 * intent. The title list is one object shared by the activity, the navigator adapter and
 * MyAdapter. The brand tab exists only when UmOnlineConfigUtils.getBrandSwitch() is true, which
 * shifts every later tab by one position. The header buttons either finish the screen or open a
 * popup that leads to purchased templates or material management.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.dialog.MarketManagerPopupWindow;
import com.evrovex.diary.fragment.MarketBackgroundFragment;
import com.evrovex.diary.fragment.MarketBrandFragment;
import com.evrovex.diary.fragment.MarketExchangeFragment;
import com.evrovex.diary.fragment.MarketStickerFragment;
import com.evrovex.diary.fragment.MarketTemplateFragment;
import com.evrovex.diary.fragment.MarketVipFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.UmOnlineConfigUtils;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MarketActivity extends SwipeBaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.material_layout)
    LinearLayout material_layout;
    @Bind(R.id.scroll_indicator)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.mPager)
    ViewPager mViewPager;

    /**
     * Created in init; the tab click handler also uses it to refresh the pager.
     */
    private MyAdapter mAdapter;
    /**
     * Tab titles in display order. MyAdapter and the navigator adapter hold this same list and use
     * its size as their page count, so it must be filled before setAdapter and setNavigator run.
     */
    private List<String> tabList = new ArrayList<>();

    /**
     * Taken from the "child_key" extra and copied into every tab fragment's arguments; null when
     * the extra is absent.
     */
    private String mIntentChildKey;

    /**
     * Starting tab from the "id" extra; -1 when absent, which falls to the default case and opens
     * tab 0.
     */
    private int mIntentId = -1;
    private boolean mIsFromEdit = false;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        Window window = getWindow();
        // Clearing the translucent flags and setting these layout flags lets content extend under
        // both the status and navigation bars, with the window drawing the bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_market);
        mContext = this;
        // Must follow setContentView so the bound ids can be found; init relies on mViewPager and
        // mScrollIndicatorView already being set.
        ButterKnife.bind(this);

        init();

    }

    private void init() {
        mIntentId = getIntent().getIntExtra("id", -1);
        mIntentChildKey = getIntent().getStringExtra("child_key");
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);

        // Clearing first keeps titles from doubling if init runs again on the same instance.
        tabList.clear();
        tabList.add(getResources().getString(R.string.template));
        tabList.add(getResources().getString(R.string.vip_handpick));

        // With the switch on the list holds six titles (template, VIP, brand, sticker, background,
        // exchange); with it off, five, and each tab after VIP moves down one index.
        if (UmOnlineConfigUtils.getBrandSwitch()) {
            tabList.add("品牌");
        }

        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.background));
        tabList.add("兑换");


        // The adapter receives the same list object plus the intent values it puts into each
        // fragment's arguments.
        mAdapter = new MyAdapter(getSupportFragmentManager(), this, tabList, mIntentChildKey, mIsFromEdit);
        // The indicator is configured before the pager gets its adapter; the count it shows comes
        // from tabList, not from the pager.
        initIndicator();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each case selects the index equal to the id, so id 3 opens the fourth tab: background
        // when the brand tab exists, exchange when it does not. ViewPager clamps an index past the
        // last page, so id 5 with five tabs lands on the last tab; any other value opens tab 0.
        switch (mIntentId) {
            case 0:
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                mViewPager.setCurrentItem(3);
                break;
            case 4:
                mViewPager.setCurrentItem(4);
                break;
            case 5:
                mViewPager.setCurrentItem(5);
                break;
            default:
                mViewPager.setCurrentItem(0);
                break;
        }

    }

    private void initIndicator() {
        // Built with the application context rather than with this activity.
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        // In adjust mode the five titles share the strip's width evenly; with the brand tab the
        // six titles keep their own widths and the strip scrolls.
        if (!UmOnlineConfigUtils.getBrandSwitch()) {
            commonNavigator.setAdjustMode(true);
        }

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the shared tabList, so the strip has as many titles as MyAdapter has pages
                // while the activity is alive.
                return tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.market_tab, null);
                final ImageView tabImg = (ImageView) customLayout.findViewById(R.id.tab_img);
                final TextView tabText = (TextView) customLayout.findViewById(R.id.tab_name);

                // Index 1, the VIP tab, shows an icon instead of text, so its title string in
                // tabList is never displayed.
                if (index == 1) {
                    tabImg.setVisibility(View.VISIBLE);
                    tabImg.setImageResource(R.mipmap.ic_vip_handpick);
                    tabText.setVisibility(View.GONE);
                } else {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(tabList.get(index));
                }

                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Only text tabs switch to bold on selection and back to normal on
                        // deselection; index 1 has its text view hidden, so it is skipped.
                        if (index != 1) {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (index != 1) {
                            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                });

                // Tapping a title jumps the pager to that index. MyAdapter does not override
                // getItemPosition, so notifyDataSetChanged keeps the existing fragments rather
                // than rebuilding them.
                commonPagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                    mAdapter.notifyDataSetChanged();
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                // The highlight under the selected title is this drawable, sized by the two calls
                // below from dp values, 28 wide by 10 high.
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(10));
                indicator.setDrawableWidth(DensityUtil.dip2px(28));
                return indicator;
            }
        });
        // setNavigator installs the adapter above; ViewPagerHelper.bind then forwards the pager's
        // scroll and selection callbacks to the indicator so the highlight follows swipes and taps
        // alike.
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * Reached through the listeners ButterKnife attaches: back and back_layout both close the
     * screen, material_layout opens the manager popup.
     */
    @OnClick({R.id.back, R.id.back_layout, R.id.material_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            case R.id.material_layout:
                clickManager();
                break;
            default:
                break;
        }
    }

    private void clickManager() {
        // The popup also receives material_layout; each of its two choices starts a separate
        // activity without finishing this one, so back returns here.
        new MarketManagerPopupWindow(this, new MarketManagerPopupWindow.OnClickListener() {
            @Override
            public void onClickTemplate() {
                Intent intent = new Intent(mContext, PurchasedTemplateActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickManager() {
                Intent intent = new Intent(mContext, MaterialManagementActivity.class);
                startActivity(intent);
            }
        }, material_layout);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is kept only through
     * a WeakReference, and every method returns an empty result once that reference is cleared.
     */
    static class MyAdapter extends FragmentPagerAdapter {

        private WeakReference<Activity> mActivity;

        /**
         * The activity's own title list, not a copy, so its size and order always match the tab
         * strip.
         */
        private List<String> tabList;
        private String mIntentChildKey;
        private boolean mIsFromEdit;

        public MyAdapter(FragmentManager fm, Activity activity,
                         List<String> tabList, String key,
                         boolean isFromEdit) {
            super(fm);
            mActivity = new WeakReference<Activity>(activity);
            this.tabList = tabList;
            mIntentChildKey = key;
            mIsFromEdit = isFromEdit;
        }

        /**
         * FragmentPagerAdapter calls this only for a position whose fragment is not already in the
         * FragmentManager, so each tab's fragment is normally built once. Returns null when the
         * activity has been collected or the position has no case.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            if (mActivity.get() != null) {
                // The brand tab only exists when the online switch is on, so positions shift
                if (UmOnlineConfigUtils.getBrandSwitch()) {
                    // Six positions: brand sits at 2 and pushes sticker, background and exchange
                    // to 3, 4 and 5.
                    switch (position) {
                        case 0:
                            mFragment = MarketTemplateFragment.newInstance();
                            // Arguments are added after newInstance returns and before the
                            // fragment is attached; if newInstance created no Bundle, the child
                            // key and from_edit flag are not passed at all.
                            Bundle tbundle = mFragment.getArguments();
                            if (tbundle != null) {
                                tbundle.putString("child_key", mIntentChildKey);
                                tbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 1:
                            // The VIP fragment also gets the child key directly through
                            // newInstance, besides the copy put into its arguments below.
                            mFragment = MarketVipFragment.newInstance(mIntentChildKey);
                            Bundle vbundle = mFragment.getArguments();
                            if (vbundle != null) {
                                vbundle.putString("child_key", mIntentChildKey);
                                vbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 2:
                            mFragment = MarketBrandFragment.newInstance();
                            Bundle bbundle = mFragment.getArguments();
                            if (bbundle != null) {
                                bbundle.putString("child_key", mIntentChildKey);
                                bbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 3:
                            mFragment = MarketStickerFragment.newInstance();
                            Bundle sbundle = mFragment.getArguments();
                            if (sbundle != null) {
                                sbundle.putString("child_key", mIntentChildKey);
                                sbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 4:
                            mFragment = MarketBackgroundFragment.newInstance();
                            Bundle bgbundle = mFragment.getArguments();
                            if (bgbundle != null) {
                                bgbundle.putString("child_key", mIntentChildKey);
                                bgbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 5:
                            mFragment = MarketExchangeFragment.newInstance();
                            Bundle exbundle = mFragment.getArguments();
                            if (exbundle != null) {
                                exbundle.putString("child_key", mIntentChildKey);
                                exbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                    }
                } else {
                    // Five positions: with no brand tab, sticker, background and exchange sit at
                    // 2, 3 and 4.
                    switch (position) {
                        case 0:
                            mFragment = MarketTemplateFragment.newInstance();
                            Bundle tbundle = mFragment.getArguments();
                            if (tbundle != null) {
                                tbundle.putString("child_key", mIntentChildKey);
                                tbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 1:
                            // Same as the six-tab branch; only the later positions differ between
                            // the two switches.
                            mFragment = MarketVipFragment.newInstance(mIntentChildKey);
                            Bundle vbundle = mFragment.getArguments();
                            if (vbundle != null) {
                                vbundle.putString("child_key", mIntentChildKey);
                                vbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 2:
                            mFragment = MarketStickerFragment.newInstance();
                            Bundle sbundle = mFragment.getArguments();
                            if (sbundle != null) {
                                sbundle.putString("child_key", mIntentChildKey);
                                sbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 3:
                            mFragment = MarketBackgroundFragment.newInstance();
                            Bundle bgbundle = mFragment.getArguments();
                            if (bgbundle != null) {
                                bgbundle.putString("child_key", mIntentChildKey);
                                bgbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                        case 4:
                            mFragment = MarketExchangeFragment.newInstance();
                            Bundle exbundle = mFragment.getArguments();
                            if (exbundle != null) {
                                exbundle.putString("child_key", mIntentChildKey);
                                exbundle.putBoolean("from_edit", mIsFromEdit);
                            }
                            break;
                    }
                }
            }

            return mFragment;
        }

        @Override
        public int getCount() {
            // Zero pages once the activity is gone, so the pager asks for no fragments.
            if (mActivity.get() != null) {
                return tabList.size();
            } else {
                return 0;
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Title from the same list the tab strip uses; null once the activity is gone.
            if (mActivity.get() != null) {
                return tabList.get(position);
            }

            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
