/*
 * Shows brand sticker sets one per page in a view pager, and arrows or swipes move between them.
 * initView reads the launch extras and fills mMarketBrandList in one of three ways: one empty bean
 * for the "diary" type, the shared cache in DiaryResTempUtil, or a network fetch of page 1 with up
 * to 100 brands. It then attaches MyFragmentAdapter and jumps to the start position.
 * mCurrentPosition is shared by the page listener, the arrow handlers and setArrowUI, and each
 * change is followed by an arrow refresh and an adapter notify. onDestroy cancels a pending brand
 * fetch.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.fragment.MarketBrandStickerDetailFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.JSONUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 品牌贴纸
 */
public class MarketBrandDetailActivity extends SwipeBackActivity {
    private static final String TAG = MarketBrandDetailActivity.class.getSimpleName();
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.arrowLeftIV)
    ImageView mArrowLeftIv;
    @Bind(R.id.arrowRightIV)
    ImageView mArrowRightIv;

    /**
     * Index of the shown page. It starts from the "position" extra and is kept in step with the
     * pager by swipes and arrow clicks.
     */
    private int mCurrentPosition;
    private MyFragmentAdapter mAdapter;
    /**
     * Comes from the "noClick" extra and is handed unchanged to every page fragment.
     */
    private boolean noClick;
    private boolean mIsFromEdit;
    /**
     * Only read for the "diary" type, where the single page gets this code instead of a bean.
     */
    private String mResCode;

    private List<String> mMidList = new ArrayList<>();
    private ArrayList<BrandDetailBean> mMarketBrandList = new ArrayList<>();

    private String mType = null;
    /**
     * Kept so onDestroy can cancel the request if the screen closes before the response arrives.
     */
    private Subscription mBrandListSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_temp_detail);
        // Binding must happen before initView, which touches the pager and the arrows.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        mIsFromEdit = getIntent().getBooleanExtra("from_edit", false);

        try {
            mType = getIntent().getStringExtra("type");
            mResCode = getIntent().getStringExtra("res_code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        noClick = getIntent().getBooleanExtra("noClick", false);

        // The "diary" type shows exactly one page built from mResCode, so one placeholder bean
        // makes the page count 1.
        if ("diary".equals(mType)) {
            mMarketBrandList.clear();
            mMarketBrandList.add(new BrandDetailBean());

        } else {
            // A non-empty cache skips the network; a null or empty cache triggers the request
            // below.
            if (DiaryResTempUtil.getMarketBrandStickerList() != null && DiaryResTempUtil.getMarketBrandStickerList().size() > 0) {
                mMarketBrandList.clear();
                mMarketBrandList.addAll(DiaryResTempUtil.getMarketBrandStickerList());
            } else {
                Map<String, Object> requestMap = new HashMap<>();
                requestMap.put("page", 1);
                requestMap.put("pageSize", 100);
                RequestBody body = JSONUtils.getEncryptRequestBody(requestMap);
                // The request runs on the io scheduler and the result is handled on the main
                // thread, because the callback changes views.
                mBrandListSubscription = RetrofitHelperNew.getDiaryApi().getBrandList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // Only busCode "0" counts as success. Any other code leaves the list
                            // empty and the pager blank, with no message.
                            if (TextUtils.equals("0", entity.getBusCode())) {
                                // The response is cached first, so later launches read the cache
                                // and skip the request.
                                DiaryResTempUtil.setMarketBrandStickerList(entity.getResList());
                                mMarketBrandList.clear();
                                mMarketBrandList.addAll(DiaryResTempUtil.getMarketBrandStickerList());
                                mAdapter.notifyDataSetChanged();
                                // The start position is applied again here, because at setup the
                                // list was empty and the pager could not move to it.
                                mViewPager.setCurrentItem(mCurrentPosition);
                                setArrowUI();
                            }
                        }, throwable -> {
                            // Network and parse failures both end here and show the no-network
                            // toast.
                            CustomToask.showNotNetworkToast();
                            throwable.printStackTrace();
                        });
            }
        }

        // In the network path the list is still empty at this point, so the pager starts with no
        // pages until the callback fills it.
        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipes update mCurrentPosition so the arrows match the page that is now shown.
            @Override
            public void onPageSelected(int position) {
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
        });
        mViewPager.setCurrentItem(mCurrentPosition);
        mAdapter.notifyDataSetChanged();

        setArrowUI();
    }

    /**
     * Hides the left arrow on the first page and the right arrow on the last. Example with 3
     * brands: position 0 hides left, position 2 hides right, and position 1 shows both. With an
     * empty list the last index is -1, so position 0 hides left and still shows right.
     */
    private void setArrowUI() {
        if (mCurrentPosition == 0) {
            mArrowLeftIv.setVisibility(View.GONE);
        } else {
            mArrowLeftIv.setVisibility(View.VISIBLE);
        }

        if (mCurrentPosition == mMarketBrandList.size() - 1) {
            mArrowRightIv.setVisibility(View.GONE);
        } else {
            mArrowRightIv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.back, R.id.arrowLeftIV, R.id.arrowRightIV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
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

    /**
     * Moves forward only when not already on the last page. The arrows are refreshed first, then
     * the pager moves to the new index.
     */
    private void onClickRightArrow() {
        if (mCurrentPosition < mMarketBrandList.size() - 1) {
            mCurrentPosition++;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors the right arrow: it stops at index 0, so the position never goes negative.
     */
    private void onClickLeftArrow() {
        if (mCurrentPosition > 0) {
            mCurrentPosition--;
            setArrowUI();
            mViewPager.setCurrentItem(mCurrentPosition);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps the callback from touching the views of a destroyed activity.
        if (mBrandListSubscription != null && !mBrandListSubscription.isUnsubscribed()) {
            mBrandListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    class MyFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Once the activity is gone, getItem returns null and getCount returns 0.
         */
        private WeakReference<Activity> mActivity;

        public MyFragmentAdapter(FragmentManager supportFragmentManager, Activity activity) {
            super(supportFragmentManager);
            mActivity = new WeakReference<>(activity);
        }

        /**
         * For "diary", the page gets a null bean plus mResCode; otherwise it gets the bean at this
         * position and an empty code. noClick, the position and mIsFromEdit go to every page.
         */
        @Override
        public Fragment getItem(int position) {
            if (null != mActivity.get()) {
                if ("diary".equals(mType)) {
                    return MarketBrandStickerDetailFragment.newInstance(null, mResCode, noClick, position, mIsFromEdit);
                } else {
                    return MarketBrandStickerDetailFragment.newInstance(mMarketBrandList.get(position), "", noClick, position, mIsFromEdit);
                }
            }

            return null;
        }

        /**
         * The page count follows mMarketBrandList, so it becomes 1 for "diary" and changes when
         * the network callback refills the list.
         */
        @Override
        public int getCount() {
            if (null != mActivity.get()) {
                return mMarketBrandList.size();
            }
            return 0;
        }
    }

}
