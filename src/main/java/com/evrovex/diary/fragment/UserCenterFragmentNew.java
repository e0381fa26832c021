/*
 * Drives the signed-in user's profile screen: a collapsing header with avatar, nickname,
 * signature, age/sex and address tags, follow/fan/like counts, visitors and medal, above a
 * two-page pager of diary books and works. Profile fields are read from SPUtils preferences, then
 * refreshed by three network calls: getMsgNum for social counts and flags, getUserCenter for
 * content counts and getActData for account-wide settings. Content counts live in the shared
 * mNumMap, which the pager adapter receives and which is republished as a TabNumEvent after every
 * change. RxBus subscriptions and a connectivity receiver are set up in init, re-run the same
 * refreshes, and are all released in onDestroy.
 */
package com.evrovex.diary.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.AttentionActivity;
import com.evrovex.diary.activity.HomeTabActivity;
import com.evrovex.diary.activity.MyCollectActivity;
import com.evrovex.diary.activity.MyTimeCoinActivity;
import com.evrovex.diary.activity.SettingActivity;
import com.evrovex.diary.activity.SuspendDialogActivity;
import com.evrovex.diary.activity.UpdateUserInfoActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.activity.VisitorActivity;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.constants.Constants;
import com.evrovex.diary.constants.VideoConfig;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTable;
import com.evrovex.diary.db.NoteDraftTable;
import com.evrovex.diary.listener.OnDragListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.FansAndCareNumEntity;
import com.evrovex.diary.network.entity.GradeBean;
import com.evrovex.diary.network.entity.SquareBannerEntity;
import com.evrovex.diary.ui.view.AvatarArrangeView;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.GuideUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.AchievementEvent;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.EditDiaryBookEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TabNumEvent;
import com.evrovex.diary.utils.rx.UpdateUserAddressEvent;
import com.evrovex.diary.utils.rx.UpdateUserCenterEvent;
import com.evrovex.diary.widget.NoScrollViewPager;
import com.evrovex.diary.widget.dialog.AchieveDialog;
import com.evrovex.diary.widget.dialog.HomeInfoDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.evrovex.diary.widget.indicator.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class UserCenterFragmentNew extends LazyFragment implements View.OnClickListener {
    /**
     * Fixed 3dp gap, converted to pixels once when the class loads, between the sex icon and the
     * age text.
     */
    private static final int DRAWABLE_PADDING_SEX = DensityUtil.dip2px(3);
    private ImageView mIvSettings;
    private TextView mSign;
    private TextView mDiaryAchieve;
    private TextView mUserName;
    private FrameLayout mUserImgLayout;
    private ImageView mUserHead;
    private ImageView mMedalImg;
    private Group mLoginLayout;
    private Group mContentLayout;
    private TextView mTvCareNum;
    private TextView mTvFansNum;
    private TextView mTvLikeNum;
    private TextView mVisitor;
    private AvatarArrangeView mVisitorAvatarView;
    private Group mVisitorLayout;
    /**
     * Visitor total from getMsgNum; zero selects the "no visitor" layout in setCareNum and the
     * value is passed to the visitor screen.
     */
    private int mVisitorNum;
    private Subscription mLoginSub;
    private Subscription mUpdateUserCenterSub;
    private Subscription mEditDiaryBookSub;
    private Subscription mDelNoteSUb;
    private Subscription mReleaseNoteSub;
    private Subscription mAchievementSub;
    private ImageView mTopImageView;
    private ImageView mTitleAvatar;
    /**
     * Stored from getMsgNum and copied to the "is_review" preference each time a successful
     * response arrives.
     */
    private boolean mIsReview = false;
    private GradeBean mGrade;
    /**
     * Content counters filled by getUserCenter and then nudged up or down by RxBus events, so they
     * only match the server after a full refresh.
     */
    private int mDiaryBookNum;
    private int mShareNum;
    private int mNoteNum;
    private int mDiaryNum;
    private int mLikeNum;
    /**
     * Follow and fan counts from getMsgNum; each is rendered by setCareNum and the matching one is
     * passed to AttentionActivity.
     */
    private int mCareNum;
    private int mFansNum;
    private Toolbar mToolbar;
    /**
     * Counts shared with the pager adapter and its pages under the keys draft_num, diary_book_num,
     * shared_book_num, note_num, diary_num and all_num, which is why the initial capacity is 6.
     */
    private HashMap<String, Integer> mNumMap = new HashMap<>(6);
    private NoScrollViewPager mViewPager;
    private CategoryFragmentAdapter mCategoryFragmentAdapter;
    /**
     * Tab keys, the same list object the adapter and indicator read; filled with exactly two keys
     * in init.
     */
    private ArrayList<String> mTabs = new ArrayList<>();
    private TextView mAgeTV;
    private TextView mAddressTV;
    private static final String TAB_KEY_DIARY_BOOK = "diary_book";
    private static final String TAB_KEY_WORKS = "works";
    private boolean mIsArtist;
    private ImageView mVipImg;
    /**
     * Set from the popUp flag in getMsgNum; with popUpDto it decides whether onHiddenChanged shows
     * the VIP dialog.
     */
    private boolean isVipLastDay = false;
    /**
     * Kept only when the popUp flag is set and the server sent a popup body; an older value stays
     * otherwise.
     */
    private SquareBannerEntity.DataBean.PopupBean popUpDto;
    /**
     * Medals from getMsgNum; only the first one's image is shown, and the whole list is stored as
     * JSON in "user_medal".
     */
    private List<FansAndCareNumEntity.DataBean.UserHor> mUserHors = new ArrayList<>();
    /**
     * Visitors from getMsgNum, replaced only when the response has a visit list, so a null list
     * leaves the previous avatars in place.
     */
    private List<FansAndCareNumEntity.DataBean.Visitor> mVisitorData = new ArrayList<>();

    /**
     * 监听网络变化
     */
    private NetworkChangeReceiver mReceiver;
    /**
     * Horizontal and vertical distances in pixels between the centres of the header avatar and the
     * toolbar avatar, measured once after layout; zero means not measured yet and turns off the
     * collapse translation.
     */
    private float y;
    private float x;
    /**
     * Screen coordinates written by getLocationOnScreen; the arrays are reallocated in init before
     * the layout listeners fill them.
     */
    private int[] mTitleAvatarLocation = new int[]{0, 0};
    private int[] mUserHeadLocation = new int[]{0, 0};
    /**
     * Pixel sizes of both avatars captured in the same listener pass as their locations, used to
     * find each centre.
     */
    private int mTitleAvatarWidth = 0;
    private int mTitleAvatarHeight = 0;
    private int mUserHeadWidth = 0;
    private int mUserHeadHeight = 0;

    /**
     * Blurred copy of the header artwork, built once in init and shown only while the app bar is
     * fully collapsed.
     */
    private Bitmap mBgBitmap = null;
    /**
     * Read from preferences when the fragment is created and re-read on every LoginEvent.
     */
    private String mUserId = SPUtils.getUserId();

    /**
     * Subscriptions without their own field; each is unsubscribed and the list cleared in
     * onDestroy.
     */
    protected List<Subscription> mSubList = new ArrayList<>();

    /**
     * Attaches an empty arguments bundle; nothing is read from it in this class.
     */
    public static UserCenterFragmentNew newInstance() {
        Bundle args = new Bundle();
        UserCenterFragmentNew fragment = new UserCenterFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment view must be; all wiring then
        // happens in init.
        View view = inflater.inflate(R.layout.fragment_user_center_new, container, false);
        init(view);
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * Finds every view, builds the pager and indicator, fills the header from preferences,
     * installs click, layout and scroll listeners, subscribes to RxBus and registers the
     * connectivity receiver, in that order; the layout listeners must be added before any
     * scrolling because the scroll handler depends on the distances they measure.
     */
    protected void init(View contentView) {

        AppBarLayout appBarLayout = contentView.findViewById(R.id.smooth_app_bar_layout);
        mIvSettings = contentView.findViewById(R.id.iv_settings);
        mUserImgLayout = contentView.findViewById(R.id.userimg_layout);
        mUserHead = contentView.findViewById(R.id.user_head);
        mMedalImg = contentView.findViewById(R.id.medal_img);
        mToolbar = contentView.findViewById(R.id.toolbar);
        mVipImg = contentView.findViewById(R.id.img_vip_identify);
        mTopImageView = contentView.findViewById(R.id.top_background);
        mUserName = contentView.findViewById(R.id.tv_username);
        mSign = contentView.findViewById(R.id.tv_sign);
        TextView loginBtn = contentView.findViewById(R.id.login_btn);
        mViewPager = contentView.findViewById(R.id.viewpager);
        mDiaryAchieve = contentView.findViewById(R.id.tv_diary_achieve);

        mContentLayout = contentView.findViewById(R.id.content_layout);
        mLoginLayout = contentView.findViewById(R.id.login_layout);
        mVisitorLayout = contentView.findViewById(R.id.visitor_layout);
        LinearLayout careLayout = contentView.findViewById(R.id.care_layout);
        LinearLayout fansLayout = contentView.findViewById(R.id.fans_layout);
        LinearLayout likeLayout = contentView.findViewById(R.id.like_layout);


        mTvCareNum = contentView.findViewById(R.id.tv_care_num);
        mTvFansNum = contentView.findViewById(R.id.tv_fans_num);
        mTvLikeNum = contentView.findViewById(R.id.tv_like_num);
        TextView printView = contentView.findViewById(R.id.tv_print);
        View scoreView = contentView.findViewById(R.id.rl_score);
        TextView vipView = contentView.findViewById(R.id.tv_vip);
        mTitleAvatar = contentView.findViewById(R.id.title_avater);

        mVisitor = contentView.findViewById(R.id.tv_visitor);
        mVisitorAvatarView = contentView.findViewById(R.id.avatar_view);

        mAgeTV = contentView.findViewById(R.id.tv_age);
        mAddressTV = contentView.findViewById(R.id.tv_address);

        //设置viewpager & indicator
        mCategoryFragmentAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), this,
                mTabs, mNumMap,
                (to, from) -> {
                    // Scales the header image with the drag distance reported by a child page; for
                    // to = 150 and from = 300 the scale is 1 + 150 / 300 = 1.5, and zero duration
                    // applies it at once so it follows the finger.
                    if (to > 0 && from != 0) {
                        float scale = 1f + (float) to / from * 1.0f;
                        mTopImageView.animate().scaleX(scale).scaleY(scale).setDuration(0).start();
                    }
                });
        // The adapter holds mTabs by reference, so it reports zero pages until the tab keys are
        // added further down.
        mViewPager.setAdapter(mCategoryFragmentAdapter);

        //添加草稿本数量
        mNumMap.put("draft_num", getDraftNum());
        // No stored user id means signed out: the signature, visitors and content are hidden and
        // only the login prompt is shown.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            mSign.setVisibility(View.GONE);
            mVisitorLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
        } else {
            // Age, sex and address tags are filled only for a signed-in user and are refreshed
            // again on login and address events.
            setUserAgeSex();
            setUserAddress();
        }
        /*用户信息*/
        ImageUtils.showDefaultAvatar(mContext, SPUtils.get("user_icon", "").toString(), mUserHead);
        // Line breaks are removed so a multi-line nickname stays on one line in the header.
        mUserName.setText(SPUtils.get("user_nickname", "").toString().replaceAll("\\n", ""));
        // An empty stored signature falls back to the default signature string.
        mSign.setText(TextUtils.isEmpty(SPUtils.get("user_sign", "").toString()) ? getResources()
                .getString(R.string.default_sign) : SPUtils.get("user_sign", "").toString());
        // Every clickable view shares this fragment as listener; onClick tells them apart by view
        // id.
        mUserHead.setOnClickListener(this);
        //点击关注
        careLayout.setOnClickListener(this);
        //点击粉丝
        fansLayout.setOnClickListener(this);
        //点击点赞
        likeLayout.setOnClickListener(this);
        //印币
        printView.setOnClickListener(this);
        //积分
        scoreView.setOnClickListener(this);
        //vip认证
        vipView.setOnClickListener(this);

        // The settings icon opens the host activity's drawer, which requires the host to be
        // HomeTabActivity.
        mIvSettings.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        mVisitor.setOnClickListener(this);
        mVisitorAvatarView.setOnClickListener(this);

        // The list is cleared first so a second init cannot duplicate tabs, and
        // notifyDataSetChanged lets the pager pick up the new count.
        mTabs.clear();
        // 添加固定的tab
        mTabs.add(TAB_KEY_DIARY_BOOK);
        mTabs.add(TAB_KEY_WORKS);
        mCategoryFragmentAdapter.notifyDataSetChanged();
        // Fresh two-element arrays for getLocationOnScreen, which writes x at index 0 and y at
        // index 1.
        mTitleAvatarLocation = new int[2];
        mUserHeadLocation = new int[2];
        // The toolbar avatar's position is known only after layout, so it is read in a global
        // layout callback.
        mTitleAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTitleAvatar.getLocationOnScreen(mTitleAvatarLocation); //获取在屏幕上的绝对坐标
                // A zero x or y is treated as not yet laid out; the listener keeps firing until
                // both are non-zero and only then removes itself.
                if (mTitleAvatarLocation[0] != 0 && mTitleAvatarLocation[1] != 0) {
                    mTitleAvatarWidth = mTitleAvatar.getWidth();
                    mTitleAvatarHeight = mTitleAvatar.getHeight();
                    mTitleAvatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Measures the header avatar the same way and, using the toolbar avatar values stored at
        // that moment, works out how far the header avatar must travel to land on it.
        mUserHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mUserHead.getLocationOnScreen(mUserHeadLocation); //获取在屏幕上的绝对坐标
                // Same zero-coordinate test: nothing is measured or removed until the view has a
                // real screen position.
                if (mUserHeadLocation[0] != 0 && mUserHeadLocation[1] != 0) {
                    mUserHeadWidth = mUserHead.getWidth();
                    mUserHeadHeight = mUserHead.getHeight();
                    // Centre = (width + 2 * left) / 2 = left + width / 2 in integer pixels; a view
                    // at x = 40 with width 30 has its centre at (30 + 80) / 2 = 55.
                    int x1 = (mTitleAvatarWidth + 2 * mTitleAvatarLocation[0]) / 2; //计算两个头像的中心点
                    int y1 = (mTitleAvatarHeight + 2 * mTitleAvatarLocation[1]) / 2;
                    int x2 = (mUserHeadWidth + 2 * mUserHeadLocation[0]) / 2;
                    int y2 = (mUserHeadHeight + 2 * mUserHeadLocation[1]) / 2;
                    // Absolute distances; the scroll handler adds the sign, moving the avatar
                    // right and up while collapsing.
                    x = Math.abs(x2 - x1);
                    y = Math.abs(y2 - y1);
                    // Removed after one successful measurement, so x and y keep their first values
                    // even if the layout changes later.
                    mUserHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Blur radius 20 is handed to ImageUtils.rsBlur; the result is cached so scrolling never
        // blurs again.
        mBgBitmap = ImageUtils.rsBlur(mContext, BitmapFactory.decodeResource(getResources(), R.mipmap.user_center), 20);

        // Runs on every app bar offset change and morphs the header avatar into the toolbar avatar
        // in step with the scroll.
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
            // Collapse progress: 0 when fully expanded, 1 when fully collapsed, since the offset
            // runs from 0 down to minus the total scroll range.
            float percent = (float) Math.abs(verticalOffset) / layout.getTotalScrollRange();
            // Shrinks linearly to 54% at full collapse; at percent 0.5 the scale is 1 - 0.5 * 0.46
            // = 0.77.
            mUserImgLayout.setScaleX((float) (1 - percent * 0.46));
            mUserImgLayout.setScaleY((float) (1 - percent * 0.46));
            // Translation is skipped until both distances are measured; at percent 0.5 with x =
            // 200 and y = 300 the layout moves 100 right and 150 up.
            if (x != 0 && y != 0) {
                mUserImgLayout.setTranslationX(x * percent);
                mUserImgLayout.setTranslationY(-(y * percent));
            }
            // Expanded: toolbar icons and visitor row return and the sharp artwork is restored.
            if (percent == 0) {
                appbarChangeUI(true);
                mTopImageView.setImageResource(R.mipmap.user_center);
            } else if (percent == 1) {
                appbarChangeUI(false);
                if (mBgBitmap != null) {
                    mTopImageView.setImageBitmap(mBgBitmap);
                }
                int[] location = new int[2];
                mUserHead.getLocationOnScreen(location);
            } else {

                // In-between positions hide the toolbar controls just like the collapsed state.
                appbarChangeUI(false);
                mTopImageView.setImageResource(R.mipmap.user_center);
            }
        });
        // Indicator needs mViewPager already holding its adapter so it can bind to it.
        initIndicator(contentView);
        setCareNum();
        initRxBus();
        initStatusBar();
        //注册网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity changes trigger a fresh profile and count fetch through
        // NetworkChangeReceiver.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity and unregistered there in onDestroy, so both must use
        // the same activity.
        mReceiver = new NetworkChangeReceiver();
        // Without an attached activity the receiver is not registered at all.
        if (getActivity() != null) {
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
    }

    /*折叠状态控制ui展示*/
    private void appbarChangeUI(boolean isExpanded) {
        // Expanded state brings the visitor row back only for a signed-in user; collapsed state
        // hides the visitor row, settings icon and toolbar avatar regardless of sign-in.
        if (isExpanded) {
            if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                mVisitorLayout.setVisibility(View.VISIBLE);
            }
            mIvSettings.setVisibility(View.VISIBLE);
            mTitleAvatar.setVisibility(View.VISIBLE);
        } else {
            mVisitorLayout.setVisibility(View.GONE);
            mIvSettings.setVisibility(View.GONE);
            mTitleAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tab strip from mTabs and binds it to mViewPager so taps and swipes stay in sync.
     */
    private void initIndicator(View contentView) {
        MagicIndicator indicatorView = contentView.findViewById(R.id.indicatorView);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the two titles across the full width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Read on each rebuild, so the strip shows as many titles as keys currently in
                // mTabs.
                return mTabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Titles are chosen by key, not by position; a key other than the two constants
                // gets a title with no text.
                if (TextUtils.equals(TAB_KEY_DIARY_BOOK, mTabs.get(index))) {
                    simplePagerTitleView.setText(getString(R.string.diary_book_new));
                } else if (TextUtils.equals(TAB_KEY_WORKS, mTabs.get(index))) {
                    simplePagerTitleView.setText(getString(R.string.works));
                }
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).setMinScale(0.87f);
                // Applies the app's Chinese font to the title, then grey normal and near-black
                // selected colours.
                Utils.setZHFont(mContext, simplePagerTitleView);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#050505"));
                // Tapping a title switches the pager to that index; ViewPagerHelper then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Exact mode draws the colour-bar image at a fixed 29 by 13 dp under the selected
                // title.
                CommonPagerIndicator indicator = new CommonPagerIndicator(context);
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                indicator.setDrawableHeight(DensityUtil.dip2px(13));
                indicator.setDrawableWidth(DensityUtil.dip2px(29));
                return indicator;
            }
        });
        // The navigator must be set before bind so page callbacks reach a configured indicator.
        indicatorView.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicatorView, mViewPager);
    }

    /**
     * Shows the stored "user_address" as a tag, hiding it and clearing its background when empty;
     * any exception is printed and the tag keeps its previous state.
     */
    private void setUserAddress() {
        try {
            String userAddress = SPUtils.getString("user_address", "");
            if (TextUtils.isEmpty(userAddress)) {
                mAddressTV.setVisibility(View.GONE);
                mAddressTV.setBackground(null);
            } else {
                mAddressTV.setVisibility(View.VISIBLE);
                mAddressTV.setBackgroundResource(R.drawable.center_age_bg);
                // Address parts are joined by "·"; more than two parts are cut to the first two,
                // so "A·B·C" becomes "A·B", while one or two parts are shown unchanged.
                String[] address = userAddress.split("·");
                if (address.length > 2) {
                    userAddress = address[0] + "·" + address[1];
                }
                mAddressTV.setText(userAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one tag combining age and sex: text from the stored birthday, colour and icon from
     * the stored sex; exceptions are printed and swallowed.
     */
    private void setUserAgeSex() {
        try {
            String userAge = SPUtils.getString("user_birth", "");
            String userSex = SPUtils.getString("user_sex", "");

            // No birthday: with no sex the tag is hidden; with a sex only the colour and icon are
            // set and the visibility and text are left as they were.
            if (TextUtils.isEmpty(userAge)) {
                if (TextUtils.isEmpty(userSex)) {
                    mAgeTV.setVisibility(View.GONE);
                } else {
                    // "1" selects the man colour and icon; any other non-empty value selects the
                    // woman colour and icon.
                    if (TextUtils.equals("1", userSex)) {
                        mAgeTV.setTextColor(ContextCompat.getColor(mContext, R.color.sex_man));
                        mAgeTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.man_icon), null, null, null);
                        mAgeTV.setCompoundDrawablePadding(DRAWABLE_PADDING_SEX);
                    } else {
                        mAgeTV.setTextColor(ContextCompat.getColor(mContext, R.color.sex_woman));
                        mAgeTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.woman_icon), null, null, null);
                        mAgeTV.setCompoundDrawablePadding(DRAWABLE_PADDING_SEX);
                    }
                }
            } else {
                // With a birthday the tag shows the computed age followed by the years suffix, and
                // the icon is cleared when no sex is stored.
                mAgeTV.setVisibility(View.VISIBLE);
                mAgeTV.setText(Utils.getAgeFormBirthday(userAge) + getString(R.string.years));
                if (TextUtils.isEmpty(userSex)) {
                    mAgeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    if (TextUtils.equals("1", userSex)) {
                        mAgeTV.setTextColor(ContextCompat.getColor(mContext, R.color.sex_man));
                        mAgeTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.man_icon), null, null, null);
                        mAgeTV.setCompoundDrawablePadding(DRAWABLE_PADDING_SEX);
                    } else {
                        mAgeTV.setTextColor(ContextCompat.getColor(mContext, R.color.sex_woman));
                        mAgeTV.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.woman_icon), null, null, null);
                        mAgeTV.setCompoundDrawablePadding(DRAWABLE_PADDING_SEX);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void initStatusBar() {
        // From KitKat on the status bar can overlay content, so the toolbar is pushed down by the
        // status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight(mContext);
            //设置toolbar距上面的高度
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            // Margin is the system status_bar_height dimension in pixels, looked up by name in the
            // "android" package.
            layoutParams.topMargin = statusBarHeight;
            mToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Every subscription posts UI work to the main thread; the handles are stored so onDestroy can
     * release them.
     */
    private void initRxBus() {
        // Login or logout refreshes the whole header and refetches data through getLoginMessage.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLoginMessage);

        mUpdateUserCenterSub = RxBus.getInstance().toObserverable(UpdateUserCenterEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUserCenter);

        mEditDiaryBookSub = RxBus.getInstance().toObserverable(EditDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDiaryBookNum);
        // Address edits elsewhere re-render only the address tag from preferences.
        mSubList.add(RxBus.getInstance().toObserverable(UpdateUserAddressEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(updateUserAddressEvent -> setUserAddress()));
        // Shared-book edits adjust mShareNum through updateShareBookNum.
        mSubList.add(RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> updateShareBookNum(event)));

        // Each event removes one note from the count; the map is republished with TabNumEvent
        // using the same 100 that the adapter passes to its pages.
        mDelNoteSUb = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DelAttentionDiaryEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DelAttentionDiaryEvent delAttentionDiaryEvent) {
                        // Decrements without a lower bound, so the count is corrected only by the
                        // next getUserCenter.
                        mNoteNum--;
                        mNumMap.put("note_num", mNoteNum);
                        RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                        mCategoryFragmentAdapter.notifyDataSetChanged();
                    }
                });
        // Handles note publishing; events flagged emptyMsg are ignored entirely.
        mReleaseNoteSub = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseNoteEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReleaseNoteEvent releaseNoteEvent) {
                        if (!releaseNoteEvent.emptyMsg) {
                            // The count grows only when isNew is false, but the map is republished
                            // either way.
                            if (!releaseNoteEvent.isNew) {
                                mNoteNum++;
                            }
                            mNumMap.put("note_num", mNoteNum);
                            RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                            mCategoryFragmentAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // Updates the achievement badge when another screen reports a new grade; an event without
        // a grade leaves the badge unchanged.
        mAchievementSub = RxBus.getInstance().toObserverable(AchievementEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AchievementEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AchievementEvent event) {
                        if (event.mGrade != null) {
                            mDiaryAchieve.setVisibility(View.VISIBLE);
                            mDiaryAchieve.setText(event.mGrade.getGradeName());
                            // A grade category of "sign" gets the sign background; every other
                            // category gets the achievement background.
                            mDiaryAchieve.setBackgroundResource(TextUtils.equals("sign", event.mGrade.getCate()) ? R.drawable.sign_bg : R.drawable.achieve_bg);
                        }
                    }
                });
    }

    /**
     * Type 2 adds a shared book and type 3 removes one; other types leave the count but still
     * republish it.
     */
    private void updateShareBookNum(EditShareDiaryBookEvent event) {
        try {
            if (event.type == 2) {
                mShareNum++;
            } else if (event.type == 3) {
                mShareNum--;
            }
            // Publishing is skipped while the fragment is detached, leaving mShareNum changed but
            // mNumMap stale until the next change or refresh.
            if (isAdded()) {
                mNumMap.put("shared_book_num", mShareNum);
                RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                mCategoryFragmentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as updateShareBookNum applied to the diary-book count and the "diary_book_num"
     * key.
     */
    private void updateDiaryBookNum(EditDiaryBookEvent event) {
        try {
            if (event.type == 2) {
                mDiaryBookNum++;
            } else if (event.type == 3) {
                mDiaryBookNum--;
            }
            if (isAdded()) {
                mNumMap.put("diary_book_num", mDiaryBookNum);
                RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                mCategoryFragmentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event carries no data; it only triggers a full reload of the content counts.
     */
    private void updateUserCenter(UpdateUserCenterEvent event) {
        getUserCenter();
    }

    private void getMsgNum() {
        // Signed in: fetches social counts, VIP and review flags, grade, address, medals and
        // visitors, caching several in preferences before rendering through setCareNum. Signed
        // out: only hides the medal.
        if (!TextUtils.isEmpty(SPUtils.getUserId())) {
            // Runs the request on the io scheduler and handles the result on the main thread,
            // since it updates views.
            RetrofitHelper.getUserApi().getFansNum(SPUtils.getUserId(), "diary")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // Only reCode "0" counts as success; any other code leaves every field and
                        // view as it was.
                        if ("0".equals(entity.reCode)) {
                            // Artist, VIP and review flags are copied to preferences so other
                            // screens can read them without a request.
                            mIsArtist = entity.data.art;
                            SPUtils.put("is_artist", mIsArtist);
                            mIsReview = entity.data.review;
                            SPUtils.put("is_vip", entity.data.vip);
                            isVipLastDay = entity.data.popUp;
                            // The popup body is stored only with the flag set; onHiddenChanged
                            // needs both to show the dialog.
                            if (isVipLastDay && entity.data.popUpDto != null) {
                                popUpDto = entity.data.popUpDto;
                            }
                            SPUtils.put("is_review", mIsReview);
                            mFansNum = entity.data.fansnum;
                            mCareNum = entity.data.carenum;
                            mLikeNum = entity.data.favnum;
                            mVisitorNum = entity.data.visitnum;
                            mGrade = entity.data.grade;
                            // The badge is shown only when a grade with a name exists; its tap
                            // opens AchieveDialog with the current grade.
                            if (mGrade != null) {
                                if (mGrade.getGradeName() != null) {
                                    mDiaryAchieve.setVisibility(View.VISIBLE);
                                    mDiaryAchieve.setText(mGrade.getGradeName());
                                    mDiaryAchieve.setBackgroundResource(TextUtils.equals("sign", mGrade.getCate()) ? R.drawable.sign_bg : R.drawable.achieve_bg);
                                    mDiaryAchieve.setOnClickListener(view -> AchieveDialog.newInstance(mGrade, true).show(getChildFragmentManager()));
                                } else {
                                    mDiaryAchieve.setVisibility(View.GONE);
                                }
                            } else {
                                mDiaryAchieve.setVisibility(View.GONE);
                            }
                            // The address is written to preferences here but the tag is
                            // re-rendered only by setUserAddress on later events or login.
                            SPUtils.put("user_address", entity.data.livelocate);
                            // Medals are stored as JSON; a missing list stores an empty string but
                            // leaves mUserHors unchanged.
                            if (entity.data.userhor != null) {
                                mUserHors.clear();
                                mUserHors.addAll(entity.data.userhor);
                                SPUtils.put("user_medal", new Gson().toJson(mUserHors));
                            } else {
                                SPUtils.put("user_medal", "");
                            }
                            if (entity.data.visit != null) {
                                mVisitorData.clear();
                                mVisitorData.addAll(entity.data.visit);
                            }

                            // Renders counts, visitor label, medal and visitor avatars from the
                            // fields just updated.
                            setCareNum();
                        }
                    }, e -> {
                        e.printStackTrace();
                    });
        } else {
            // Signed-out users never see a medal.
            mMedalImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show; the VIP reminder is limited to one per calendar day by
        // comparing today's yyyy-MM-dd date with the stored one.
        super.onHiddenChanged(hidden);
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The date is stored only after the dialog is shown, so days without the VIP flag and
        // popup body do not use up the day's reminder.
        if (!now.equals((String) SPUtils.get("home_vip_last_day", ""))) {
            //弹vip弹窗
            if (isVipLastDay && popUpDto != null) {
                HomeInfoDialog dialog = new HomeInfoDialog(mContext, popUpDto, true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                SPUtils.put("home_vip_last_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            }
        }
    }

    /**
     * Switches the header between signed-in and signed-out layouts, then refetches content counts
     * and account settings in both cases.
     */
    private void getLoginMessage(LoginEvent event) {
        // The id is re-read because login or logout has just changed the stored user.
        mUserId = SPUtils.get("userid", "").toString();
        if (event.isLogin) {
            mUserName.setVisibility(View.VISIBLE);
            mUserName.setText(SPUtils.get("user_nickname", "").toString().replaceAll("\\n", ""));
            ImageUtils.showDefaultAvatar(mContext, (String) SPUtils.get("user_icon", ""), mUserHead);
            mSign.setVisibility(View.VISIBLE);
            mVisitorLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            // Lines using getResources and getString need an attached fragment, so they are
            // skipped when detached.
            if (isAdded()) {
                mSign.setText(TextUtils.isEmpty(SPUtils.get("user_sign", "").toString()) ? getResources().getString(R.string.default_sign) : SPUtils.get("user_sign", "").toString());
                setUserAgeSex();
                setUserAddress();
            }

            setCareNum();
            mCategoryFragmentAdapter.notifyDataSetChanged();
        } else {
            // Signed out: the avatar reloads from the stored icon value and only the login prompt
            // stays visible.
            ImageUtils.showDefaultAvatar(mContext, (String) SPUtils.get("user_icon", ""), mUserHead);

            mLoginLayout.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
            mVisitorLayout.setVisibility(View.GONE);
            mSign.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
        }

        // getUserCenter returns at once without a user id, so after logout only getActData issues
        // a request.
        getUserCenter();
        getActData();
    }

    private void getActData() {
        // Loads account-wide settings; on reCode "0" with data it logs a VIP analytics event,
        // stores flags in preferences and Constants, updates the VIP badge and signature, and may
        // open the suspension screen.
        RetrofitHelper.getDiaryApi().getLoginData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataEntity -> {
                    if ("0".equals(dataEntity.reCode) && dataEntity.data != null) {
                        // Analytics label is "not login", "vip" or "normal", chosen from the
                        // stored user id and the response's vip flag.
                        if (TextUtils.isEmpty(SPUtils.getUserId())) {
                            MobclickAgent.onEvent(mContext, "vip", "not login");
                        } else if (dataEntity.data.vip) {
                            MobclickAgent.onEvent(mContext, "vip", "vip");
                        } else {
                            MobclickAgent.onEvent(mContext, "vip", "normal");
                        }
                        // Flags stored in preferences for other screens to read later.
                        SPUtils.put("print_reduce_ten", dataEntity.data.markShow);
                        SPUtils.put("print_tips", dataEntity.data.markTips);
                        SPUtils.put("switch_note", dataEntity.data.swNote);
                        SPUtils.put("home_dislike", dataEntity.data.dislike);
                        SPUtils.put(Constants.DIARY_BOOK_PW, dataEntity.data.albumPw);
                        // Static fields on Constants are shared process-wide, so these values
                        // apply to every screen after this response.
                        Constants.isUnlockDuration = dataEntity.data.unlockVideo;
                        Constants.unlockVideoScore = dataEntity.data.unlockVideoScore;
                        Constants.reportDiaryId = dataEntity.data.rulesDiaryId;
                        Constants.ISBLACK = dataEntity.data.isBlack;
                        Constants.BLACKMSG = dataEntity.data.blackMsg;
                        Constants.IS_BIND_MOBILE = dataEntity.data.bindMobile;
                        // Writes the same "is_vip" preference that onResume reads to show or hide
                        // the badge.
                        SPUtils.put("is_vip", dataEntity.data.vip);
                        if (dataEntity.data.vip) {
                            mVipImg.setVisibility(View.VISIBLE);
                        } else {
                            mVipImg.setVisibility(View.GONE);
                        }
                        // videoTime is in seconds and only values above 60 replace the limits,
                        // converted to milliseconds; 90 gives 90000 for both unlock and edit
                        // durations.
                        if (dataEntity.data.videoTime > 60) {
                            VideoConfig.VIDEO_UNLOCK_MAX_DURATION = 1000 * dataEntity.data.videoTime;
                            VideoConfig.VIDEO_EDIT_MAX_DURATION = 1000 * dataEntity.data.videoTime;
                        }
                        // The signature is hidden when the response's sign flag is true.
                        mSign.setVisibility(dataEntity.data.sign ? View.GONE : View.VISIBLE);

                        // A blocked account opens SuspendDialogActivity carrying the block message
                        // as "appeal".
                        if (Constants.ISBLACK) {
                            Intent intent = new Intent(getContext(), SuspendDialogActivity.class);
                            intent.putExtra("appeal", Constants.BLACKMSG);
                            startActivity(intent);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    private void getUserCenter() {
        // Content counts are fetched only for a signed-in user.
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            return;
        }
        RetrofitHelper.getUserApi().getUserCenter(SPUtils.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Success copies book, shared-book, note and diary counts and publishes them;
                    // a failure code or a network error instead publishes all of them as 0.
                    if ("0".equals(result.reCode)) {
                        mDiaryBookNum = result.albumNum;
                        mShareNum = result.comAlbumNum;
                        mNoteNum = result.notesNum;
                        mDiaryNum = result.diarysNum;
                        if (isAdded()) {
                            mNumMap.put("diary_book_num", mDiaryBookNum);
                            mNumMap.put("shared_book_num", mShareNum);
                            mNumMap.put("note_num", mNoteNum);
                            mNumMap.put("diary_num", mDiaryNum);
                            // all_num is notes plus diaries, e.g. 4 notes and 6 diaries give 10.
                            mNumMap.put("all_num", mNoteNum + mDiaryNum);
                            RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                            mCategoryFragmentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Map writes and the TabNumEvent post are skipped while detached, in the
                        // failure branches as in the success branch.
                        if (isAdded()) {
                            mNumMap.put("diary_book_num", 0);
                            mNumMap.put("shared_book_num", 0);
                            mNumMap.put("note_num", 0);
                            mNumMap.put("diary_num", 0);
                            mNumMap.put("all_num", 0);
                            RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                            mCategoryFragmentAdapter.notifyDataSetChanged();
                        }
                    }
                }, e -> {
                    if (isAdded()) {
                        mNumMap.put("diary_book_num", 0);
                        mNumMap.put("shared_book_num", 0);
                        mNumMap.put("note_num", 0);
                        mNumMap.put("diary_num", 0);
                        mNumMap.put("all_num", 0);
                        RxBus.getInstance().post(new TabNumEvent(100, mNumMap));
                        mCategoryFragmentAdapter.notifyDataSetChanged();
                    }
                    e.printStackTrace();
                });
    }

    private void setCareNum() {
        // Renders follow, fan and like counts, the visitor label, the medal and the visitor
        // avatars; nothing happens while detached because getString needs a context.
        if (isAdded()) {
            // Counts below 100000 show as plain integers; larger ones are shown in units of ten
            // thousand with the wan suffix.
            if (!isOverNumble(mCareNum)) {
                mTvCareNum.setText(String.valueOf(mCareNum));
            } else {
                // 123456 follows become 123456 / 10000 = 12.3456, which
                // NumberUtils.keepOneRadixPoint trims to one decimal before the suffix.
                mTvCareNum.setText(NumberUtils.keepOneRadixPoint(mCareNum / 10000f) + getString(R.string.wan));
            }

            if (!isOverNumble(mFansNum)) {
                mTvFansNum.setText(String.valueOf(mFansNum));
            } else {
                mTvFansNum.setText(NumberUtils.keepOneRadixPoint(mFansNum / 10000f) + getString(R.string.wan));
            }

            if (!isOverNumble(mLikeNum)) {
                mTvLikeNum.setText(String.valueOf(mLikeNum));
            } else {
                mTvLikeNum.setText(NumberUtils.keepOneRadixPoint(mLikeNum / 10000f) + getString(R.string.wan));
            }
            // No visitors: the label shows the empty text and is pinned to the parent's
            // bottom-right corner with 20dp and 8dp margins.
            if (mVisitorNum == 0) {
                mVisitor.setText(getString(R.string.no_visitor1));
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomMargin = DensityUtil.dip2px(20);
                layoutParams.rightMargin = DensityUtil.dip2px(8);
                mVisitor.setLayoutParams(layoutParams);
            } else {
                // With visitors the label sits to the left of the avatar row and is centred on it
                // vertically, showing the formatted count.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.endToStart = mVisitorAvatarView.getId();
                layoutParams.bottomToBottom = mVisitorAvatarView.getId();
                layoutParams.topToTop = mVisitorAvatarView.getId();
                mVisitor.setLayoutParams(layoutParams);
                mVisitor.setText(String.format(getString(R.string.user_visited), mVisitorNum));
            }

            // The medal shows the first medal's image only for a signed-in user with at least one
            // medal.
            if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                if (mUserHors != null && mUserHors.size() > 0) {
                    mMedalImg.setVisibility(View.VISIBLE);
                    ImageUtils.showImgNoDefaultImg(mContext, mUserHors.get(0).img, mMedalImg, true);
                } else {
                    mMedalImg.setVisibility(View.GONE);
                }
            } else {
                mMedalImg.setVisibility(View.GONE);
            }
            // Visitor avatars are refreshed each time the counts are rendered.
            setVisitorHeadUI();
        }
    }

    private void setVisitorHeadUI() {
        // With visitor data the avatar view asks for its image views through a callback; without
        // it all images are cleared and the row hidden.
        if (mVisitorData != null && mVisitorData.size() > 0) {
            mVisitorAvatarView.setVisibility(View.VISIBLE);
            mVisitorAvatarView.setAvatarListListener((list) -> {
                int total = list.size();
                int size = mVisitorData.size();
                // Images are right-aligned: the last size slots are filled and earlier slots
                // hidden; a negative start leaves none hidden.
                int startIndex = total - size;
                for (int i = 0; i < total; i++) {
                    if (i >= startIndex) {
                        // Slots take visitors in reverse order; with 5 slots and 3 visitors, slots
                        // 2, 3 and 4 show visitors 2, 1 and 0 and slots 0 and 1 are hidden.
                        ImageUtils.showBorderAvatar(mContext, mVisitorData.get(size - (i - startIndex) - 1).userimg, list.get(i), 2);
                        list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        list.get(i).setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mVisitorAvatarView.hideAllImageView();
            mVisitorAvatarView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id; unknown ids do nothing.
        switch (view.getId()) {
            // The cast requires the host activity to be HomeTabActivity.
            case R.id.iv_settings:
                ((HomeTabActivity) mContext).openDrawer();
                break;
            case R.id.user_head:
                intentUserInfo();
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
            case R.id.care_layout:
                intentAttention(true);
                break;
            case R.id.fans_layout:
                intentAttention(false);
                break;
            case R.id.tv_print:
                startActivity(new Intent(getActivity(), MyTimeCoinActivity.class));
                break;
            case R.id.rl_score:
                intentScore();
                break;
            // The visitor label and the avatar row open the same visitor screen.
            case R.id.tv_visitor:
                intentVisitor();
                break;
            case R.id.avatar_view:
                intentVisitor();
                break;
            case R.id.like_layout:
                showLikeDialog();
                break;
            case R.id.login_btn:
                new LoginUtils(mContext).login(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom sheet with edit profile, favourites, settings and cancel; every choice dismisses the
     * sheet after acting.
     */
    private void showMoreDialog() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.popup_my_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                        holder.getView(R.id.tv_edit_data).setOnClickListener(v -> {
                            // Edit profile opens only for a signed-in user; otherwise the sheet
                            // just closes.
                            if (!TextUtils.isEmpty(SPUtils.getUserId())) {
                                Intent userInfoIntent = new Intent(dialog.getContext(), UpdateUserInfoActivity.class);
                                userInfoIntent.putExtra("grade", mGrade);
                                startActivity(userInfoIntent);
                            }
                            dialog.dismiss();
                        });
                        holder.getView(R.id.tv_my_collect).setOnClickListener(v -> {
                            // Favourites need a signed-in user; otherwise the login flow starts
                            // instead.
                            if (TextUtils.isEmpty(SPUtils.getUserId())) {
                                new LoginUtils(mContext).login(mContext);
                            } else {
                                startActivity(new Intent(dialog.getContext(), MyCollectActivity.class));
                            }
                            dialog.dismiss();
                        });
                        holder.getView(R.id.tv_setting).setOnClickListener(v -> {
                            startActivity(new Intent(dialog.getContext(), SettingActivity.class));
                            dialog.dismiss();
                        });
                        holder.getView(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
                    }
                })
                .setPosition(Gravity.BOTTOM)
                .show(getChildFragmentManager());
    }

    /**
     * Opens profile editing with the current grade, which is null until getMsgNum has returned
     * one; signed-out taps are ignored.
     */
    private void intentUserInfo() {
        if (!TextUtils.isEmpty(SPUtils.getUserId())) {
            Intent userInfoIntent = new Intent(mContext, UpdateUserInfoActivity.class);
            userInfoIntent.putExtra("grade", mGrade);
            startActivity(userInfoIntent);
        }
    }

    /**
     * Signed-out users are sent to login; signed-in users get an analytics event and the points
     * screen.
     */
    private void intentScore() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            MobclickAgent.onEvent(mContext, "diary_my_info_score");
            startActivity(new Intent(mContext, MyIntegralActivity.class));
        }
    }

    /**
     * Passes the user id and visitor count to the visitor list.
     */
    private void intentVisitor() {
        Intent intent2 = new Intent(mContext, VisitorActivity.class);
        intent2.putExtra("userid", SPUtils.getUserId());
        intent2.putExtra("visitnum", mVisitorNum);
        startActivity(intent2);
    }

    /**
     * Shows the like count inside the stored nickname's sentence, enlarging the number with a big
     * tag.
     */
    private void showLikeDialog() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_usercenter_like)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseDialog dialog) {
                        TextView likeNumDesc = (TextView) holder.getView(R.id.tv_like_window_desc);
                        // From Android N the two-argument Html.fromHtml is used with legacy mode;
                        // older versions take the single-argument form.
                        likeNumDesc.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                Html.fromHtml("“" + mUserName.getText() + "”" + getString(R.string
                                        .like_num_desc1) + "<big>" + mLikeNum + "</big>" + getString(R
                                        .string.like_num_desc2),
                                        Html.FROM_HTML_MODE_LEGACY) :
                                Html.fromHtml("“" + mUserName.getText() + "”" + getString(R.string
                                        .like_num_desc1) + "<big>" + mLikeNum + "</big>" + getString
                                        (R.string.like_num_desc2))
                        );
                        // The confirm button only closes the dialog.
                        holder.getView(R.id.tv_like_window_confirm).setOnClickListener(v -> {
                            dialog.dismiss();
                        });
                    }
                })
                .setWidth(306)
                .setHeight(321)
                .show(getChildFragmentManager());
    }

    /**
     * One screen serves both lists: showCare selects the follow count and "attention", otherwise
     * the fan count and "fans".
     */
    private void intentAttention(boolean showCare) {
        Intent intent = new Intent(mContext, AttentionActivity.class);
        intent.putExtra("userid", SPUtils.getUserId());
        intent.putExtra("num", showCare ? mCareNum : mFansNum);
        intent.putExtra("type", showCare ? "attention" : "fans");
        startActivity(intent);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The settings guide is shown only when the stored "show_diary_setting_tip" flag is false;
        // a missing flag counts as true.
        if (!SPUtils.getBoolean("show_diary_setting_tip", true)) {
            GuideUtils.showHintBottom((Activity) mContext, mIvSettings, R.layout.guide_tip_user_settings);
        }
        // Reapplies a transparent status bar with dark icons each time the page becomes visible.
        StatusBarUtil.transparencyBar(getActivity());
        StatusBarUtil.StatusBarLightMode(getActivity());
    }

    /**
     * Static so it holds no implicit reference to the fragment; the host is kept only through a
     * weak reference.
     */
    private static class CategoryFragmentAdapter extends FragmentPagerAdapter {
        /**
         * When the host has been collected, getItem returns null.
         */
        private WeakReference<Fragment> mFragment;
        private List<String> mTabs;
        private HashMap<String, Integer> mNumMap;
        private OnDragListener mDragListener;

        public CategoryFragmentAdapter(FragmentManager fm, Fragment fragment, List<String> tab,
                                       HashMap<String, Integer> numMap, OnDragListener dragListener) {
            super(fm);
            // The tab list and count map are stored by reference, so host changes are seen on the
            // next getCount or page creation.
            this.mFragment = new WeakReference<>(fragment);
            this.mTabs = tab;
            this.mNumMap = numMap;
            this.mDragListener = dragListener;
        }

        @Override
        public Fragment getItem(int position) {
            // No host means no page is built.
            if (mFragment.get() == null) {
                return null;
            }

            // Position 0 is the diary-book page; both pages get the user id, the shared count map
            // and the value 100.
            if (position == 0) {
                DiaryBookFragment diaryBookFragment = DiaryBookFragment.newInstance(SPUtils.getUserId(), true, mNumMap, 100);
                // The page's drag callback is forwarded to the host listener, which scales the
                // header image.
                diaryBookFragment.setOnDragListener((to, from) -> {
                    if (mDragListener != null) {
                        mDragListener.listener(to, from);
                    }
                });
                return diaryBookFragment;
            } else if (position == 1) {
                WorksFragment mWorksFragment = WorksFragment.newInstance(SPUtils.getUserId(), mNumMap, 100, true);
                mWorksFragment.setOnDragListener((to, from) -> {
                    if (mDragListener != null) {
                        mDragListener.listener(to, from);
                    }
                });
                return mWorksFragment;
            } else {
                // Any position beyond 1 falls back to another diary-book page.
                DiaryBookFragment diaryBookFragment = DiaryBookFragment.newInstance(SPUtils.getUserId(), true, mNumMap, 100);
                diaryBookFragment.setOnDragListener((to, from) -> {
                    if (mDragListener != null) {
                        mDragListener.listener(to, from);
                    }
                });
                return diaryBookFragment;
            }

        }

        @Override
        public int getCount() {
            // Page count tracks the shared tab list, so it is 0 until init adds the two keys.
            return mTabs.size();
        }
    }

    /**
     * 获取草稿本的数量，包括草稿本和note草稿
     *
     * @return
     */
    private int getDraftNum() {
        // Draft total is the user's saved note drafts plus locally stored diaries; a null or empty
        // list counts as 0.
        List<NoteDraftTable> notedrafts = DatabaseBusiness.getNoteDraftList(SPUtils.getUserId());
        int noteDraftNum = 0;
        if (notedrafts != null && notedrafts.size() > 0) {
            noteDraftNum = notedrafts.size();
        }

        List<DiaryTable> diarys = DatabaseBusiness.getMyDiaryList(SPUtils.getUserId());
        int diaryNum = 0;
        if (diarys != null && diarys.size() > 0) {
            diaryNum = diarys.size();
        }
        // With 2 note drafts and 3 local diaries the result is 5.
        return noteDraftNum + diaryNum;
    }

    private boolean isOverNumble(int num) {
        // 100000 is the first value shown in units of ten thousand; 99999 still shows in full.
        return num >= 100000;
    }

    @Override
    public void onDestroy() {
        // Releases every RxBus subscription so events no longer reach a destroyed fragment, then
        // unregisters the receiver.
        super.onDestroy();
        // Each handle is checked for null and for being already unsubscribed before release.
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
        if (mUpdateUserCenterSub != null && !mUpdateUserCenterSub.isUnsubscribed()) {
            mUpdateUserCenterSub.unsubscribe();
        }
        if (mEditDiaryBookSub != null && !mEditDiaryBookSub.isUnsubscribed()) {
            mEditDiaryBookSub.unsubscribe();
        }
        if (mDelNoteSUb != null && !mDelNoteSUb.isUnsubscribed()) {
            mDelNoteSUb.unsubscribe();
        }
        if (mReleaseNoteSub != null && !mReleaseNoteSub.isUnsubscribed()) {
            mReleaseNoteSub.unsubscribe();
        }
        if (mAchievementSub != null && !mAchievementSub.isUnsubscribed()) {
            mAchievementSub.unsubscribe();
        }
        // Covers the subscriptions kept only in mSubList, which is then emptied.
        for (Subscription subscription : mSubList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubList.clear();
        //注销网络监听广播
        if (getActivity() != null) {
            // Unregisters from the same activity the receiver was registered on in init.
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and flags are refetched every time the page resumes.
        getMsgNum();
        // The badge uses the cached preference at once; getActData updates it when fresh data
        // arrives.
        if (SPUtils.getBoolean("is_vip", false)) {
            mVipImg.setVisibility(View.VISIBLE);
        } else {
            mVipImg.setVisibility(View.GONE);
        }
        // Page-duration analytics start here and end in onPause under the same name.
        MobclickAgent.onPageStart("UserCenterFragmentNew");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterFragmentNew");
    }

    /**
     * Inner class so it can call the fragment's fetch methods directly.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a connectivity change, refetches content counts and social data only when a
            // network is available.
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                getUserCenter();
                getMsgNum();
            }
        }
    }
}
