package com.evrovex.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MainSearchActivity;
import com.evrovex.diary.activity.MessageListNewActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.HomeBtnEvent;
import com.evrovex.diary.utils.rx.HomeBtnSecondEvent;
import com.evrovex.diary.utils.rx.RefreshHomeAttentionEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Home screen: a pager with the titles from mTabs, a message-count badge, and a red dot on the
 * care tab. Tabs are built in initViews, counts are refreshed in onResume and onVisible, and
 * initData is left empty.
 */
public class HomeFragment extends LazyFragment {

    private TextView mMessageCountTV;
    private List<String> mTabs = new ArrayList<>();
    private MyAdapter mAdapter;
    private Subscription mSaveSub;
    private int mMsgNum = 0;
    private Subscription mHomeSub;
    private ViewPager mViewPager;
    private ImageView mCareRedImg;
    private View mHeaderView;
    private boolean isCareUpdate;

    public static HomeFragment newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both subscriptions are kept so onDestroyView can unsubscribe them. A new pair is created
     * each time initViews runs.
     */
    private void initRxBus() {
        mSaveSub = RxBus.getInstance().toObserverable(RefreshHomeAttentionEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::jumpAttention);
        mHomeSub = RxBus.getInstance().toObserverable(HomeBtnEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::homeClick);
    }

    /**
     * Passes the home-button press on as HomeBtnSecondEvent with the current pager index, so
     * listeners know which page was showing.
     */
    private void homeClick(HomeBtnEvent homeBtnEvent) {
        if (homeBtnEvent.isClick) {
            RxBus.getInstance().post(new HomeBtnSecondEvent(mViewPager.getCurrentItem()));
        }
    }

