/*
 * Pages through a list passed in the launching intent, one PasterDetailFragment per item, with a
 * back control and left and right arrows. onCreate reads the type code, start position and list,
 * binds the views, then initView attaches the adapter and moves to the start page.
 * mCurrentPosition is the shared state: swipes and arrow clicks both update it, and setArrowUI
 * hides the left arrow on the first page and the right arrow on the last.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.PasterDetailFragment;
import com.evrovex.diary.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class PasterDetailActivity extends FragmentActivity {
    public static final String TAG = "PasterDetailActivity";
    /**
     * Intent keys: POSITION carries the start page, and DATA names both the Bundle extra and the
     * Serializable list stored inside it.
     */
    public static final String POSITION = "position";
    public static final String DATA = "data";

    @Bind(R.id.viewPager) ViewPager mViewPager;
    @Bind(R.id.arrowLeftIV) ImageView mArrowLeftIv;
    @Bind(R.id.arrowRightIV) ImageView mArrowRightIv;
    @Bind(R.id.title) TextView mTitleTv;
    private int mType;

    private MyFragmentAdapter mAdapter;
    /**
     * Index of the page shown; kept in step with the pager by the swipe listener and by both arrow
     * handlers, and read by setArrowUI.
     */
    private int mCurrentPosition;
    private List<?> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paster_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);

            if (mType == 3) {
                mTitleTv.setText("画笔详情");
            }

            mCurrentPosition = getIntent().getIntExtra(POSITION, 0);
            // Requires a Bundle under DATA whose DATA entry is a Serializable List; getBundleExtra
            // returns null when that extra is missing, and the call on it then throws.
            mList = (List<?>) getIntent().getBundleExtra(DATA).getSerializable(DATA);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }

    @OnClick({R.id.back, R.id.arrowLeftIV, R.id.arrowRightIV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.arrowLeftIV:
                onClickLeftArrow();
                break;
            case R.id.arrowRightIV:
                onClickRightArrow();
                break;
            default:
                break;
        }
    }


    private void initView() {
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The shared index is updated first so that setArrowUI sees the new page;
                // exceptions are printed instead of being allowed to escape the page change.
                try {
                    mCurrentPosition = position;
                    setArrowUI();
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }
        });

        //初始化当前页面
        mViewPager.setCurrentItem(mCurrentPosition);
        // Jumps to the launch position after the listener is attached; if that page is already
        // current, the listener may not fire, so setArrowUI below sets the arrows directly.
        mAdapter.notifyDataSetChanged();

        setArrowUI();
    }

    /**
     * Hides the left arrow at index 0 and the right arrow at the last index. For example, with 4
     * items, position 0 shows only the right arrow, 3 shows only the left, and 1 or 2 show both. A
     * single item hides both.
     */
    private void setArrowUI() {
        if (mCurrentPosition == 0) {
            mArrowLeftIv.setVisibility(View.GONE);
        } else {
            mArrowLeftIv.setVisibility(View.VISIBLE);
        }

        if (null != mList && mList.size() > 0) {
            if (mCurrentPosition == (mList.size() - 1)) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCurrentPosition == (mList.size() - 1)) {
                mArrowRightIv.setVisibility(View.GONE);
            } else {
                mArrowRightIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Advances only while the index is below size - 1, so a click on the last page does nothing;
     * the index is set before the pager moves.
     */
    private void onClickRightArrow() {
        if (mCurrentPosition < mList.size() - 1
                || mCurrentPosition < mList.size() - 1) {
            mCurrentPosition++;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onClickLeftArrow() {
        if (mCurrentPosition > 0) {
            mCurrentPosition--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds one PasterDetailFragment per item of the activity's mList, passing each item and its
     * index; the activity is held weakly, so the adapter alone does not keep it alive.
     */
    class MyFragmentAdapter extends FragmentPagerAdapter {
        private WeakReference<Activity> mActivity = null;
        public MyFragmentAdapter(FragmentManager fm, Activity activity) {
            super(fm);
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem and getCount share one guard, so when the count is 0 the pager does not ask
            // for items and the null return is not reached in normal use.
            Activity activity = mActivity.get();
            if (activity != null && null != mList && mList.size() > 0) {
                return PasterDetailFragment.newInstance(mList.get(position), position);
            }

            return null;
        }

        @Override
        public int getCount() {
            Activity activity = mActivity.get();
            if (activity != null && null != mList && mList.size() > 0) {
                return mList.size();
            }
            return 0;
        }
    }

}
