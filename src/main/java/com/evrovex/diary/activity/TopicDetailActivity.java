/*
 * Shows one topic, identified by the tribeid intent extra, with a collapsing header and two
 * TopicFragment tabs keyed "time" and "hot". onCreate binds the views, and initView builds the
 * pager, tab indicator and header listeners before getDetail requests the topic's detail. On
 * success getDetail caches title, image, actnum and sub and calls loadData to fill the header; on
 * any failure an EmptyLayout shows an error that retries on tap. The cached fields are also read
 * by shareTopic and by the fragment adapter when it creates a page. A bus subscription plays a
 * like animation, and both subscriptions are released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.TopicFragment;
import com.evrovex.diary.lib.Utils;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.TribeDetailNewEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ShareUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.LikeAnimEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicDetailActivity extends SwipeBaseActivity {
    @Bind(R.id.smooth_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.id_stickynavlayout_topview)
    RelativeLayout mTopLayout;
    @Bind(R.id.top_title)
    TextView mDetailTitle;
    @Bind(R.id.topic_image)
    ImageView mTopicImage;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.act_num)
    TextView mActNum;
    @Bind(R.id.search_scroll_indicator)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.add_topic)
    ImageView mAddTopic;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.detail_desc)
    TextView mDetailDesc;
    @Bind(R.id.desc_layout)
    RelativeLayout mDescLayout;
    @Bind(R.id.tv_read_num)
    TextView mReadNumTv;
    @Bind(R.id.img_topic_status)
    ImageView mTopicStatusImg;
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.share)
    ImageView mShare;

    /**
     * Set to the activity itself in onCreate, which is why shareTopic can cast it to Activity.
     */
    private Context mContext;
    private Subscription mLikeAnimSub;
    /**
     * Holds the latest detail request so a retry or onDestroy can cancel it.
     */
    private Subscription mDetailSub;

    /**
     * Topic code sent as tribeCode, passed to each TopicFragment and to WriteTopicActivity, and
     * embedded in the share link.
     */
    private String tribeid;
    /**
     * title holds the detail's desc field; title, image, actnum and sub stay null or 0 until
     * getDetail succeeds.
     */
    private String title;
    private String image;
    private int actnum;
    private String sub;

    /**
     * Index i gives both tab i's label and page i's "type" argument, so the indicator and pager
     * adapters both report this list's size.
     */
    private ArrayList<TAG> mTagList = new ArrayList<>();;
    private TopicFragmentAdapter mTopicFragmentAdapter;
    /**
     * Platforms offered in the share panel, in this order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // bind must follow setContentView because it looks the views up in the inflated layout;
        // initView, getDetail and initRxBus all use the bound fields.
        ButterKnife.bind(this);

        mContext = this;
        tribeid = getIntent().getStringExtra("tribeid");

        initView();
        getDetail();
        initRxBus();
    }

    private void initRxBus() {
        // Delivers on the main thread because likeAnim drives a view.
        mLikeAnimSub = RxBus.getInstance()
                .toObserverable(LikeAnimEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::likeAnim);
    }

    private void likeAnim(LikeAnimEvent event) {
        // A running animation is not restarted; events that arrive during it are dropped.
        if (mLikeAnimView.isAnimating()) {
            return;
        }
        mLikeAnimView.startAnim();
    }

    private void getDetail() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Map<String, Object> map = new HashMap<>();
        map.put("tribeCode", tribeid);
        // The body carries only the tribeCode entry, encoded through
        // JSONUtils.getEncryptRequestBody.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        Observable<TribeDetailNewEntity> observable = RetrofitHelperNew.getDiscoverApi().getTribeDetail(requestBody);
        // Tapping the error layout calls getDetail again, so an earlier request is cancelled first
        // and cannot overwrite the fields after the newer one starts.
        if (mDetailSub != null && !mDetailSub.isUnsubscribed()) {
            mDetailSub.unsubscribe();
        }
        // The request runs on the io scheduler, and results come back on the main thread because
        // both callbacks update views.
        mDetailSub = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Success needs busCode "0" and a non-null detail; a different code, a null
                    // detail or a thrown error all show NETWORK_ERROR, whose tap retries.
                    if ("0".equals(entity.getBusCode())) {
                        if (entity.getDetail() != null) {
                            title = entity.getDetail().desc;
                            actnum = entity.getDetail().actNum;
                            sub = entity.getDetail().sub;
                            // An empty or null sub uses img as the cover; any other sub uses
                            // subImg, e.g. sub "" gives img and sub "x" gives subImg.
                            if (TextUtils.isEmpty(sub)) {
                                image = entity.getDetail().img;
                            } else {
                                image = entity.getDetail().subImg;
                            }
                            // clickNum passes through NumberUtils.intChange2Str before the
                            // view-count suffix is added.
                            mReadNumTv.setText(String.format("%s浏览", NumberUtils.intChange2Str(entity.getDetail().clickNum)));

                            // The literal-first equals also handles a null mark; a mark other than
                            // these three leaves the badge image as it was.
                            if ("prize".equals(entity.getDetail().mark)) {
                                //获奖
                                mTopicStatusImg.setImageResource(R.mipmap.ic_topic_prize);
                            } else if ("new".equals(entity.getDetail().mark)) {
                                //最新
                                mTopicStatusImg.setImageResource(R.mipmap.ic_topic_new);
                            } else if ("hot".equals(entity.getDetail().mark)) {
                                //热门
                                mTopicStatusImg.setImageResource(R.mipmap.ic_topic_hot);
                            }
                            // loadData must run after the fields above are set, because it reads
                            // title, actnum, sub and image.
                            loadData();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, e -> {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.getMessage();
                });
    }

    private void initView() {
        // 5.0以上系统去掉阴影
        if (Build.VERSION.SDK_INT >= 21) {
            mAppBarLayout.setOutlineProvider(null);
        }
        // The keys "time" and "hot" become TopicFragment's type argument, so the first tab is
        // "time" and the second is "hot".
        mTagList.add(new TAG("time", getString(R.string.new_zh)));
        mTagList.add(new TAG("hot",  getString(R.string.hot_zh)));

        // The adapter must exist before initIndicator, because the title views it creates capture
        // mTopicFragmentAdapter.
        mTopicFragmentAdapter = new TopicFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTopicFragmentAdapter);
        mEmptyLayout.setOnLayoutClickListener(view -> {
            // With no network the retry only shows a toast; otherwise it restarts the request,
            // which shows the loading state again.
            if (!Utils.isNetworkAvailable(mContext)) {
                CustomToask.showToast(getString(R.string.net_useless));
            } else {
                getDetail();
            }
        });

        // The header counts as collapsed only when the offset magnitude equals the full scroll
        // range, e.g. range 300 and offset -300; every other offset, including 0, uses the
        // expanded look, and this runs on each offset change.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            //折叠显示
            // 设置收缩状态下Toolbar上的内容：如标题，颜色…
            if (Math.abs(verticalOffset) == mAppBarLayout.getTotalScrollRange()) {
                // 折叠显示标题
                mDetailTitle.setVisibility(View.VISIBLE);
                mDescLayout.setVisibility(View.GONE);
                mBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back_gray));
                mShare.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_new_topic_detail));

            } else {
                //展开显示
                // 设置展开状态下Toolbar上的内容：主题，颜色，图片…
                mDetailTitle.setVisibility(View.GONE);
                mDescLayout.setVisibility(View.VISIBLE);
                mBack.setImageDrawable(getResources().getDrawable(R.drawable.back_white));
                mShare.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_white_topic_detail));
            }
        });
        initIndicator();
    }

    private void initIndicator() {
        // The navigator uses the application context; the getCount below matches the pager's count
        // so each page has one tab.
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTagList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return getCommonPagerTitleView(mViewPager, mTopicFragmentAdapter, context, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return getCustomIndicator();
            }
        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    private IPagerIndicator getCustomIndicator() {
        CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
        // MODE_EXACTLY draws the bar at the fixed 20dp by 5dp set below rather than matching the
        // tab width.
        indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.shop_colorbar));
        indicator.setDrawableHeight(DensityUtil.dip2px(5));
        indicator.setDrawableWidth(DensityUtil.dip2px(20));
        return indicator;
    }

    private CommonPagerTitleView getCommonPagerTitleView(ViewPager viewpager, FragmentPagerAdapter adapter, Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

        // Each tab inflates its own home_search layout and shows only its tab_name text, taken
        // from mTagList at the same index.
        View tabContentView =  LayoutInflater.from(context).inflate(R.layout.home_search, null);
        final TextView tabText = (TextView) tabContentView.findViewById(R.id.tab_name);
        tabText.setVisibility(View.VISIBLE);
        tabText.setText(mTagList.get(index).value);
        commonPagerTitleView.setContentView(tabContentView);

        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // The selected tab is bold in the accent color and a deselected tab is normal
                // weight; both use size 16, so switching tabs does not resize the text.
                tabText.setTextColor(Color.parseColor("#FF77B4"));
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabText.setTextSize(16);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tabText.setTextSize(16);
                tabText.setTextColor(Color.parseColor("#666666"));
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // These stay empty, so nothing changes gradually during a swipe; the style switches
            // only on select and deselect.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        commonPagerTitleView.setOnClickListener(v -> {
            // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager
            // drop and re-add its pages instead of keeping them in place.
            viewpager.setCurrentItem(index);
            adapter.notifyDataSetChanged();
        });

        return commonPagerTitleView;
    }

    private void loadData() {
        // Hides the loading and error overlay now that detail data is present.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // The header's height is only known after layout, so this one-shot listener gives the
        // cover image that height before loading it; removing itself first keeps it from running
        // on every later layout pass.
        mTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {

                    @Override
                    public void onGlobalLayout()
                    {
                        mTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mTopLayout.getHeight();
                        // The cast requires mTopicImage's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopicImage.getLayoutParams();
                        params.height = mTopLayout.getHeight();

                        mTopicImage.setLayoutParams(params);
                        mTopicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // image is img or subImg, as chosen in getDetail.
                        ImageUtils.showHorizontal(mContext, image, mTopicImage);
                    }
                });

        mTitle.setText(title);
        mDetailTitle.setText(title);
        mActNum.setText(String.format("%s人参与", NumberUtils.intChange2Str(actnum)));
        // An empty or null sub hides the description line entirely.
        if (TextUtils.isEmpty(sub)) {
            mDetailDesc.setVisibility(View.GONE);
        } else {
            mDetailDesc.setText(sub);
            mDetailDesc.setVisibility(View.VISIBLE);
        }
        handleText();
    }

    /**
     * 设置描述文本
     */
    private void handleText() {
        mDetailDesc.setText(sub);
    }

    /**
     * The binder also routes these three ids here through debouncing listeners.
     */
    @OnClick({R.id.back, R.id.share, R.id.add_topic})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_topic:
                // An empty stored user id is treated as logged out and starts the login flow
                // instead of opening the writing screen.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    Intent intent = new Intent(mContext, WriteTopicActivity.class);
                    intent.putExtra("tribeid", tribeid);
                    startActivity(intent);
                }
                break;
            case R.id.share:
                shareTopic();
                break;
        }
    }

    /**
     * Shares a web link built from tribeid, the OS name and the package name, titled with the
     * cached title and using the cached cover as its thumbnail.
     */
    private void shareTopic() {
        // The local image shadows the field, so the field is read as this.image.
        UMImage image = new UMImage(mContext, this.image);
        String title = this.title;
        String text = getString(R.string.share_topic_desc);
        String targetUrl = "https://h5.share-host.example/share/tribeshare.html?tribecode=" + tribeid + "&os=android&pkgname=" + mContext.getPackageName();
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(text);

        // open shows the share panel limited to shareList, and the listener's callbacks report
        // each outcome.
        ShareAction shareAction = new ShareAction((Activity) mContext).setDisplayList(shareList).withMedia(web);
        shareAction.setListenerList(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Counts the start of every share attempt under "sharetribe", whatever the
                // outcome.
                StatisticsUtils.StatisticsFour("sharetribe", tribeid, 1);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                //分享结果的监听
                CustomToask.showToast(getString(R.string.share_success));
                // A score is recorded only on a successful share, not on error or cancel.
                ShareUtils.shareScore(tribeid, "tribe");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                CustomToask.showToast(getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                CustomToask.showToast(getString(R.string.share_cancel));
            }
        }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share API so platforms that return through an activity result
        // can finish and reach the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both subscriptions keeps bus events and late responses from touching views of
        // a destroyed activity.
        if (mLikeAnimSub != null && !mLikeAnimSub.isUnsubscribed()) {
            mLikeAnimSub.unsubscribe();
        }
        if (mDetailSub != null && !mDetailSub.isUnsubscribed()) {
            mDetailSub.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking under the class name; onPause ends it under the same name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * key is the fragment type sent to TopicFragment, and value is the tab label.
     */
    class TAG {
        public String key;
        public String value;

        public TAG(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private class TopicFragmentAdapter extends FragmentPagerAdapter {
        public TopicFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // This runs only when the pager needs a page the fragment manager does not already
            // hold, so title is whatever getDetail has stored by then.
            TopicFragment fragment = TopicFragment.newInstance();
            // This depends on newInstance having attached an arguments Bundle, which is then
            // filled with type, tribeid and title.
            fragment.getArguments().putString("type", mTagList.get(i).key);
            fragment.getArguments().putString("tribeid", tribeid);
            fragment.getArguments().putString("title", title);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTagList.size();
        }

        @Override
        public int getItemPosition(Object object){
            // Reporting every page as changed lets the tab click's notifyDataSetChanged refresh
            // the pages.
            return POSITION_NONE;
        }
    }
}
