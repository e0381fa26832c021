/*
 * Hosts the template market. It fetches the list of template tags, builds one tab and one
 * MarketTempChildFragment page per tag, and selects the tab named by the child_key argument, or
 * else the first. A VIP tip image slides mostly off screen two seconds after loading starts;
 * tapping it while folded slides it back, and tapping it otherwise opens the VIP page. The static
 * mCurrentItem is written by the page-change listener, read by MyPagerAdapter to style the
 * selected tab, and reset to 0 in onDestroy.
 */
package com.evrovex.diary.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResUtils;
import com.evrovex.diary.widget.EmptyLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MarketTemplateFragment extends LazyFragment {

    private static final String TAG = "MarketTemplateFragment";
    @Bind(R.id.top_recycle)
    ScrollIndicatorView scroll_recycle;
    @Bind(R.id.mPager)
    ViewPager mPager;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.img_year_vip_tips)
    ImageView mYearVipTipsImg;

    private DiaryResUtils mDiaryResUtils;
    private IndicatorViewPager mIndicatorViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Static, so it is shared by every instance and readable from the static adapter class.
     */
    private static int mCurrentItem = 0;
    private int mPageNum = 1;
    /**
     * Page size sent with the tag request.
     */
    private final int mCount = 48;
    private final String needTag = "yes";
    private final String source = "1";
    /**
     * Key of the tag whose tab opens first, taken from the child_key argument; null when absent.
     */
    private String mIntentChildKey;
    private boolean mIsFromEdit;

    private List<MarketTemplateEntity.DataBean.TagListBean> tagBeanList = new ArrayList<>();
    private ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<>();

    /**
     * Handler and the latest fold runnable, kept so onDestroy can cancel a pending fold.
     */
    private Handler mHandler;

    private Runnable mRunnable;

    /**
     * True once the tip image has been slid out; the click handler branches on it.
     */
    private boolean isFold = false;

    /**
     * Starts with empty arguments, so child_key and from_edit are unset unless a caller adds them.
     */
    public static MarketTemplateFragment newInstance() {
        Bundle args = new Bundle();
        MarketTemplateFragment fragment = new MarketTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market_template, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        // Without arguments mIntentChildKey stays null and mIsFromEdit false, which leads to the
        // first tab being selected.
        if (bundle != null) {
            mIntentChildKey = bundle.getString("child_key");
            mIsFromEdit = bundle.getBoolean("from_edit",false);
        }
        // Clears the tags before requesting them again, so a rebuilt view does not append to tags
        // left from an earlier one.
        tagBeanList.clear();
        requestPrepare();

        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener<MarketTemplateEntity.DataBean.TagListBean>() {
            @Override
            public void onSuccess(int requestCode, int tokenCode, List<MarketTemplateEntity.DataBean.TagListBean> list, boolean isShowAll) {
                // Request code 3 is the tag request sent by this fragment; other codes are
                // ignored.
                if (requestCode == 3) {
                    if (list == null) {
                        return;
                    }
                    // With no tags, the empty layout drops its margins and shows the no-data
                    // state. The isAdded and null checks skip this when the reply arrives after
                    // the fragment is detached or its views are unbound.
                    if (list.size() == 0) {
                        if (isAdded() && mEmptyLayout != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyLayout.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mEmptyLayout.setLayoutParams(layoutParams);
                        }
                    } else {
                        // The adapter receives tagBeanList by reference, so it sees these appended
                        // tags.
                        tagBeanList.addAll(list);

                        mAdapter = new MyPagerAdapter(getChildFragmentManager(), MarketTemplateFragment.this, tagBeanList, getActivity(),mIsFromEdit);
                        mIndicatorViewPager = new IndicatorViewPager(scroll_recycle, mPager);
                        mIndicatorViewPager.setAdapter(mAdapter);
                        // Records the selected page in the static field and renotifies, so
                        // getViewForTab restyles every tab.
                        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
                            mCurrentItem = currentItem;
                            mAdapter.notifyDataSetChanged();
                        });

                        // Finds the tab whose key equals child_key. With keys a, b, c and
                        // child_key b, index 1 is selected; if no key matches, the pager keeps its
                        // default page.
                        if (!TextUtils.isEmpty(mIntentChildKey)) {
                            int index = 0;
                            boolean isFind = false;
                            if (tagBeanList != null && tagBeanList.size() > 0) {
                                for (int i = 0; i < tagBeanList.size(); i++) {
                                    if (TextUtils.equals(tagBeanList.get(i).getKey(), mIntentChildKey)) {
                                        index = i;
                                        isFind = true;
                                        break;
                                    }
                                }
                                if (isFind) {
                                    mIndicatorViewPager.setCurrentItem(index, true);
                                }
                            }

                        } else {
                            mIndicatorViewPager.setCurrentItem(0, true);
                        }

                    }
                }
            }

            @Override
            public void onSuccess(int requestCode, int pageNum, MarketTemplateEntity.DataBean.TagListBean dataBeens, boolean isShowAll) {

            }

            @Override
            public void onFailed(int requestCode, String faltMsg) {
                // A failed reply shows the network-error state without a toast.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onError(int requestCode, Throwable t) {
                if (isAdded() && mEmptyLayout != null) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CustomToask.showNotNetworkToast();
            }
        });
        initRecyclerView();
        return rootView;
    }

    /**
     * After duration milliseconds, slides the tip 138dp to the right and sets isFold. mRunnable is
     * replaced on every call, so onDestroy cancels only the most recently posted fold.
     */
    private void foldAnim(long duration) {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fold = ObjectAnimator.ofFloat(mYearVipTipsImg, "translationX", 0, DensityUtil.dip2px(138));
                fold.start();
                isFold = true;
            }
        };
        mHandler.postDelayed(mRunnable, duration);
    }

    private void initAnim() {
        // The Handler runs its posts on the looper of the thread that calls initData.
        mHandler = new Handler();
        foldAnim(2000);

        mYearVipTipsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While folded, a tap slides the image back to 0 and schedules another fold two
                // seconds later.
                if (isFold) {
                    ObjectAnimator open = ObjectAnimator.ofFloat(mYearVipTipsImg, "translationX", DensityUtil.dip2px(138), 0);
                    open.start();
                    foldAnim(2000);
                    isFold = false;
                } else {
                    // 进入vip页面
                    Intent intent = new Intent(mContext, VipActivity.class);
                    // Opens the VIP page with the yearly unit.
                    intent.putExtra("unit", "year");
                    startActivity(intent);
                    isFold = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (mDiaryResUtils == null) {
            requestPrepare();
        }
        // Code 3 requests the tag list, sending mPageNum and mCount.
        mDiaryResUtils.requestTemplate(3, mPageNum, mCount);

        // The fold timer starts with the request, not when the tags arrive.
        initAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // Resets the shared selection so the next instance highlights tab 0 first.
        mCurrentItem = 0;
    }

    /**
     * Unlike the child page's helper, slot 1 is empty, slot 2 is "yes" and the builder is given
     * setIsGetTag(true).
     */
    private void requestPrepare() {
        SparseArray<Object> baseParams = new SparseArray<>();
        baseParams.put(1, "");
        baseParams.put(2, needTag);
        baseParams.put(3, source);
        if (mDiaryResUtils == null) {
            mDiaryResUtils = new DiaryResUtils.Builder()
                    .setContext(getContext())
                    .setBaseParams(baseParams)
                    .setIsGetTag(true)
                    .build();
        }
    }

    private void initRecyclerView() {
        // Without a network the tap only shows a toast. Otherwise mPageNum returns to 1, and a
        // request is sent only while no tags are loaded.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            if (!Utils.isNetworkAvailable()) {
                CustomToask.showToast(getString(R.string.net_useless));
                return;
            }
            mPageNum = 1;
            if (tagBeanList == null || tagBeanList.size() == 0) {
                mDiaryResUtils.requestTemplate(3, mPageNum, mCount);
            }
        });
    }

    /**
     * Pager adapter over the shared tag list. It holds the host fragment weakly; once the host is
     * collected, the count becomes 0 and tabs and pages are null.
     */
    static class MyPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private WeakReference<Fragment> mFragment;
        private List<MarketTemplateEntity.DataBean.TagListBean> tagBeanList;
        private Context context;
        private boolean mIsFromEdit;

        public MyPagerAdapter(FragmentManager fragmentManager, Fragment fragment, List<MarketTemplateEntity.DataBean.TagListBean> tagBeanList, Context context,boolean isFromEdit) {
            super(fragmentManager);
            mFragment = new WeakReference<>(fragment);
            this.tagBeanList = tagBeanList;
            this.context = context;
            this.mIsFromEdit = isFromEdit;
        }

        @Override
        public int getCount() {
            if (mFragment.get() == null) {
                return 0;
            }
            return tagBeanList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (mFragment.get() == null) {
                return null;
            }
            TextView textView = null;
            // Reuses the tab view the indicator passes back, and inflates one only when none is
            // given.
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(context).inflate(R.layout.integral_exchange_tab, container, false);
            } else {
                textView = (TextView) convertView;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tab except the first gets a 14dp left margin as spacing.
            if (position != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(14), 0, 0, 0);
            }
            textView.setText(tagBeanList.get(position).getValue());
            textView.setLayoutParams(layoutParams);
            // The tab at the static mCurrentItem gets the selected background and white text; all
            // others get the plain style.
            if (mCurrentItem == position) {
                textView.setBackgroundResource(R.drawable.market_tab_select_bg);
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.diary_text64));
                textView.setBackgroundResource(R.drawable.market_tab_bg);
            }
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (mFragment.get() == null) {
                return null;
            }
            // Builds a new child page for the tag at this position, passing its key, its value and
            // the edit flag.
            return MarketTempChildFragment.newInstance(tagBeanList.get(position).getKey(), tagBeanList.get(position).getValue(),mIsFromEdit);
        }
    }
}
