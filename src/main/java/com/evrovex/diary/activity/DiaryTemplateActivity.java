/*
 * A bottom-anchored template picker that the caller opens for a result. onCreate sets the layout,
 * binds views and sizes the window to the app width and 430 dp at the bottom of the screen. It
 * then builds the bottom tab strip and, 100 ms later, a two-page ViewPager of EditTemplateFragment
 * pages with a MagicIndicator tab strip kept in sync with it. A bottom tab tap closes the screen
 * with a result code. The back icon closes it, the search icons open SearchMaterialActivity, and
 * the up arrow expands the window to near full height and switches the header layout.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.fragment.EditTemplateFragment;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DiaryTemplateActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.bg_img)
    ImageView mBgImg;
    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.bottom_scrollIndicatorView)
    ScrollIndicatorView mBottomScrollIndicatorView;
    @Bind(R.id.up_arrow)
    ImageView mUpArrow;
    @Bind(R.id.top_layout)
    View mTopTitleView;
    @Bind(R.id.img_template_top_search)
    View mTopSearchView;
    @Bind(R.id.img_template_search)
    View mTemplateSearchView;

    /**
     * Set to this in onCreate, and used afterwards for drawables and for the search intent.
     */
    private Context mContext;
    /**
     * Request code passed when starting the search activity.
     */
    private int REQUEST_ADD_STICKER = 1;
    /**
     * Stays null until initView fills it; both the pager adapter and the indicator take their page
     * count (two) from its length.
     */
    private String[] mTopTabs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_template);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // Binding has to come before initView and initBottomTab, because both read the bound
        // fields.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initBottomTab();
    }

    /**
     * Each selection ends the activity. Index i maps to result code 10 + i for indexes 0, 2, 3, 4
     * and 5; for example, index 3 gives 13. Index 1 and any other index set no result here before
     * finishing.
     */
    private void initBottomTab() {
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, 1, false));
        mBottomScrollIndicatorView.setOnItemSelectListener((view, i, i1) -> {
            switch (i) {
                case 0:
                    setResult(10);
                    break;
                case 2:
                    setResult(12);
                    break;
                case 3:
                    setResult(13);
                    break;
                case 4:
                    setResult(14);
                    break;
                case 5:
                    setResult(15);
                    break;
                default:
                    break;
            }
            finish();
        });
    }

    /**
     * The window attributes are changed in place and then applied with setAttributes; gravity
     * BOTTOM pins the 430 dp window to the bottom edge.
     */
    private void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DiaryApplication.getWidth();
        params.height = DensityUtil.dip2px(430);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        // Index 0 is the "my" page and index 1 the other page; this order must match
        // FragmentAdapter.getItem.
        mTopTabs = new String[]{getString(R.string.my), getString(R.string.template_jingxuan)};

        // The pager and its indicator are set up 100 ms after onCreate on this thread's handler,
        // so the pager is empty until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mTopTabs);
                mViewPager.setAdapter(adapter);
                // This runs after setAdapter because the indicator is bound to this pager and
                // reads its tab count from mTopTabs.
                initIndicator();

                // The screen opens on the second page when the stored "my" template list is empty,
                // and on the first page otherwise.
                if (DatabaseBusiness.getMyTemplateList().size() == 0) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            }
        }, 100);
    }

    /**
     * Builds one title view per entry of mTopTabs, adds an image indicator bar, and attaches both
     * to the top MagicIndicator.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTopTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View layout = LayoutInflater.from(context).inflate(R.layout.template_tab, null);
                ImageView tab_img = layout.findViewById(R.id.tab_img);
                TextView tab_name = layout.findViewById(R.id.tab_name);
                // Tab 0 keeps only the image from template_tab with its name hidden. The other tab
                // shows its title with the cart icon as a leading drawable padded by 6 dp, and its
                // image view hidden.
                if (index == 0) {
                    tab_name.setVisibility(View.GONE);
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_edit_cart);
                    tab_img.setImageResource(R.mipmap.icon_edit_cart);
                    tab_name.setVisibility(View.VISIBLE);
                    tab_name.setText(mTopTabs[index]);
                    tab_img.setVisibility(View.GONE);
                    tab_name.setCompoundDrawablePadding(DensityUtil.dip2px(6));
                    tab_name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                }
                titleView.setContentView(layout);
                // The selected tab's name turns pink and bold, and a deselected one turns gray and
                // normal weight; the swipe progress callbacks do nothing.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tab_name.setTextColor(Color.parseColor("#FF77B4"));
                        tab_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tab_name.setTextColor(Color.parseColor("#737373"));
                        tab_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });

                // Tapping a title jumps the pager to that tab's index.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator draws the colorbar image at a set size of 30 by 15 dp.
                CommonPagerIndicator cpi = new CommonPagerIndicator(context);
                cpi.setMode(CommonPagerIndicator.MODE_EXACTLY);
                cpi.setIndicatorDrawable(ContextCompat.getDrawable(mContext, R.mipmap.colorbar_new));
                cpi.setDrawableHeight(DensityUtil.dip2px(15));
                cpi.setDrawableWidth(DensityUtil.dip2px(30));

                return cpi;
            }
        });

        mScrollIndicatorView.setNavigator(commonNavigator);
        // Pager scroll and selection events are forwarded to the indicator, so the tabs follow
        // swipes as well as taps.
        ViewPagerHelper.bind(mScrollIndicatorView,mViewPager);
    }
    /**
     * A static nested class, so it holds no reference to the activity; the page count comes from
     * the tab array it is given.
     */
    private static class FragmentAdapter extends FragmentPagerAdapter {

        private String[] mTopTabs;

        public FragmentAdapter(FragmentManager fm, String[] mTopTabs) {
            super(fm);
            this.mTopTabs = mTopTabs;
        }

        @Override
        public Fragment getItem(final int position) {
            // Position 0 creates the fragment with argument 1, and every other position uses 2.
            // FragmentPagerAdapter only asks for a page that its FragmentManager does not already
            // hold.
            if (position==0) {
                return EditTemplateFragment.newInstance(1,false,null);
            }else {
                return EditTemplateFragment.newInstance(2,false,null);
            }
        }

        @Override
        public int getCount() {
            return mTopTabs.length;
        }
    }

    /**
     * Dispatches on the clicked view's id for the four views wired in the binder.
     */
    @OnClick({R.id.iv_back, R.id.img_template_search, R.id.img_template_top_search, R.id.up_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_template_top_search:
            // Both search icons open the same search screen, with the extra "type" set to
            // "template".
            case R.id.img_template_search:
                Intent intent = new Intent();
                intent.setClass(mContext, SearchMaterialActivity.class);
                intent.putExtra("type", "template");
                startActivityForResult(intent,REQUEST_ADD_STICKER);
                break;
            case R.id.up_arrow:
                // Expands the picker from the 430 dp bottom sheet to near full height, with a
                // transparent, light-mode status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);
                float screenRatio = Utils.getScreenWidth(this);
                float screenRatio2 = Utils.getScreenHeight(this);
                // The height is chosen from the height-to-width ratio. A 1080 by 1920 screen gives
                // about 1.78, which is at most 1.86, so it uses the full app height. A 1080 by
                // 2340 screen gives about 2.17, so the status bar height is subtracted.
                if (((screenRatio2 / screenRatio) <= 1.86)) {
                    params.height = DiaryApplication.getHeight();
                } else {
                    params.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                }
                getWindow().setAttributes(params);
                // After expanding, the back icon and title appear and the up arrow is hidden, so
                // it cannot be used a second time.
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);
                mBgImg.setBackgroundResource(R.mipmap.template_bg);
                // The header is pushed down 32 dp, and the top search icon replaces the lower one.
                ConstraintLayout.LayoutParams topLayoutParams = (ConstraintLayout.LayoutParams) mTopTitleView.getLayoutParams();
                topLayoutParams.topMargin = DensityUtil.dip2px(32);
                mTopTitleView.setLayoutParams(topLayoutParams);
                mTopSearchView.setVisibility(View.VISIBLE);
                mTemplateSearchView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Clears the transition animation for whatever screen change is pending as the activity
        // pauses, so leaving this screen is not animated.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Only defers to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


}