    /**
     * Page 1 is the care tab, the second entry of mTabs.
     */
    public void jumpAttention(RefreshHomeAttentionEvent event) {
        DiaryApplication.mApplication.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    /**
     * Only reCode "0" updates mMsgNum and the badge. Errors are ignored, so the badge keeps its
     * last value.
     */
    private void getMsgNum() {
        RetrofitHelper.getUserApi().getMsgNum(SPUtils.getUserId(), "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.getReCode())) {
                        mMsgNum = entity.getData().getMessNum();
                        setMessageUI();
                    }
                }, Throwable::getMessage);
    }

    /**
     * Badge rules: 0 or less hides it, and 1 to 99 shows the number. Above 9 the badge is switched
     * to wrap content so more digits fit. Above 99 it shows "99+", e.g. 150 -> "99+".
     */
    private void setMessageUI() {
        String num = "";
        if (mMsgNum > 0) {
            num = num + mMsgNum;
            if (mMsgNum > 9) {
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                mMessageCountTV.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                mMessageCountTV.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            }
            if (mMsgNum > 99) {
                num = "99+";
            }
            mMessageCountTV.setVisibility(View.VISIBLE);
            mMessageCountTV.setText(num);
        } else {
            mMessageCountTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards make this safe to run when a subscription was never created or has already ended.
        if (mSaveSub != null && !mSaveSub.isUnsubscribed()) {
            mSaveSub.unsubscribe();
        }
        if (mHomeSub != null && !mHomeSub.isUnsubscribed()) {
            mHomeSub.unsubscribe();
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_home_new, viewGroup, false);
        // Subscriptions start before the views are looked up. The handlers only touch mViewPager
        // when an event arrives.
        initRxBus();
        ButterKnife.bind(this, view);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mMessageCountTV = (TextView) view.findViewById(R.id.tv_message_count);
        mHeaderView = view.findViewById(R.id.header_view);
        // mHeaderView must be found before initStatusBar reads its layout params.
        initStatusBar();
        // The recommend and care titles are added to mTabs before the adapter is built, because
        // the adapter reads this same list.
        mTabs.clear();
        mTabs.add(getString(R.string.recommend));
        mTabs.add(getString(R.string.care));
        mAdapter = new HomeFragment.MyAdapter(getChildFragmentManager(), this, mTabs);
        mViewPager.setAdapter(mAdapter);
        // On a new view mMsgNum is still 0 unless a count has already arrived, so the badge starts
        // hidden.
        setMessageUI();
        // The indicator is built at once and the care check runs 100 ms after inflation.
        // initIndicator creates mCareRedImg, which the getCareUpdate response writes to; the
        // check onResume makes can be answered before those 100 ms are up.
        initIndicator(view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCareUpdate();
            }
        }, 100);

        return view;
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//沉浸式状态栏,将标题栏顶到状态栏位置
            ConstraintLayout.LayoutParams mHeaderView_LayoutParams = (ConstraintLayout.LayoutParams) mHeaderView.getLayoutParams();
            // The header's top margin equals the status bar height. Below API 19 the inflated
            // margin is left unchanged.
            mHeaderView_LayoutParams.topMargin = Utils.getStatusHeight(mContext);
            mHeaderView.setLayoutParams(mHeaderView_LayoutParams);
        }
    }

    private void initIndicator(View view) {
        //初始化MagicIndicator
        MagicIndicator scrollIndicatorView = (MagicIndicator) view.findViewById(R.id.scrollIndicatorView);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabs == null ? 0 : mTabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.home_top_tab, null);
                // Only the care tab's title view supplies the red dot that getCareUpdate shows or
                // hides.
                if (index == 1) {
                    mCareRedImg = (ImageView) customLayout.findViewById(R.id.img_red_point);
                }
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tab_name);
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleText.setText(mTabs.get(index));
                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title is 21sp and darker, a deselected one 15sp. Selecting
                        // the care tab always asks again for care updates.
                        titleText.setTextColor(Color.parseColor("#404040"));
                        titleText.setTextSize(21);
                        if (index == 1) {
                            getCareUpdate();
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextSize(15);
                        titleText.setTextColor(Color.parseColor("#4A4A4A"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                // On the main thread: a typeface set from another thread drops the text's layout
                // while the tab strip measures it.
                titleText.post(new Runnable() {
                    @Override
                    public void run() {
                        Utils.setZHFont(mContext, titleText);
                    }
                });
                // The analytics label is chosen by tab index; "discover" is sent only if a third
                // tab exists. The click then moves the pager to that tab.
                commonPagerTitleView.setOnClickListener(view -> {
                    if (index == 0) {
                        MobclickAgent.onEvent(mContext, "home_tab_click", "recommend");
                    } else if (index == 1) {
                        MobclickAgent.onEvent(mContext, "home_tab_click", "attention");
                    } else if (index == 2) {
                        MobclickAgent.onEvent(mContext, "home_tab_click", "discover");
                    }
                    mViewPager.setCurrentItem(index);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                final CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                // The indicator is the colorbar image drawn 40 dp wide and 20 dp high.
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(20.0f));
                indicator.setDrawableWidth(DensityUtil.dip2px(40.0f));
                return indicator;
            }
        });
        scrollIndicatorView.setNavigator(commonNavigator);
        // Binding keeps indicator scrolling and selection in step with the pager.
        ViewPagerHelper.bind(scrollIndicatorView, mViewPager);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_search, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search://搜索
                MobclickAgent.onEvent(mContext, "home_search");
                startActivity(new Intent(getActivity(), MainSearchActivity.class));
                break;
            case R.id.iv_message://消息
                // The message list needs a logged-in user. An empty user id opens the login flow
                // instead.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    MobclickAgent.onEvent(mContext, "message_notification");
                    startActivity(new Intent(mContext, MessageListNewActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMsgNum();
        // While is_care_update is true, no care request is made here, so the red dot stays until
        // the care tab is selected or the flag is cleared.
        isCareUpdate = SPUtils.getBoolean("is_care_update", false);
        if (!isCareUpdate) {
            getCareUpdate();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getMsgNum();
        isCareUpdate = SPUtils.getBoolean("is_care_update", false);
        if (!isCareUpdate) {
            getCareUpdate();
        }
        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.white);
    }

    /**
     * Runs only for a logged-in user. LAST_CARE_UPDATE is sent as queryTime, an empty string
     * before the first success. The parameters go out as an encrypted request body.
     */
    public void getCareUpdate() {
        if (!TextUtils.isEmpty(SPUtils.getUserId())) {
            Map<String, Object> params = new HashMap<>();
            params.put("queryTime", SPUtils.getString("LAST_CARE_UPDATE", ""));
            RequestBody body = JSONUtils.getEncryptRequestBody(params);
            RetrofitHelperNew.getUserApi().getCareUpdate(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if ("0".equals(entity.getBusCode())) {
                            // On busCode "0", the time of this response becomes the next
                            // queryTime. It uses the device's default time zone and the pattern
                            // yyyy-MM-dd HH:mm:ss.
                            SPUtils.put("LAST_CARE_UPDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").
                                    format(Long.valueOf(System.currentTimeMillis())));
                            // The server flag is stored in is_care_update and drives the red dot,
                            // so onResume and onVisible can skip the request while it is set.
                            if (entity.isFlag()) {
                                mCareRedImg.setVisibility(View.VISIBLE);
                                SPUtils.put("is_care_update", true);
                            } else {
                                SPUtils.put("is_care_update", false);
                                mCareRedImg.setVisibility(View.GONE);
                            }
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Pager adapter that holds the host fragment weakly. Positions map as 0 SquareFragmentNew, 1
     * HomeAttentionFragment, 2 DiscoverFragment, and any other position SquareFragmentNew.
     */
    static class MyAdapter extends FragmentStatePagerAdapter {
        private WeakReference<Fragment> mFragment;
        private List<String> mTabs;

        public MyAdapter(FragmentManager fm, Fragment fragment, List<String> tabs) {
            super(fm);
            mFragment = new WeakReference<>(fragment);
            // This is the same list object as HomeFragment.mTabs, so the page count follows that
            // list.
            mTabs = tabs;
        }

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public Fragment getItem(final int pos) {
            // If the host fragment has been collected, this logs and returns null instead of a
            // page.
            if (mFragment.get() == null) {
                Logger.e("mFragment == null");
                return null;
            }
            switch (pos) {
                case 0:
                    return SquareFragmentNew.newInstance();
                case 1:
                    return HomeAttentionFragment.newInstance();
                case 2:
                    return DiscoverFragment.newInstance();
                default:
                    return SquareFragmentNew.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }
    }
}
