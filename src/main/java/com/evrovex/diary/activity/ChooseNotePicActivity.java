/*
 * Hosts a one-page pager for picking note pictures. onCreate may switch to full screen, binds the
 * views, and builds a pager adapter that creates or recovers one ChooseNotePicFragment. It also
 * subscribes to three RxBus events that close the activity or show and hide the tab strip.
 * initIndicator then attaches a tab strip whose titles come from the same mTagStr array that sets
 * the pager's page count, so strip and pager stay in step. Permission results are forwarded to the
 * held fragment, and the three subscriptions made in onCreate are released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.fragment.ChooseNotePicFragment;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.ExitEditVideoEvent;
import com.evrovex.diary.utils.rx.RecordEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveVideoDraftEvent;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.evrovex.diary.widget.indicator.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseNotePicActivity extends BaseFragmentActivity {
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Request code for the editing screen; onActivityResult closes this activity only when this
     * request comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT = 2;

    private Context mContext;
    /**
     * String resource ids for the tab titles; the array length is the page count for both the
     * pager adapter and the tab strip.
     */
    private int[] mTagStr;
    /**
     * Read from the launching intent's "count" extra (0 when absent) and passed to each fragment
     * the adapter creates.
     */
    private int mCount;
    private Activity mActivity;
    /**
     * Latest fragment handed out by the adapter, set in getItem or instantiateItem; stays null
     * until the pager has built its first page.
     */
    private ChooseNotePicFragment chooseNotePicFragment;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    MagicIndicator mIndicator;
    private Subscription mExitEditSub, mSaveVideoSub, mRecordSub, mFilterSub;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is applied only for screens no taller than 1.86 times their width: 1920/1080
        // is about 1.78, so it applies; 2340/1080 is about 2.17, so it is skipped. setTheme sits
        // before setContentView so the inflated layout picks up the theme.
        if (Utils.getScreenHeight(this) / (float) Utils.getScreenWidth(this) <= 1.86) {
            setTheme(R.style.FullScreenStyle);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A translucent status bar plus the layout-stable and layout-fullscreen flags let
            // content draw under the status bar. Fullscreen with immersive-sticky hides the bar,
            // which shows again only briefly when the user swipes.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The layout must be set before ButterKnife.bind below, which looks up the pager and
        // indicator inside it.
        setContentView(R.layout.activity_choose_note_pic);
        mContext = ChooseNotePicActivity.this;
        mActivity = this;
        mCount = getIntent().getIntExtra("count", 0);
        ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(ChooseNotePicActivity.this);
        StatusBarUtil.StatusBarLightMode(ChooseNotePicActivity.this);
        // A single title, so the pager and the strip each have exactly one page.
        mTagStr = new int[]{R.string.album};
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The adapter calls this only when the fragment manager holds no fragment for the
                // position; the count extra is fixed at creation.
                chooseNotePicFragment = ChooseNotePicFragment.newInstance(mCount);
                return chooseNotePicFragment;
            }

            @Override
            public int getCount() {
                return mTagStr.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the base class returns the fragment the manager
                // restored instead of calling getItem. The field is refreshed here so it does not
                // stay null or point at a discarded instance.
                Object item = super.instantiateItem(container, position);
                if (item instanceof ChooseNotePicFragment) {
                    chooseNotePicFragment = (ChooseNotePicFragment) item;
                }
                return item;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 gets the round_null background and any other position a white one;
                // the tab click handler below applies the same rule.
                if (1 == position) {
                    mIndicator.setBackgroundResource(R.drawable.round_null);
                } else {
                    mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //功能性操作按钮 隐藏
        mIndicator.setVisibility(View.GONE);
        // Each of the three subscriptions is delivered on the main thread because finish and
        // setVisibility touch the UI.
        mExitEditSub = RxBus.getInstance().toObserverable(ExitEditVideoEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exitEdit -> finish(), Throwable::printStackTrace);
        mSaveVideoSub = RxBus.getInstance().toObserverable(SaveVideoDraftEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> finish(), Throwable::printStackTrace);
        // A RecordEvent with isRecord true hides the strip and false shows it, overriding the GONE
        // set just above.
        mRecordSub = RxBus.getInstance().toObserverable(RecordEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> mIndicator.setVisibility(event.isRecord ? View.GONE : View.VISIBLE), Throwable::printStackTrace);
        // Needs mViewPager and mIndicator already bound, since it attaches the navigator and links
        // the two.
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTagStr.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(mContext);
                simplePagerTitleView.setText(mTagStr[index]);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setTextSize(16.0f);
                simplePagerTitleView.setMinScale(1.0f);
                simplePagerTitleView.setTextDisplayMode(1);
                Utils.setZHFont(mContext, simplePagerTitleView);
                // The first tab has its own pair of normal and selected colors; every other index
                // shares a second pair.
                if (index == 0) {
                    simplePagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                } else {
                    simplePagerTitleView.setNormalColor(Color.parseColor("#CCCCCC"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                        // Picking tab 1 also stores record_guide as true through SPUtils, besides
                        // switching the background.
                        if (1 == index) {
                            mIndicator.setBackgroundResource(R.drawable.round_null);
                            //拍摄教程不再显示
                            SPUtils.put("record_guide", true);
                        } else {
                            mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Exact mode draws the colorbar drawable 30 dip wide and 10 dip high with an 8 dip
                // y offset; each size goes through DensityUtil.dip2px.
                final CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(10));
                indicator.setDrawableWidth(DensityUtil.dip2px(30));
                indicator.setYOffset(DensityUtil.dip2px(8));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Links strip and pager so that swipes and page selections move the indicator as well.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each null and isUnsubscribed check skips fields never set or already released.
        // Unsubscribing stops later events from calling finish or touching views on a destroyed
        // activity.
        if (mExitEditSub != null && !mExitEditSub.isUnsubscribed()) {
            mExitEditSub.unsubscribe();
        }
        if (mSaveVideoSub != null && !mSaveVideoSub.isUnsubscribed()) {
            mSaveVideoSub.unsubscribe();
        }
        if (mRecordSub != null && !mRecordSub.isUnsubscribed()) {
            mRecordSub.unsubscribe();
        }
        if (mFilterSub != null && !mFilterSub.isUnsubscribed()) {
            mFilterSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause, both keyed by the class name, bracket the time
        // this screen is visible for the analytics agent.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen closes this activity; a cancel or any
        // other request code leaves it open.
        if (requestCode == REQUEST_CODE_EDIT) {       //编辑视频返回结束
            if (resultCode == RESULT_OK) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, granted or not, is forwarded to the fragment's getPermission.
        // Nothing is forwarded while no fragment exists yet.
        if (chooseNotePicFragment != null) {
            chooseNotePicFragment.getPermission();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
