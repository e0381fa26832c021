/*
 * Shows a bottom-anchored picker of pattern, tape and pen pages that can be expanded to full
 * screen, and hands the user's choice back to the caller as an activity result. onCreate binds
 * views, reads the isArtist extra, builds the bottom tab strip and sizes the window. A short
 * delayed task then creates the pager and its top indicator, and restores the last tab from
 * SPUtils. Selecting a bottom tab finishes with a fixed result code, while a child screen that
 * returns a lace extra has it copied into this screen's own result before it finishes.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.CreateDiaryBottomTabAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.fragment.MorePatternTapeChildFragment;
import com.evrovex.diary.fragment.NiteWriterPenFragment;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 *  日记花边
 */
public class DiaryLaceActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.bg_img)
    ImageView mBgImg;
    @Bind(R.id.up_arrow)
    ImageView mUpArrow;
    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.bottom_scrollIndicatorView)
    ScrollIndicatorView mBottomScrollIndicatorView;
    @Bind(R.id.top_layout)
    View mTopTitleView;
    /**
     * Read once from the isArtist intent extra. It changes the bottom tab count and the result
     * codes, and is passed to every page fragment.
     */
    private boolean mIsArtist;

    private FragmentAdapter mFragmentAdapter;
    /**
     * Top tab labels, three in either mode. The length drives both the pager and indicator counts,
     * so the array must be set before the delayed setup runs.
     */
    private String[] mTopTabs = null;

    /**
     * Page to open, restored from the lace_index preference with a default of 0.
     */
    private int mIndex;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_lace);
        // Slides in from the bottom; onPause turns off the exit transition.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // Views must be bound before initBottomTab and initView touch them.
        ButterKnife.bind(this);
        mContext = this;
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        initBottomTab();
        initView();
    }

    private void initBottomTab() {
        // Three bottom tabs in artist mode and four otherwise.
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, mIsArtist ? 3 : 4, mIsArtist));
        // Any tab selection ends this screen, and the position picks the result code: position 1
        // gives 12 for artists but 11 otherwise. A position with no case leaves whatever result
        // was last set, and finish still runs.
        mBottomScrollIndicatorView.setOnItemSelectListener((view, position, preIndex) -> {
            if (mIsArtist) {
                switch (position) {
                    case 0:
                        setResult(10);
                        break;
                    case 1:
                        setResult(12);
                        break;
                    case 2:
                        setResult(13);
                        break;
                    case 4:
                        setResult(15);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        setResult(10);
                        break;
                    case 1:
                        setResult(11);
                        break;
                    case 2:
                        setResult(12);
                        break;
                    case 3:
                        setResult(13);
                        break;
                    case 5:
                        setResult(15);
                        break;
                }
            }
            finish();
        });
    }

    private void initView() {
        // Sizes the window to the app's full width and 300 dp high, pinned to the bottom, so the
        // screen sits as a bottom sheet until the up arrow expands it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DiaryApplication.getWidth();
        params.height = DensityUtil.dip2px(300);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        if (mIsArtist) {
            mTopTabs = new String[]{getString(R.string.pattern), getString(R.string.tape), getString(R.string.pen)};
        } else {
            mTopTabs = new String[]{getString(R.string.pattern), getString(R.string.tape),
                    getString(R.string.pen)};
        }
        // Pager setup runs 100 ms later on the main thread. mTopTabs is already filled by then, so
        // the adapter and the indicator both see three tabs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mIsArtist, mTopTabs);
                mViewPager.setAdapter(mFragmentAdapter);
                initIndicator();
                // With three pages, a limit of 2 keeps every page alive, so switching tabs does
                // not rebuild fragments.
                mViewPager.setOffscreenPageLimit(2);
                // The stored value is cast to Integer, so lace_index must hold an int. The
                // indicator is already bound, so it follows this jump.
                mIndex = (Integer) SPUtils.get("lace_index", 0);
                mViewPager.setCurrentItem(mIndex);
            }
        }, 100);
    }


    /**
     * Maps pager positions to page fragments in label order: 0 is MorePatternTapeChildFragment
     * with type 0, 1 is the same class with type 2, and any later position is
     * NiteWriterPenFragment. The count comes from the labels, not from these branches. Being
     * static, it holds no reference to the activity.
     */
    private static class FragmentAdapter extends FragmentPagerAdapter {

        private boolean mIsArtist;
        private String[] mTopTabs;

        public FragmentAdapter(FragmentManager fm, boolean isArtist, String[] topTabs) {
            super(fm);
            mIsArtist = isArtist;
            mTopTabs = topTabs;
        }

        @Override
        public Fragment getItem(int position) {
            if (mIsArtist) {
                if (position == 0) {
                    return MorePatternTapeChildFragment.newInstance(0, mIsArtist);
                } else if (position == 1) {
                    return MorePatternTapeChildFragment.newInstance(2, mIsArtist);
                } else if (position == 2) {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                } else {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                }
            } else {
                if (position == 0) {
                    return MorePatternTapeChildFragment.newInstance(0, mIsArtist);
                } else if (position == 1) {
                    return MorePatternTapeChildFragment.newInstance(2, mIsArtist);
                } else {
                    return NiteWriterPenFragment.newInstance(mIsArtist);
                }
            }
        }

        @Override
        public int getCount() {
            return mTopTabs.length;
        }
    }

    /**
     * Back simply finishes. The up arrow expands the sheet: it hides the status bar and makes it
     * transparent with light mode, then sets a new window height. Afterwards it shows back and
     * title, hides the arrow, swaps the background, and pushes the header down 32 dp.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.iv_back, R.id.up_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.up_arrow:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                // Height-to-width ratio picks the height. A 1920x1080 screen (about 1.78) gets the
                // full app height, while a 2340x1080 screen (about 2.17) gets the app height minus
                // the status bar.
                float length = (float) Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this);
                if (length <= 1.86) {
                    params.height = DiaryApplication.getHeight();
                } else {
                    params.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                }
                getWindow().setAttributes(params);
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackground(getResources().getDrawable(R.mipmap.template_bg));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTopTitleView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(32);
                mTopTitleView.setLayoutParams(layoutParams);
                break;
        }
    }

    /**
     * Builds the top title strip on mScrollIndicatorView and links it to mViewPager, so swiping
     * moves the indicator and tapping a title moves the pager.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTopTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title inflates template_tab and shows only its text label, with the image
                // hidden in both modes.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                final ImageView tabImg = (ImageView) customLayout.findViewById(R.id.tab_img);
                final TextView tabText = (TextView) customLayout.findViewById(R.id.tab_name);

                if (mIsArtist) {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTopTabs[index]);
                } else {
                    tabImg.setVisibility(View.GONE);
                    tabText.setVisibility(View.VISIBLE);
                    tabText.setText(mTopTabs[index]);
                }

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    // A selected title switches to the highlight color and bold, and it returns to
                    // the other color and normal weight on deselect.
                    @Override
                    public void onSelected(int index, int totalCount) {

                        tabText.setTextColor(Color.parseColor("#FF77B4"));
                        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {

                        tabText.setTextColor(Color.parseColor("#737373"));
                        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                // Only the first tab's title anchors the guide hint from GuideUtils.
                if (index == 0) {
                    GuideUtils.showHintBottom((Activity) mContext, commonPagerTitleView, R.layout.guide_tip_huabi);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator draws the colorbar_new image at a fixed 30 by 15 dp.
                CommonPagerIndicator commonPagerIndicator = new CommonPagerIndicator(context);
                commonPagerIndicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                commonPagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar_new));
                commonPagerIndicator.setDrawableHeight(DensityUtil.dip2px(15));
                commonPagerIndicator.setDrawableWidth(DensityUtil.dip2px(30));
                return commonPagerIndicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * When a child screen returns a non-null lace extra, it is copied into this activity's
     * launching intent along with its type (default 0). That intent is returned as result code 0
     * and the screen finishes, so the choice passes straight through to the caller. Results
     * without lace are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getSerializableExtra("lace") != null) {
            Intent intent = getIntent();
            intent.putExtra("lace", data.getSerializableExtra("lace"));
            intent.putExtra("type", data.getIntExtra("type", 0));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Clearing the transition before super.onPause stops the exit animation. The page-end
        // analytics call pairs with onPageStart in onResume, and both are keyed by class name.
        overridePendingTransition(0, 0);
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
