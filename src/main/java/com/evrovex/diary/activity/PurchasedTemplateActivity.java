/*
 * Shows the user's purchased items as three swipeable pages (stickers, templates, fonts) under a
 * tab strip. onCreate binds the views and then calls init, since init touches the bound views.
 * init fills tabList from string resources, builds the FragmentPagerAdapter and sets up the
 * MagicIndicator navigator, and only then attaches the adapter to the pager. tabList is shared:
 * the navigator adapter reads it for tab count and labels, and MyAdapter holds the same list for
 * page count and titles, so tab i maps to page i.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.LazyFragment;
import com.evrovex.diary.fragment.purchased.PurchasedFontFragment;
import com.evrovex.diary.fragment.purchased.PurchasedStickerFragment;
import com.evrovex.diary.fragment.purchased.PurchasedTemplateFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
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

public class PurchasedTemplateActivity extends SwipeBackActivity {

    /**
     * Set to this activity in onCreate before init runs; the back handler and the indicator use
     * it.
     */
    private Context mContext;
    /**
     * Tab labels in page order; indexes 0, 1 and 2 must match the fragment positions in
     * MyAdapter.getItem.
     */
    private List<String> tabList = new ArrayList<>();
    private int mIntentId = -1;
    private MyAdapter mAdapter;

    @Bind(R.id.mPager)
    ViewPager mViewPager;
    @Bind(R.id.scroll_indicator)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.title)
    TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_purchased_template);
        ButterKnife.bind(this);

        mContext = this;
        init();
    }

    /**
     * Finishes the screen when the back view is tapped; the ID check ignores any other view passed
     * in.
     */
    @OnClick(R.id.back) public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            ((Activity) mContext).finish();
        }
    }

    private void init() {
        mTitleTv.setText(R.string.purchased_template);
        // Clearing first keeps the list at exactly three labels if init runs again.
        tabList.clear();
        tabList.add(getResources().getString(R.string.sticker));
        tabList.add(getResources().getString(R.string.template));
        tabList.add(getResources().getString(R.string.font));
        // The adapter receives this same list instance, so its page count follows tabList.
        mAdapter = new MyAdapter(getSupportFragmentManager(), this, tabList);

        initIndicator();

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());

        // Adjust mode makes the tabs share the strip width evenly. It is turned on only when
        // UmOnlineConfigUtils.getBrandSwitch returns false; otherwise the tabs keep their own
        // width.
        if (!UmOnlineConfigUtils.getBrandSwitch()) {
            commonNavigator.setAdjustMode(true);
        }

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.market_tab, null);
                final ImageView tabImg = (ImageView) customLayout.findViewById(R.id.tab_img);
                final TextView tabText = (TextView) customLayout.findViewById(R.id.tab_name);
                tabImg.setVisibility(View.GONE);
                tabText.setVisibility(View.VISIBLE);
                tabText.setText(tabList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                // Selection changes only the label: the selected tab gets the first color and bold
                // text, and a deselected tab gets the second color and normal weight. The leave
                // and enter callbacks are empty, so nothing changes during a swipe.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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
                // Tapping a tab moves the pager to the same index, then tells the adapter to
                // refresh.
                commonPagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                    mAdapter.notifyDataSetChanged();
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws the shop_colorbar image under the selected tab. MODE_EXACTLY uses the 25
                // by 5 dp size set below, which DensityUtil converts to pixels. The Y offset of 8
                // is passed without conversion.
                CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(8);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.shop_colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(5));
                indicator.setDrawableWidth(DensityUtil.dip2px(25));

                return indicator;
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlight
        // follows swipes.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * Only onPageSelected acts; it sets the current item to the page just selected.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Creates the page fragments by position. The activity is held through a WeakReference. Once
     * that reference is cleared, getCount reports 0 pages, getPageTitle returns null and getItem
     * returns null.
     */
    static class MyAdapter extends FragmentPagerAdapter {
        private WeakReference<Activity> mActivity;
        private List<String> tabList;

        public MyAdapter(FragmentManager fm, Activity activity, List<String> list) {
            super(fm);
            mActivity = new WeakReference<>(activity);
            tabList = list;
        }

        /**
         * Positions 0, 1 and 2 give the sticker, template and font fragments. Any other position,
         * or a cleared activity reference, yields null. getCount is tabList.size(), which init
         * fixes at 3, so the pager asks only for those three positions.
         */
        @Override
        public Fragment getItem(int position) {
            final Activity activity = mActivity.get();
            LazyFragment fragment = null;
            if (activity != null) {
                switch (position) {
                    case 0: // 贴纸
                        fragment = PurchasedStickerFragment.newInstance();
                        break;
                    case 1: // 模板
                        fragment = PurchasedTemplateFragment.newInstance();
                        break;
                    case 2: // 字体
                        fragment = PurchasedFontFragment.newInstance();
                        break;
                    default:
                        break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            if (mActivity.get() != null) {
                return tabList.size();
            }
            return 0;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (mActivity.get() != null) {
                return tabList.get(position);
            }
            return null;
        }
    }
}
