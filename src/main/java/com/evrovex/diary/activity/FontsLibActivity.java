/*
 * Shows font categories as tabs over a ViewPager of font pages, with an indicator bar under the
 * tabs that follows swiping. onCreate reads two intent extras and starts a category request. The
 * callback fills the category list, attaches the adapter, gives each tab a custom label view and
 * calls initView to add the listeners, but only when the reply succeeds with at least one
 * category. Each page is a FontFragment given its category id and the artist flag. The request's
 * subscription is cancelled in onDestroy if it is still active.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.fragment.FontFragment;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.FontCateEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FontsLibActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.colorbar)
    ImageView mColorBar;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Categories in server order; the adapter reads its count and ids from this list, so it is
     * filled before the adapter is set. Entries are copies whose third constructor argument is
     * true only for the first item.
     */
    private ArrayList<FontCateEntity.DataBean> mFontCateList = new ArrayList<>();
    private Context mContext;
    private int mIntentType;
    private boolean mIsArtist;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fonts_lib);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;

        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        // Defaults to 2 when the launching intent has no intent_type; exposed through
        // getIntentType.
        mIntentType = getIntent().getIntExtra("intent_type", 2);

        // Tabs, adapter and listeners are all set up inside the reply callback, so the screen has
        // no pages until a successful reply arrives.
        getTab();
    }

    public int getIntentType() {
        return mIntentType;
    }

    /**
     * Called once from the request callback after the tabs exist, since both listeners read each
     * tab's custom label view set there.
     */
    private void initView() {
        mBack.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mColorBar.getLayoutParams();
                TextView textView = (TextView) mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.nav_name);
                // Bar offset is (page index + scroll fraction) times the current label's width,
                // plus half of what is left of that width after the bar width. For example, with a
                // 300px label and dip2px(46) returning 138, position 1 at offset 0.5 gives 450 +
                // 81 = 531px. Multiplying one label's width by the index places the bar correctly
                // when all tabs are equally wide.
                layoutParams.leftMargin = (int)((position + positionOffset) * textView.getWidth()) + (textView.getWidth() - DensityUtil.dip2px(46))/2;
                mColorBar.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView mLabel = (TextView) tab.getCustomView().findViewById(R.id.nav_name);
                // The selected label gets fake bold and the ZH font; onTabUnselected undoes both
                // with the simple font, matching the first-tab styling set in getTab.
                mLabel.getPaint().setFakeBoldText(true);
                Utils.setZHFont(mContext,mLabel);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView mLabel = (TextView) tab.getCustomView().findViewById(R.id.nav_name);
                mLabel.getPaint().setFakeBoldText(false);
                Utils.setSimpFont(mContext,mLabel);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Supplies one FontFragment per category; getItem is only asked for pages whose fragment the
     * fragment manager does not already hold.
     */
    private class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FontFragment fontF = FontFragment.newInstance();
            fontF.getArguments().putBoolean("isArtist", mIsArtist);
            // The page receives the category id as "type" together with the artist flag read in
            // onCreate.
            fontF.getArguments().putString("type", mFontCateList.get(position).cid);
            return fontF;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return mFontCateList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed on
            // notifyDataSetChanged, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }

    }

    private void getTab() {
        mSubscription = RetrofitHelper.getDiaryApi()
                .getFontCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity ->
                {
                    // reCode "0" marks success; any other code, null data or an empty list leaves
                    // the screen without tabs or listeners.
                    if ("0".equals(entity.reCode) && entity.data != null && entity.data.size() > 0) {
                        for (int i = 0; i < entity.data.size(); i++) {
                            FontCateEntity.DataBean data = entity.data.get(i);
                            // Only the first category is built with true, the same tab that is
                            // styled as selected below.
                            if (i == 0) {
                                mFontCateList.add(new FontCateEntity.DataBean(data.cid, data.name, true));
                            } else {
                                mFontCateList.add(new FontCateEntity.DataBean(data.cid, data.name, false));
                            }
                        }
                        mTabLayout.setupWithViewPager(mViewPager);
                        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
                        mViewPager.setAdapter(mTabFragmentAdapter);

                        // This loop relies on getTabAt(i) returning a tab for every category once
                        // the adapter is set.
                        for (int i = 0; i < mFontCateList.size(); i++) {
                            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                            // Each label is a custom view from font_tab; initView's listeners look
                            // up nav_name inside it.
                            tabAt.setCustomView(R.layout.font_tab);
                            TextView mLabel = (TextView) tabAt.getCustomView().findViewById(R.id.nav_name);
                            mLabel.setText(mFontCateList.get(i).name);

                            if(i == 0){
                                mLabel.getPaint().setFakeBoldText(true);
                                Utils.setZHFont(mContext,mLabel);
                            } else {
                                mLabel.getPaint().setFakeBoldText(false);
                                Utils.setSimpFont(mContext,mLabel);
                            }
                        }

                        initView();
                    }
                }, throwable ->

                {
                    // Errors are only printed, and the screen stays without tabs.
                    throwable.printStackTrace();
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the class name as the key for both onPageStart here and onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending category request so its callback does not touch views after the
        // activity is destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
