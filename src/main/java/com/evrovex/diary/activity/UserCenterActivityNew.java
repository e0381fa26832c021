/*
 * Shows a user's profile for the id passed in the intent extra "userid": a collapsing header with
 * avatar, counts, badges, visitor avatars and follow/chat buttons, above a two-page pager of diary
 * books and works. onCreate binds the views, records a visit when the page belongs to someone
 * else, and starts two requests. getUserData fills the header through setUI and uses the art flag
 * to pick which of two tab strips is shown. getUserCenter writes counts into mNumMap, broadcasts
 * them as a TabNumEvent and refreshes the visible strip; that same map object is held by the pager
 * adapter. The follow state lives in mIsCared, stays in step with other screens through CareEvent
 * on RxBus, and the subscription is released in onDestroy.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.DiaryBookFragment;
import com.evrovex.diary.fragment.WorksFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.listener.OnDragListener;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.UserDataEntity;
import com.evrovex.diary.ui.view.AvatarArrangeView;
import com.evrovex.diary.utils.BitmapUtils;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.VisitUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.CareEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TabNumEvent;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.NoScrollViewPager;
import com.evrovex.diary.widget.dialog.AchieveDialog;
import com.evrovex.diary.widget.dialog.base.BaseDialog;
import com.evrovex.diary.widget.dialog.base.CommonDialog;
import com.evrovex.diary.widget.dialog.base.ViewConvertListener;
import com.evrovex.diary.widget.dialog.base.ViewHolder;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.evrovex.diary.widget.indicator.ScaleTransitionPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterActivityNew extends SwipeBaseActivity implements View.OnClickListener {

    @Bind(R.id.smooth_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.back)
    FrameLayout mBack;
    @Bind(R.id.top_background)
    ImageView mTopImageView;
    @Bind(R.id.title_avater)
    ImageView mTitleAvatar;
    @Bind(R.id.care_user_layout)
    FrameLayout mCareUserLayout;
    @Bind(R.id.no_care_layout)
    FrameLayout mNoCareLayout;
    @Bind(R.id.iv_cared)
    ImageView mIvCared;
    @Bind(R.id.chat_layout)
    FrameLayout mChatLayout;
    @Bind(R.id.iv_no_chat)
    ImageView mIvNoChat;
    @Bind(R.id.tv_chat)
    TextView mTvChat;
    @Bind(R.id.indicatorView)
    MagicIndicator mIndicatorView;
    @Bind(R.id.viewpager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.care_layout)
    LinearLayout mCareLayout;
    @Bind(R.id.fans_layout)
    LinearLayout mFansLayout;
    @Bind(R.id.like_layout)
    LinearLayout mLikeLayout;
    @Bind(R.id.tv_care_num)
    TextView mTvCareNum;
    @Bind(R.id.tv_fans_num)
    TextView mTvFansNum;
    @Bind(R.id.tv_like_num)
    TextView mTvLikeNum;
    @Bind(R.id.tv_visitor)
    TextView mVisitor;
    @Bind(R.id.visitor_layout)
    Group mVisitorLayout;
    @Bind(R.id.userimg_layout)
    FrameLayout mUserImgLayout;
    @Bind(R.id.medal_img)
    ImageView mMedalImg;
    @Bind(R.id.user_head)
    ImageView mUserHead;
    @Bind(R.id.tv_username)
    TextView mUserName;
    @Bind(R.id.tv_sign)
    TextView mSign;
    @Bind(R.id.tv_age)
    TextView mAgeTV;
    @Bind(R.id.tv_address)
    TextView mAddressTV;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.right_layout)
    Group mRightLayout;
    @Bind(R.id.scroll_layout)
    FrameLayout mScrollLayout;
    @Bind(R.id.artist_indicatorView)
    MagicIndicator mArtistIndicatorView;
    @Bind(R.id.tv_artist_score)
    TextView mTvArtistScore;
    @Bind(R.id.artist_scroll_layout)
    LinearLayout mArtistScrollLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.avatar_view)
    AvatarArrangeView mAvatarArrangeView;
    @Bind(R.id.tv_diary_achieve)
    TextView mAchieve;
    @Bind(R.id.img_vip_identify)
    ImageView mVipIdentifyImg;

    private static final String TAG = "UserCenterActivityNew";
    private Context mContext;
    /**
     * Kept so onDestroy can unsubscribe from the CareEvent stream started in initRxBus.
     */
    private Subscription mCareSubscription;

    /**
     * Tab keys in pager order. The adapter's page count and the indicator's titles both read this
     * same list, so adding a key adds a page and a title together.
     */
    private ArrayList<String> mTabs = new ArrayList<>();
    private static final String TAB_KEY_DIARY_BOOK = "diary_book";
    private static final String TAB_KEY_WORKS = "works";
    private CategoryFragmentAdapter mCategoryFragmentAdapter;
    /**
     * The viewed user's id, read from the intent. It is compared with SPUtils.getUserId() to tell
     * the viewer's own page from someone else's.
     */
    private String mQueryUserId;
    private String mUserimg;
    private String mGender; //User Sex
    private int mCareNum;
    private int mFansNum;
    private int mLikeNum;
    private int mVisitorNum;
    /**
     * The art flag from getUserData. It stays false until that answer arrives, so the plain tab
     * strip is shown first.
     */
    private boolean mIsArt;
    /**
     * Gap between the sex icon and the age text, converted from 3 dp to pixels once when the class
     * loads.
     */
    private static final int DRAWABLE_PADDING_SEX = DensityUtil.dip2px(3);

    private boolean mIsCared = false;
    private List<UserDataEntity.DataBean.Visitor> mVisitorData = new ArrayList<>();
    /**
     * Screen positions and sizes captured by the layout listeners in initView. Zero means not yet
     * measured.
     */
    private int[] titleAvatarLocation = {0, 0};
    private int[] userHeadLocation = {0, 0};
    private int mTitleAvatarWidth = 0;
    private int mTitleAvatarHeight = 0;
    private int mUserHeadWidth = 0;
    private int mUserHeadHeight = 0;
    /**
     * Null until getUserData succeeds. Click handlers and the more dialog check it before reading
     * it.
     */
    private UserDataEntity.DataBean mUserData = null;
    private CareUtils mCareUtils;
    /**
     * The nickname with line breaks removed, passed to the chat screen.
     */
    private String username;
    /**
     * Blurred copy of the header image, shown only when the app bar is fully collapsed and
     * recycled in onDestroy.
     */
    private Bitmap mBgBitmap;
    /**
     * Count map filled by getUserCenter. The adapter is given this same instance and passes it to
     * each fragment's newInstance.
     */
    private HashMap<String, Integer> mNumMap = new HashMap<>(6);

    /**
     * Order matters here. ButterKnife.bind must run before initView and setListener touch any
     * view. initView must create mCategoryFragmentAdapter before changeIndicator runs, because
     * initIndicator calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_new);
        ButterKnife.bind(this);
        mContext = this;
        // Read before initView, which compares it with the signed-in id to decide whether to
        // record a visit and whether to show the follow/chat group.
        mQueryUserId = getIntent().getStringExtra("userid");
        mCareUtils = new CareUtils(mContext);
        initView();
        setListener();
        // The tabs get their indicator at once: getUserCenter's answer, which may come before
        // getUserData's, refreshes it.
        changeIndicator(mIsArt);
        // The two requests run independently, and their answers may arrive in either order.
        getUserData();
        getUserCenter();
        initRxBus();
    }

    /**
     * Shows either the artist strip or the plain strip, never both, and gives the shown one a new
     * navigator. The placeholder score text, with "Ta", is set only while no user data exists;
     * after setUI has run, the text already holds the gendered title.
     */
    private void changeIndicator(boolean isArt) {
        if (isArt) {
            mScrollLayout.setVisibility(View.GONE);
            mArtistScrollLayout.setVisibility(View.VISIBLE);
            if (mUserData == null) {
                mTvArtistScore.setText(String.format(getString(R.string.ta_store), "Ta"));
            }
        } else {
            mArtistScrollLayout.setVisibility(View.GONE);
            mScrollLayout.setVisibility(View.VISIBLE);
        }
        // This runs again on every getUserData outcome, so the visible strip is rebuilt once more
        // after the profile arrives.
        initIndicator(isArt ? mArtistIndicatorView : mIndicatorView);
    }

    /**
     * Horizontal and vertical distance between the centers of the header avatar and the title
     * avatar, filled once both are measured. The offset listener moves the avatar block by these
     * distances times the collapse fraction.
     */
    private float x, y;
    private void initView() {
        // A visit is recorded only when someone else's page is opened, never on one's own.
        if (!TextUtils.equals(SPUtils.getUserId(), mQueryUserId)) {
            VisitUtils visitUtils = new VisitUtils();
            visitUtils.visit(mQueryUserId);
        }
        // The follow and chat group is hidden on the viewer's own page.
        if (TextUtils.equals(SPUtils.getUserId(), mQueryUserId)) {
            mRightLayout.setVisibility(View.GONE);
        } else {
            mRightLayout.setVisibility(View.VISIBLE);
        }
        // A global layout pass can fire before the view is placed. A location with either
        // coordinate at 0 counts as not placed, so the listener stays attached until a nonzero
        // position is read and then removes itself.
        mTitleAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTitleAvatar.getLocationOnScreen(titleAvatarLocation);
                if (titleAvatarLocation[0] != 0 && titleAvatarLocation[1] != 0) {
                    mTitleAvatarWidth = mTitleAvatar.getWidth();
                    mTitleAvatarHeight = mTitleAvatar.getHeight();
                    mTitleAvatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mUserHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mUserHead.getLocationOnScreen(userHeadLocation);
                if (userHeadLocation[0] != 0 && userHeadLocation[1] != 0) {
                    mUserHeadWidth = mUserHead.getWidth();
                    mUserHeadHeight = mUserHead.getHeight();

                    // Center is location plus half the size, computed as (size + 2*location)/2 in
                    // integer math. For example, width 40 at x 300 gives (40+600)/2 = 320.
                    int X1 = (mTitleAvatarWidth + titleAvatarLocation[0] * 2) / 2;
                    int Y1 = (mTitleAvatarHeight + titleAvatarLocation[1] * 2) / 2;

                    // Uses the title avatar values captured by the other listener, together with
                    // this view's fresh measurement.
                    int X2 = (mUserHeadWidth + userHeadLocation[0] * 2) / 2;
                    int Y2 = (mUserHeadHeight + userHeadLocation[1] * 2) / 2;

                    // Absolute differences. The translation below applies +x and -y, so the avatar
                    // block moves right and up as the bar collapses.
                    x = Math.abs(X2 - X1);
                    y = Math.abs(Y2 - Y1);
                    mUserHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The header drawable is blurred once here with radius 20, so collapsing the bar only
        // swaps in the ready bitmap.
        mBgBitmap = ImageUtils.rsBlur(mContext, BitmapFactory.decodeResource(getResources(), R.mipmap.user_center), 20);
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Collapse fraction runs from 0 (expanded) to 1 (fully collapsed). For example, offset
            // -150 with a scroll range of 300 gives 0.5.
            float verticalDragPercent = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
            // The avatar block shrinks linearly: scale 1 at fraction 0, 1 - 0.5*0.46 = 0.77 at
            // 0.5, and 0.54 when fully collapsed.
            mUserImgLayout.setScaleX((float) (1 - verticalDragPercent * 0.46));
            mUserImgLayout.setScaleY((float) (1 - verticalDragPercent * 0.46));
            // Translation is skipped until the layout listeners have computed both offsets.
            if (x != 0 && y != 0) {
                mUserImgLayout.setTranslationX(x * verticalDragPercent);
                mUserImgLayout.setTranslationY(-(y * verticalDragPercent));
            }
            // Only the fully expanded state shows the visitor group and the title avatar. Full
            // collapse also switches to the blurred background if it exists, and any fraction in
            // between restores the plain image.
            if (verticalDragPercent == 0.0f) {
                appbarChangeUI(true);
                mTopImageView.setImageResource(R.mipmap.user_center);
            } else if (verticalDragPercent == 1.0f) {
                appbarChangeUI(false);
                if (mBgBitmap != null) {
                    mTopImageView.setImageBitmap(mBgBitmap);
                }
                int[] location = new int[2];
                mUserHead.getLocationOnScreen(location);
            } else {
                appbarChangeUI(false);
                mTopImageView.setImageResource(R.mipmap.user_center);
            }
        });

        // Fixed two tabs: index 0 for diary books and index 1 for works, matching the positions in
        // the adapter's getItem.
        mTabs.clear();
        mTabs.add(TAB_KEY_DIARY_BOOK);
        mTabs.add(TAB_KEY_WORKS);
        mCategoryFragmentAdapter = new CategoryFragmentAdapter(getSupportFragmentManager(), mTabs, mQueryUserId, mNumMap,
                (startPosition, scrollRange) -> {
                    if (startPosition <= 0 || scrollRange == 0) {
                        return;
                    }
                    float scale = 1f + (startPosition * 1.0f) / (scrollRange * 1.0f);
                    // Duration 0 applies the new scale at once.
                    mTopImageView.animate().scaleX(scale).scaleY(scale).setDuration(0).start();
                }
        );
        mViewPager.setAdapter(mCategoryFragmentAdapter);
        mBack.setVisibility(View.VISIBLE);

        // Clearing the outline provider removes the app bar's elevation shadow on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
        }
        initStatusBar();
    }

    /**
     * On API 19 and above the header is drawn under a transparent status bar, so the toolbar is
     * pushed down by the status bar height to stay below it.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, null);
            int statusBarHeight = Utils.getStatusHeight(mContext);
            CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) mToolbar.getLayoutParams();
            toolbarParams.topMargin = statusBarHeight;
            mToolbar.setLayoutParams(toolbarParams);
        }
    }

    /**
     * Shows or hides the visitor group and the title avatar together.
     */
    private void appbarChangeUI(boolean visible) {
        if (visible) {
            mVisitorLayout.setVisibility(View.VISIBLE);
            mTitleAvatar.setVisibility(View.VISIBLE);
        } else {
            mVisitorLayout.setVisibility(View.GONE);
            mTitleAvatar.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mCareLayout.setOnClickListener(this);
        mFansLayout.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mVisitorLayout.setOnClickListener(this);
        mCareUserLayout.setOnClickListener(this);
        mChatLayout.setOnClickListener(this);
        mTvArtistScore.setOnClickListener(this);
        mUserHead.setOnClickListener(this);
        mAvatarArrangeView.setOnClickListener(this);

    }

    /**
     * care() posts to this same bus, so this screen's own event also arrives here and sets the
     * same value again. Events with an empty userid, the signed-in user's id or another user's id
     * are ignored.
     */
    private void initRxBus() {
        // RxBus注册被关注用户事件
        mCareSubscription = RxBus.getInstance().toObserverable(CareEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(careEvent -> {
                    // The event's isCared value is copied as it is, not toggled, so receiving the
                    // same event twice leaves the state unchanged.
                    if (!TextUtils.isEmpty(careEvent.userid) && !SPUtils.getUserId().equals(careEvent.userid)
                            && TextUtils.equals(mQueryUserId, careEvent.userid)) {
                        mIsCared = careEvent.isCared;
                        setCaredUI();
                    }
                });
    }

    /**
     * Builds a new navigator whose titles come from mTabs, ties the given strip to the pager, and
     * selects page 1 (works) with a smooth scroll. Each call, including those from later
     * getUserData answers, moves the pager back to page 1.
     */
    private void initIndicator(MagicIndicator indicatorView) {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Titles are chosen by key, not by index, so an unknown key leaves its title
                // empty.
                if (TextUtils.equals(TAB_KEY_DIARY_BOOK, mTabs.get(index))) {
                    pagerTitleView.setText(getString(R.string.diary_book_new));
                } else if (TextUtils.equals(TAB_KEY_WORKS, mTabs.get(index))) {
                    pagerTitleView.setText(getString(R.string.works));
                }
                pagerTitleView.setTextSize(15);
                pagerTitleView.getPaint().setFakeBoldText(true);
                ((ScaleTransitionPagerTitleView) pagerTitleView).setMinScale(0.87f);
                Utils.setZHFont(mContext, pagerTitleView);
                pagerTitleView.setNormalColor(Color.parseColor("#999999"));
                pagerTitleView.setSelectedColor(Color.parseColor("#050505"));
                // Each title captures its own index, so tapping it selects the matching page.
                pagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                CommonPagerIndicator commonPagerIndicator = new CommonPagerIndicator(context);
                // The indicator is a fixed drawable of 29 by 13 dp.
                commonPagerIndicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
                commonPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.colorbar));
                commonPagerIndicator.setDrawableHeight(DensityUtil.dip2px(13));
                commonPagerIndicator.setDrawableWidth(DensityUtil.dip2px(29));
                return commonPagerIndicator;
            }
        });
        indicatorView.setNavigator(navigator);
        // After binding, the strip follows the pager's scroll and selection.
        ViewPagerHelper.bind(indicatorView, mViewPager);
        mViewPager.setCurrentItem(1, true);
        // Both the adapter and the navigator are notified, so the page count and the titles are
        // read again from mTabs.
        mCategoryFragmentAdapter.notifyDataSetChanged();
        indicatorView.getNavigator().notifyDataSetChanged();
    }

    /**
     * Writes the counts from the user-center call into mNumMap and announces them with a
     * TabNumEvent tagged 101, the same tag the adapter passes to each fragment's newInstance. A
     * reCode other than "0" or an error changes nothing.
     */
    private void getUserCenter() {
        RetrofitHelper.getUserApi().getUserCenter(mQueryUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        mNumMap.put("diary_book_num", entity.albumNum);
                        mNumMap.put("shared_book_num", entity.comAlbumNum); //共享日记本数量
                        mNumMap.put("note_num", entity.notesNum); //纯文字日记数量
                        mNumMap.put("diary_num", entity.diarysNum); //搭配图为日记
                        // The total adds notes and diaries; for example, 3 + 5 = 8. Album counts
                        // are not part of it.
                        mNumMap.put("all_num", entity.notesNum + entity.diarysNum); //全部数量
                        RxBus.getInstance().post(new TabNumEvent(101, mNumMap));
                        mCategoryFragmentAdapter.notifyDataSetChanged();
                        // Refreshes whichever strip mIsArt selects at this moment. If getUserData
                        // flips the flag later, changeIndicator rebuilds the other strip.
                        if (mIsArt) {
                            mArtistIndicatorView.getNavigator().notifyDataSetChanged();
                        } else {
                            mIndicatorView.getNavigator().notifyDataSetChanged();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Loads the profile with the "diary" type. On success it stores the data, reads the art flag
     * and fills the header. changeIndicator runs on success, on a non-zero reCode and on error, so
     * the tab strip is set up on each of these outcomes.
     */
    private void getUserData() {
        RetrofitHelper.getUserApi().getUserData("diary", mQueryUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        userDataEntity -> {
                            if ("0".equals(userDataEntity.reCode)) {
                                mUserData = userDataEntity.data;
                                mIsArt = userDataEntity.data.art;
                                setUI();
                            }
                            changeIndicator(mIsArt);
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            changeIndicator(mIsArt);
                        }
                );
    }

    /**
     * Needs a non-null mUserData, which getUserData sets just before calling. The counts, gender,
     * name and avatar are copied into fields that click handlers later put into intents and the
     * like dialog.
     */
    private void setUI() {
        if (mUserData.vip) {
            mVipIdentifyImg.setVisibility(View.VISIBLE);
        } else {
            mVipIdentifyImg.setVisibility(View.GONE);
        }
        ImageUtils.showAvatar(mContext, mUserData.userimg, mUserHead);
        mUserimg = mUserData.userimg;
        // Line breaks are stripped from the nickname, both for display and for the name passed to
        // chat.
        username = mUserData.nick.replaceAll("\\n", "");
        mUserName.setText(mUserData.nick.replaceAll("\\n", ""));
        mCareNum = mUserData.carenum;
        mFansNum = mUserData.fansnum;
        mLikeNum = mUserData.favnum;
        mVisitorNum = mUserData.visitnum;
        mGender = mUserData.sex;

        mTvCareNum.setText(String.valueOf(mCareNum));
        mTvFansNum.setText(String.valueOf(mFansNum));
        mTvLikeNum.setText(String.valueOf(mLikeNum));

        if (mUserData.grade != null) {
            mAchieve.setText(mUserData.grade.getGradeName());
            // A grade whose category is "sign" gets its own background; any other category gets
            // the achievement background.
            mAchieve.setBackgroundResource(TextUtils.equals("sign", mUserData.grade.getCate()) ?
                    R.drawable.sign_bg : R.drawable.achieve_bg);
            mAchieve.setOnClickListener(v -> AchieveDialog.newInstance(mUserData.grade).
                    show(getSupportFragmentManager()));
        } else {
            mAchieve.setVisibility(View.GONE);
        }

        // With no visitors, the text is pinned to the parent's bottom-right corner with 20 dp and
        // 8 dp margins. Otherwise it sits just left of the visitor avatars, aligned with their top
        // and bottom.
        if (mVisitorNum == 0) {
            mVisitor.setText(getString(R.string.no_visitor1));
            //重新设置TextView的位置
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomMargin = DensityUtil.dip2px(20);
            layoutParams.rightMargin = DensityUtil.dip2px(8);
            mVisitor.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.endToStart = mAvatarArrangeView.getId();
            layoutParams.bottomToBottom = mAvatarArrangeView.getId();
            layoutParams.topToTop = mAvatarArrangeView.getId();
            mVisitor.setLayoutParams(layoutParams);
            mVisitor.setText(String.format(getString(R.string.user_visited), mVisitorNum));

        }

        mSign.setText(TextUtils.isEmpty(mUserData.membersign) ? getResources().getString(R.string.default_sign) : mUserData.membersign);
        // Sex "1" picks one pronoun for the title, and any other value, including null, picks the
        // other.
        String centerTitle = String.format(getString(R.string.ta_store), "1".equals(mUserData.sex) ? "他" : "她");
        mTvArtistScore.setText(centerTitle);
        Utils.setZHFont(mContext, mTvArtistScore);
        setSexAge(mUserData.sex, mUserData.birthday);
        setAddress(mUserData.livelocate);

        mIsCared = mUserData.iscare;
        setCaredUI();
        // Only the first honor image is shown, and only when the list is present and non-empty.
        if (mUserData.userhor != null && mUserData.userhor.size() > 0) {
            ImageUtils.showImgNoDefaultImg(mContext, mUserData.userhor.get(0).img, mMedalImg, true);
        }
        mVisitorData.addAll(mUserData.visit);
        setVisitorHeadUI();
    }

    /**
     * The avatar view reports its slots through the listener. For example, with 5 slots and 3
     * visitors, startIndex is 2 and slots 2, 3 and 4 show visitors 2, 1 and 0. With 7 visitors in
     * 5 slots, startIndex is -2 and the slots show visitors 4 down to 0.
     */
    private void setVisitorHeadUI() {
        if (mVisitorData != null && mVisitorData.size() > 0) {
            mAvatarArrangeView.setVisibility(View.VISIBLE);
            mAvatarArrangeView.setAvatarListListener(avatarViewList -> {
                int max = avatarViewList.size();
                int length = mVisitorData.size();
                // visitors fill the last slots, the most recent one first
                int startIndex = max - length;
                for (int i = 0; i < max; i++) {
                    if (i < startIndex) {
                        avatarViewList.get(i).setVisibility(View.GONE);
                    } else {
                        ImageUtils.showBorderAvatar(mContext, mVisitorData.get(length - (i - startIndex) - 1).userimg, avatarViewList.get(i), 2);
                        avatarViewList.get(i).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // An empty or null list clears every slot and hides the whole view.
            mAvatarArrangeView.hideAllImageView();
            mAvatarArrangeView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty address hides the label and drops its background. An address with more than two
     * parts split on "·" keeps only the first two, so "A·B·C" becomes "A·B"; two or fewer parts
     * are shown whole.
     */
    private void setAddress(String address) {
        try {
            if (TextUtils.isEmpty(address)) {
                mAddressTV.setVisibility(View.GONE);
                mAddressTV.setBackground(null);
            } else {
                mAddressTV.setVisibility(View.VISIBLE);
                mAddressTV.setBackgroundResource(R.drawable.center_age_bg);
                String[] sexList = address.split("·");
                address = sexList.length > 2 ? sexList[0] + "·" + sexList[1] : address;
                mAddressTV.setText(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * owned is the birthday in yyyy-MM-dd. With no birthday, only the icon and color are set, and
     * the view is hidden only if sex is empty as well. With a birthday, the age plus a suffix is
     * shown, on a gradient background when sex is empty. Sex "1" picks the man icon and color, and
     * any other non-empty value picks the woman ones. Any exception is caught and printed.
     */
    private void setSexAge(String sex, String owned) {
        try {
            if (TextUtils.isEmpty(owned)) {
                if (TextUtils.isEmpty(sex)) {
                    mAgeTV.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals("1", sex)) {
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
                mAgeTV.setVisibility(View.VISIBLE);
                String birthdayStr = Utils.getAgeFormBirthday(owned,"yyyy-MM-dd") + getString(R.string.years);
                mAgeTV.setText(birthdayStr);
                if (TextUtils.isEmpty(sex)) {
                    mAgeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mAgeTV.setBackgroundResource(R.drawable.round_8_rect_blue_middle_gradient);
                } else {
                    if (TextUtils.equals("1", sex)) {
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

    /**
     * Switches two pairs together: the follow button against the followed mark, and the no-chat
     * icon against the chat text, so the chat text appears only once the user is followed.
     */
    private void setCaredUI() {
        if (mIsCared) {
            mNoCareLayout.setVisibility(View.GONE);
            mIvCared.setVisibility(View.VISIBLE);
            mIvNoChat.setVisibility(View.GONE);
            mTvChat.setVisibility(View.VISIBLE);
        } else {
            mNoCareLayout.setVisibility(View.VISIBLE);
            mIvCared.setVisibility(View.GONE);
            mIvNoChat.setVisibility(View.VISIBLE);
            mTvChat.setVisibility(View.GONE);
        }
    }

    /**
     * On success it sets mUserData.black, so the more dialog offers removal the next time it
     * opens. Any other reCode, or an error, only shows the failure toast. It is only called after
     * the dialog has checked mUserData for null.
     */
    private void joinBlack() {
        RetrofitHelper.getCenterServiceApi()
                .addBlack(mQueryUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("0".equals(result.reCode)) {
                        mUserData.black = true;
                        CustomToask.showToast(getString(R.string.join_black_success));
                    } else {
                        CustomToask.showToast(getString(R.string.join_black_fail));
                    }
                }, throwable -> CustomToask.showToast(getString(R.string.join_black_fail)));
    }

    /**
     * Mirror of joinBlack: success clears the flag, and failure or error only shows a toast.
     */
    private void delBlack() {
        RetrofitHelper.getCenterServiceApi()
                .delBlack(mQueryUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("0".equals(result.reCode)) {
                        mUserData.black = false;
                        CustomToask.showToast(getString(R.string.remove_black_success));
                    } else {
                        CustomToask.showToast(getString(R.string.remove_black_fail));
                    }
                }, throwable -> CustomToask.showToast(getString(R.string.remove_black_fail)));
    }

    /**
     * Bottom dialog with report, block toggle and cancel. The block label follows mUserData.black
     * and shows the add option while the data has not loaded.
     */
    private void showMoreDialog() {
        CommonDialog commonDialog = CommonDialog.newInstance();
        commonDialog.setLayoutId(R.layout.popup_user_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseDialog dialog) {
                        if (mUserData != null && mUserData.black) {
                            ((TextView) holder.getView(R.id.tv_black)).setText(getResources().getString(R.string.delete_black));
                        } else {
                            ((TextView) holder.getView(R.id.tv_black)).setText(getResources().getString(R.string.go_black));
                        }
                        holder.getView(R.id.tv_report).setOnClickListener(view -> {
                            // The report screen is opened only when there is a user id to report;
                            // the dialog closes either way.
                            if (!TextUtils.isEmpty(mQueryUserId)) {
                                Intent intent = new Intent(mContext, ReportActivity.class);
                                intent.putExtra("show_type", "user");
                                intent.putExtra("code_relate", mQueryUserId);
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        });

                        holder.getView(R.id.tv_black).setOnClickListener(view -> {
                            // Before the data loads, tapping the block item only closes the
                            // dialog.
                            if(mUserData != null){
                                if (mUserData.black) {
                                    delBlack();
                                } else {
                                    joinBlack();
                                }
                            }
                            dialog.dismiss();
                        });

                        holder.getView(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
                    }
                }).setPosition(Gravity.BOTTOM).show(getSupportFragmentManager());
    }

    /**
     * Reached only through the binder's settings-icon listener, so the settings case is the one id
     * it handles.
     */
    @OnClick({R.id.iv_settings})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings:
                showMoreDialog();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_view:
                // The visitor list needs a login. Without one, a toast is shown and the login flow
                // starts.
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else {
                    Intent visitIntent = new Intent(mContext, VisitorActivity.class);
                    visitIntent.putExtra("userid", mQueryUserId);
                    // Unknown gender is sent as an empty string instead of null.
                    visitIntent.putExtra("usersex", mGender == null ? "" : mGender);
                    visitIntent.putExtra("visitnum", mVisitorNum);
                    startActivity(visitIntent);
                }
                break;
            case R.id.back:
                finish();
                break;

            case R.id.care_layout: //关注的人
                Intent careIntent = new Intent(mContext, AttentionActivity.class);
                careIntent.putExtra("userid", mQueryUserId);
                careIntent.putExtra("usersex", mGender == null ? "" : mGender);
                // The count sent is the value stored by setUI, or 0 before the data loads.
                careIntent.putExtra("num", mCareNum);
                careIntent.putExtra("type", "attention");
                startActivity(careIntent);
                break;

            case R.id.fans_layout:
                Intent fansIntent = new Intent(mContext, AttentionActivity.class);
                fansIntent.putExtra("userid", mQueryUserId);
                fansIntent.putExtra("usersex", mGender == null ? "" : mGender);
                fansIntent.putExtra("num", mFansNum);
                fansIntent.putExtra("type", "fans");
                startActivity(fansIntent);
                break;

            case R.id.like_layout:
                showLikeDialog();
                break;
            case R.id.care_user_layout: // 关注
                care();
                break;
            case R.id.chat_layout: // 聊天
                // Chat needs a signed-in id; an empty id starts the login flow instead.
                if (TextUtils.isEmpty(SPUtils.getUserId())) {
                    new LoginUtils(mContext).login(mContext);
                } else {
                    Intent chatIntent = new Intent(mContext, PrivateChatActivity.class); // 私信
                    chatIntent.putExtra("userid", mQueryUserId);
                    chatIntent.putExtra("username", username);
                    chatIntent.putExtra("userimg", mUserimg);
                    startActivity(chatIntent);
                }
                break;
            case R.id.tv_artist_score: //个人中心
                // Tapping the score on one's own page opens the own-artist screen. On someone
                // else's page it first requires a login, then opens their artist screen.
                if (SPUtils.getUserId().equals(mQueryUserId)) { //个人中心
                    Intent intent = new Intent(mContext, MyArtistActivity.class);
                    startActivity(intent);
                } else { //他人中心
                    if (TextUtils.isEmpty(SPUtils.getUserId())) {
                        new LoginUtils(mContext).login(mContext);
                    } else {
                        Intent artistIntent = new Intent(mContext, ArtistActivity.class);
                        artistIntent.putExtra("user_id", mQueryUserId);
                        startActivity(artistIntent);
                    }
                }
                break;
            case R.id.user_head:
                // The avatar opens a one-image viewer and does nothing until the data loads.
                if (mUserData != null) {
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    imgUrlList.add(mUserData.userimg);
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    intent.putStringArrayListExtra("imgUrls", imgUrlList);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the text as HTML so the like count renders larger inside <big>. The overload with
     * FROM_HTML_MODE_LEGACY exists only from API 24, hence the branch. The name comes from the
     * displayed TextView, so it matches the header.
     */
    private void showLikeDialog(){
        CommonDialog commonDialog = CommonDialog.newInstance();
        commonDialog.setLayoutId(R.layout.dialog_usercenter_like)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, BaseDialog dialog) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ((TextView) holder.getView(R.id.tv_like_window_desc)).setText(Html.fromHtml(
                                    "“" + mUserName.getText() + "”" + getString(R.string.like_num_desc1)
                                            + "<big>" + mLikeNum + "</big>" + getString(R.string.like_num_desc2), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            ((TextView) holder.getView(R.id.tv_like_window_desc)).setText(Html.fromHtml(
                                    "“" + mUserName.getText() + "”" + getString(R.string.like_num_desc1)
                                            + "<big>" + mLikeNum + "</big>" + getString(R.string.like_num_desc2)));
                        }
                        holder.getView(R.id.tv_like_window_confirm).setOnClickListener(view -> dialog.dismiss());
                    }
                }).setWidth(306).setHeight(321)
                .show(getSupportFragmentManager());
    }

    /**
     * Needs a login. Otherwise it sends the current mIsCared so CareUtils knows whether to follow
     * or unfollow. On success the local flag flips, a toast reports the new state, and a CareEvent
     * is posted, which this screen's own subscriber also receives. A new listener replaces the
     * previous one on each tap.
     */
    private void care() {
        if (TextUtils.isEmpty(SPUtils.getUserId())) {
            new LoginUtils(mContext).login(mContext);
        } else {
            mCareUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                @Override
                public void onSuccess(boolean isHeart) {
                    // The flag is flipped from its current value; isHeart is not read.
                    mIsCared = !mIsCared;
                    CustomToask.showToast(mIsCared ? getString(R.string.care_success) : getString(R.string.cancel_care_success));
                    RxBus.getInstance().post(new CareEvent(mQueryUserId, mIsCared));
                    setCaredUI();
                }

                @Override
                public void onFail(String reason) {
                    if (TextUtils.isEmpty(reason)) {
                        // mIsCared has not changed yet, so true here means an unfollow failed.
                        CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));
                    } else {
                        CustomToask.showToast(reason);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error picks its message the same way as onFail does when no reason is
                    // given.
                    CustomToask.showToast(mIsCared ? getString(R.string.cancel_care_fail) : getString(R.string.care_fail));

                }
            });
            mCareUtils.requestCare(mContext, mQueryUserId, mIsCared);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing is started here and ended in onPause under the same class-name key.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes so the bus stops delivering events to a destroyed activity.
        if (mCareSubscription != null && !mCareSubscription.isUnsubscribed()) {
            mCareSubscription.unsubscribe();
        }
        // The blurred bitmap is recycled only at destroy, since the collapse handler may show it
        // at any time before that.
        BitmapUtils.recycleBitmaps(mBgBitmap);
    }

    /**
     * Makes the like animation view visible if it was invisible, and starts the animation unless
     * it is already running, so repeated calls do not restart it.
     */
    public void showAnim() {
        if (mLikeAnimView.getVisibility() == View.INVISIBLE) {
            mLikeAnimView.setVisibility(View.VISIBLE);
        }
        if (mLikeAnimView.isAnimating()) {
            return;
        }
        mLikeAnimView.startAnim();
    }

    /**
     * Static, so it holds no reference to the activity; it gets the tab list, the user id, the
     * count map and a drag callback passed in.
     */
    private static class CategoryFragmentAdapter extends FragmentPagerAdapter {
        private List<String> mTabs;
        private String mQueryUserId;
        private HashMap<String, Integer> mNumMap;
        private OnDragListener mDragListener;

        public CategoryFragmentAdapter(FragmentManager fm, List<String> tabs, String queryUserId,
                                       HashMap<String, Integer> numMap, OnDragListener dragListener) {
            super(fm);
            mTabs = tabs;
            mQueryUserId = queryUserId;
            mNumMap = numMap;
            mDragListener = dragListener;
        }

        /**
         * Page 0 is the diary-book fragment, told whether the page is the viewer's own, and page 1
         * is works. Any other position falls back to another diary-book fragment. Each fragment
         * forwards drags to mDragListener, which the activity uses to stretch the header.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    //diary_book
                    DiaryBookFragment diaryBook = DiaryBookFragment.newInstance(mQueryUserId, TextUtils.equals(mQueryUserId, SPUtils.getUserId()), mNumMap, 101);
                    diaryBook.setOnDragListener((startPosition, scrollRange) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(startPosition, scrollRange);
                        }
                    });
                    return diaryBook;
                case 1:
                    //works
                    WorksFragment worksFragment = WorksFragment.newInstance(mQueryUserId, mNumMap, 101, false);
                    worksFragment.setOnDragListener((startPosition, scrollRange) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(startPosition, scrollRange);
                        }
                    });
                    return worksFragment;
            }
            DiaryBookFragment diaryBook = DiaryBookFragment.newInstance(mQueryUserId, TextUtils.equals(mQueryUserId, SPUtils.getUserId()), mNumMap, 101);
            diaryBook.setOnDragListener((startPosition, scrollRange) -> {
                if (mDragListener != null) {
                    mDragListener.listener(startPosition, scrollRange);
                }
            });
            return diaryBook;
        }

        @Override
        public int getCount() {
            // The page count follows mTabs, so it always matches the number of indicator titles.
            return mTabs.size();
        }
    }
}
