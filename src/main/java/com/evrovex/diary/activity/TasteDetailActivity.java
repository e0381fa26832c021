/*
 * Shows one interest group, picked by the "tid" intent extra: a collapsing header with title,
 * description, visit and participant counts, cover image, and a two-tab pager of image fragments.
 * onCreate binds the views, fills the tag list that sets both the page count and the tab count,
 * builds the pager and indicator, subscribes to RxBus scroll and like events, and then requests
 * the group detail. The response fills the tid, title, intro, pic and dNum fields, which sharing,
 * the pager fragments and the add popups read later. Every RxJava subscription goes into one list,
 * and onDestroy unsubscribes them all.
 */
package com.evrovex.diary.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.TasteInfo;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.fragment.TasteDetailImageFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.DiaryDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.PopupWindowUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TasteDiaryLikeEvent;
import com.evrovex.diary.utils.rx.TasteScrollEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.LikeAnimView;
import com.evrovex.diary.widget.indicator.CommonPagerIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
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
 * Implements View.OnClickListener for the buttons inside the add popup, while the bound header
 * views are handled through onViewClicked.
 */
public class TasteDetailActivity extends SwipeBaseActivity implements View.OnClickListener {

    @Bind(R.id.taste_detail_header)
    RelativeLayout tasteDetailHeader;
    @Bind(R.id.desc_layout)
    RelativeLayout mTasteBgHeader;
    @Bind(R.id.taste_detail_back)
    ImageView tasteDetailBack;
    @Bind(R.id.taste_detail_share)
    ImageView tasteDetailShare;
    @Bind(R.id.taste_detail_topic)
    TextView tasteDetailTopic;
    @Bind(R.id.taste_detail_topic_participation)
    TextView tasteDetailTopicParticipation;
    @Bind(R.id.tv_read_num)
    TextView mReadNumTv;
    @Bind(R.id.taste_detail_desc)
    TextView tasteDetailDesc;
    @Bind(R.id.taste_detail_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.scrollIndicatorView)
    MagicIndicator mScrollIndicatorView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.smooth_app_bar_layout)
    AppBarLayout smoothAppBarLayout;
    @Bind(R.id.taste_detail_title)
    TextView tasteDetailTitle;
    @Bind(R.id.add_topic)
    ImageView addTopic;
    @Bind(R.id.scrollView)
    NestedScrollView mScrollView;
    @Bind(R.id.bg_root)
    LinearLayout mLinearLayout;
    @Bind(R.id.like_view)
    LikeAnimView mLikeAnimView;
    @Bind(R.id.img_taste_detail)
    ImageView mTasteDetailImg;
    /**
     * Always this activity. It is set in onCreate, and shareTopic casts it back to Activity.
     */
    private Context mContext;
    private PopupWindow window;
    /**
     * The share targets offered in the Umeng share panel, in display order.
     */
    private SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.SINA};
    /**
     * tid comes from the intent. title, intro and pic stay null, and dNum stays 0, until a
     * successful detail response fills them.
     */
    String tid = null;
    String title = null;
    String intro = null;
    String pic = null;
    private TopicFragmentAdapter mTopicFragmentAdapter;
    /**
     * Participant count from the group detail. Each pager fragment receives it as the "total"
     * argument when that fragment is created.
     */
    int dNum = 0;
    private List<InterestGroupBean> mDataList = new ArrayList<>();
    /**
     * Each TagBean's key becomes a fragment's "type" argument and its value becomes the tab label.
     * The list size gives both the adapter count and the indicator count, so they always match.
     */
    private List<TagBean> mTagList = new ArrayList<>();
    /**
     * Gets one entry per successful detail response. The add_new popup option acts only when this
     * list is non-empty.
     */
    private List<DiaryDetailEntity.DataBean.TasteListBean> mTasteList = new ArrayList<>();
    /**
     * Holds the two RxBus subscriptions and the detail request subscription, so onDestroy can
     * release them all.
     */
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_detail);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Must run before any @Bind field is used. The offset listener and initView below both
        // dereference bound views.
        ButterKnife.bind(this);
        // Read before getTasteDetail, which sends it as "groupId". The pager fragments and the add
        // popups also read it.
        tid = getIntent().getStringExtra("tid");
        mContext = this;

        // The two tags must be in the list before initView, because the adapter and the navigator
        // read mTagList.size() when they build pages and tabs.
        mTagList.add(new TagBean(getString(R.string.hot_en), getString(R.string.hot_zh)));
        mTagList.add(new TagBean(getString(R.string.new_en), getString(R.string.new_zh)));

        // When the app bar is fully collapsed, the absolute offset equals the total scroll range
        // (for example offset -300 with range 300). Then the description is hidden and the title
        // is shown in the toolbar; any other offset reverses this. The change is posted, so it
        // runs after the current offset callback returns.
        smoothAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                smoothAppBarLayout.post(new Runnable() {
                    public void run() {
                        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                            tasteDetailDesc.setVisibility(View.INVISIBLE);
                            tasteDetailTitle.setVisibility(View.VISIBLE);
                            tasteDetailTitle.setText(String.format(getString(R.string.hex_key), title));
                        } else {
                            tasteDetailDesc.setVisibility(View.VISIBLE);
                            tasteDetailTitle.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        // Views and subscriptions are set up before the request starts, so the response handler
        // always finds the pager and the empty layout ready.
        initView();
        initRxBus();
        getTasteDetail();

    }

    private void initRxBus() {
        // observeOn moves delivery to the main thread, because both handlers change views.
        mSubscriptionList.add(RxBus.getInstance().toObserverable(TasteScrollEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scrollAnim));

        mSubscriptionList.add(RxBus.getInstance().toObserverable(TasteDiaryLikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLike));

    }

    /**
     * Only events with isLike set have any effect. A GONE view is made visible first, and an event
     * that arrives while the animation is running is ignored rather than restarting it.
     */
    private void showLike(TasteDiaryLikeEvent tasteDiaryLikeEvent) {
        if(tasteDiaryLikeEvent.isLike) {
            if(mLikeAnimView.getVisibility() == View.GONE ) {
                mLikeAnimView.setVisibility(View.VISIBLE);
            }
            if(mLikeAnimView.isAnimating()) {
                return;
            }
            mLikeAnimView.startAnim();
        }
    }

    /**
     * A positive dy shrinks and hides the add button; zero or a negative dy brings it back after a
     * short delay.
     */
    private void scrollAnim(TasteScrollEvent tasteScrollEvent) {
        if(tasteScrollEvent.dy > 0 ) {
            startDownAnim();
        } else {
            startUpAnim();
        }
    }


    private void getTasteDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", tid);

        // JSONUtils turns the single groupId parameter into the request body. The call runs on the
        // io scheduler and its result is handled on the main thread.
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(params);
        mSubscriptionList.add(RetrofitHelperNew.getDiscoverApi()
                .getInterestGroupDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interestGroupDetailEntity -> {
                    // Success needs bus code "0". Any other code, like a thrown error, hides the
                    // add button and shows the network-error state.
                    if ("0".equals(interestGroupDetailEntity.getBusCode())) {
                        // Success with no group shows a clickable no-data state and leaves every
                        // header field unset.
                        if(interestGroupDetailEntity.getGroup() != null) {
                            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // The list is cleared first, so it always holds the latest group at
                            // index 0.
                            mDataList.clear();
                            mDataList.add(interestGroupDetailEntity.getGroup());
                            title = mDataList.get(0).getTitle();
                            intro = mDataList.get(0).getBrief();
                            pic = mDataList.get(0).getImage();
                            dNum = mDataList.get(0).getPartNum();
                            mType = mDataList.get(0).getGroupType();
                            // Pairs tid with the loaded title. This entry is what enables the
                            // add_new option and is passed to diary creation.
                            mTasteList.add(new DiaryDetailEntity.DataBean.TasteListBean(tid, title));
                            mReadNumTv.setText(String.format("%s人浏览", NumberUtils.intChange2Str(mDataList.get(0).getVisitNum())));
                            // An empty colour string keeps the layout's default header background.
                            if(!TextUtils.isEmpty(interestGroupDetailEntity.getGroup().getBgColor())) {
                                mTasteBgHeader.setBackgroundColor(Color.parseColor(interestGroupDetailEntity.getGroup().getBgColor()));
                            }
                            ImageUtils.showRoundInPicCenterCropType(mContext, pic, mTasteDetailImg, 8);
                            // Runs only after title, intro and dNum are set, because it formats
                            // all three.
                            setLoadSuccessUI();
                        } else {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK);
                        }
                    } else {
                        addTopic.setVisibility(View.GONE);
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, exception -> {
                    // Treated the same as a non-zero bus code: the add button is hidden and the
                    // network-error state is shown.
                    addTopic.setVisibility(View.GONE);
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    exception.getMessage();
                }));
    }

    private void setLoadSuccessUI() {
        // handleText runs last, so the description ends up as the raw intro and not the
        // text_space2-formatted string set just before it.
        tasteDetailTopic.setText(String.format(getString(R.string.hex_key), title));
        tasteDetailTopicParticipation.setText(String.format(getString(R.string.canyu_people), NumberUtils.intChange2Str(dNum)));
        tasteDetailDesc.setText(String.format(getString(R.string.text_space2), intro));
        handleText();
    }

    private void initView() {
        // Uses the activity's own fragment manager. TopicFragmentAdapter builds its pages from
        // mTagList.
        mTopicFragmentAdapter = new TopicFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mTopicFragmentAdapter);

        //初始化MagicIndicator
        initIndicator();
    }

    /**
     * 初始化MagicIndicator
     */
    private void initIndicator() {
        // Each tab is produced by getCommonPagerTitleView for its index, and every tab shares the
        // one custom indicator.
        CommonNavigator commonNavigator = new CommonNavigator(DiaryApplication.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {//返回数量
                return mTagList.size();
            }

            @Override//返回视图
            public IPagerTitleView getTitleView(Context context, int index) {
                return getCommonPagerTitleView(mViewPager, mTopicFragmentAdapter, context, index);
            }

            @Override//返回指示器
            public IPagerIndicator getIndicator(Context context) {
                return getCustomIndicator();
            }

        });
        mScrollIndicatorView.setNavigator(commonNavigator);
        // Links the indicator to the pager, so swiping moves the tab highlight and calls the tabs'
        // selection callbacks.
        ViewPagerHelper.bind(mScrollIndicatorView, mViewPager);
    }

    /**
     * 获取自定义指示器
     */
    private IPagerIndicator getCustomIndicator() {
        CommonPagerIndicator indicator = new CommonPagerIndicator(mContext);
        // MODE_EXACTLY draws the bar drawable at a fixed size: 20dp wide and 5dp high, converted
        // to pixels by DensityUtil.
        indicator.setMode(CommonPagerIndicator.MODE_EXACTLY);
        Drawable drawable = getResources().getDrawable(R.mipmap.shop_colorbar);
        indicator.setIndicatorDrawable(drawable);
        indicator.setDrawableHeight(DensityUtil.dip2px(5));
        indicator.setDrawableWidth(DensityUtil.dip2px(20));
        return indicator;
    }

    /**
     * 自定义title View
     */
    private CommonPagerTitleView getCommonPagerTitleView(final ViewPager viewPager, final FragmentPagerAdapter adapter, Context context, final int index) {
        final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View customLayout = LayoutInflater.from(context).inflate(R.layout.home_search, null);
        final TextView textView = (TextView) customLayout.findViewById(R.id.tab_name);
        textView.setVisibility(View.VISIBLE);
        textView.setText(mTagList.get(index).value);
        commonPagerTitleView.setContentView(customLayout);
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                textView.setTextColor(Color.parseColor("#FF77B4"));
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                textView.setTypeface(typeface);
                textView.setTextSize(16.f);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                textView.setTextSize(16.f);
                textView.setTextColor(Color.parseColor("#666666"));
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                textView.setTypeface(typeface);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        commonPagerTitleView.setOnClickListener(v -> {
            viewPager.setCurrentItem(index);
            // Because getItemPosition returns POSITION_NONE, this makes the pager redo its current
            // pages. FragmentPagerAdapter finds fragments already held by the manager by tag and
            // reattaches them instead of calling getItem again.
            adapter.notifyDataSetChanged();
        });
        return commonPagerTitleView;
    }


    /**
     * One page per tag. Fragments are created only the first time the manager does not already
     * hold a page.
     */
    private class TopicFragmentAdapter extends FragmentPagerAdapter {

        public TopicFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Depends on newInstance having set an arguments Bundle. dNum is copied at creation
            // time, so it is still 0 if the detail response has not arrived yet.
            TasteDetailImageFragment fragment = TasteDetailImageFragment.newInstance();
            fragment.getArguments().putString("type", mTagList.get(position).key);
            fragment.getArguments().putString("tid", tid);
            fragment.getArguments().putInt("total", dNum);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTagList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged refresh every
            // page, not just pages whose data changed.
            return POSITION_NONE;
        }
    }


    /**
     * Glide first loads pic as a bitmap, and the share panel opens only inside onResourceReady. If
     * the image never loads, no panel appears.
     */
    private void shareTopic() {
        Glide.with(this).load(pic).asBitmap().into(new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UMImage image = new UMImage(TasteDetailActivity.this.mContext, resource);
                // These locals shadow the activity fields and snapshot title and intro at the
                // moment the image arrives.
                String title = TasteDetailActivity.this.title;
                String desc = TasteDetailActivity.this.intro;
                // The share link is built by appending the group's tid to a fixed page address.
                String url = "https://h5.diary.example/share/xingqushare.html?interestid=" + TasteDetailActivity.this.tid;
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述

                // The Activity cast holds because mContext is always this activity.
                new ShareAction((Activity) TasteDetailActivity.this.mContext).setDisplayList(shareList).withMedia(web).setListenerList(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        String type = "sharetaste";
                        String param = "tid";
                        // Records the start of a share through StatisticsUtils, before any result
                        // callback runs.
                        StatisticsUtils.StatisticsFour(type, param, 1);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_success));
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CustomToask.showToast(getString(R.string.share_fail));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CustomToask.showToast(getString(R.string.share_cancel));
                    }

                }).open();
            }
        });

    }

    /**
     * Shows the add popup at the bottom of taste_detail_bottom, makes bg_root visible and hides
     * the add button. The dismiss listener undoes both changes. The focusable popup with a
     * transparent background closes on an outside touch or Back, and that also runs the listener.
     */
    public void showHuodongWindow() {
        mLinearLayout.setVisibility(View.VISIBLE);
        addTopic.setVisibility(View.GONE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_webview_huodong, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) findViewById(R.id.taste_detail_bottom), Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLinearLayout.setVisibility(View.GONE);
                addTopic.setVisibility(View.VISIBLE);
            }
        });
        TextView diary = (TextView) view.findViewById(R.id.select_diary);
        TextView picture = (TextView) view.findViewById(R.id.add_new);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // All three popup buttons share this activity's onClick, which switches on their ids.
        diary.setOnClickListener(this);
        picture.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Does nothing when no popup has been created or it is already closed, so onClick can call it
     * for every button.
     */
    public void dismissPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Handles only the popup buttons. Each choice closes the add popup first and then either opens
     * a second two-option popup anchored at the back button or stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_diary:
                dismissPopupWindow();
                PopupWindowUtils.showTwoConditionPopupWindow("选择手帐", "选择笔记",
                        findViewById(R.id.taste_detail_back), mContext, new PopupWindowUtils.OnItemClickListener() {
                            @Override
                            public void onFirstClick() {
                                // Opens MyDiaryNewActivity with this group's tid and type "taste".
                                Intent intent = new Intent(mContext, MyDiaryNewActivity.class);
                                intent.putExtra("tid", tid);
                                intent.putExtra("type", "taste");
                                startActivity(intent);
                            }

                            @Override
                            public void onSecondClick() {
                                Intent intent = new Intent(mContext, SelectNoteActivity.class);
                                intent.putExtra("tid", tid);
                                startActivity(intent);
                            }
                        });
                break;

            case R.id.add_new:
                // Until a detail response has succeeded the list is empty, so this tap does
                // nothing and the popup stays open.
                if (mTasteList.size() > 0) {
                    dismissPopupWindow();
                    PopupWindowUtils.showTwoConditionPopupWindow("新建手帐", "新建笔记", findViewById(R.id.taste_detail_back), mContext, new PopupWindowUtils.OnItemClickListener() {

                        @Override
                        public void onFirstClick() {
                            Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                            // mTasteList is an ArrayList, which is Serializable; its entries must
                            // also be serializable for the extra to be written.
                            intent.putExtra("tasteList", (Serializable) mTasteList);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }

                        @Override
                        public void onSecondClick() {
                            Intent notePic = new Intent(mContext, ChooseNotePicActivity.class);
                            // The note flow reads tid and title from TasteInfo rather than from
                            // intent extras. onDestroy clears them again.
                            TasteInfo.setTid(tid);
                            TasteInfo.setTitle(title);
                            startActivity(notePic);
                        }
                    });
                }
                break;
            case R.id.cancel:
                dismissPopupWindow();
                break;
        }
    }

    /**
     * Receives the debounced clicks wired by the view binder. A click on the pager reaches this
     * method but no case acts on it.
     */
    @OnClick({R.id.taste_detail_back, R.id.taste_detail_share, R.id.add_topic, R.id.taste_detail_viewpager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.taste_detail_back:
                finish();
                break;
            case R.id.taste_detail_share:
                shareTopic();
                break;
            case R.id.add_topic:
                // A user who is not logged in is sent into the LoginUtils flow, and the add popup
                // opens only for a logged-in user.
                if (Utils.isNotLogin()) {
                    LoginUtils loginUtils = new LoginUtils(mContext);
                    loginUtils.login(mContext);
                } else {
                    showHuodongWindow();
                }
                break;
            case R.id.taste_detail_viewpager:
                break;
        }
    }

    /**
     * A tab definition: the key is passed to a fragment as its "type" argument, and the value is
     * shown as the tab label.
     */
    private class TagBean {
        String key;
        String value;

        public TagBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 处理文本
     */
    private void handleText() {
        // Replaces whatever setLoadSuccessUI put in the description with the plain intro.
        tasteDetailDesc.setText(intro);
    }

    /**
     * Waits 250 ms, then makes the button visible and grows it from scale 0 to 1 while it slides
     * up from 99dp below, over 250 ms. The Handler is bound to the calling thread, which is the
     * main thread because RxBus events are observed there.
     */
    private void startUpAnim() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                addTopic.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether
                        (
                                ObjectAnimator.ofFloat(addTopic, "translationX", new float[]{0f, 0f}),
                                ObjectAnimator.ofFloat(addTopic, "translationY", new float[]{DensityUtil.dip2px(99), 0}),
                                ObjectAnimator.ofFloat(addTopic, "scaleX", new float[]{0f, 1f}),
                                ObjectAnimator.ofFloat(addTopic, "scaleY", new float[]{0f, 1f})
                        );
                animatorSet.setDuration(250).start();
            }
        };
        handler.postDelayed(r, 250);
    }

    /**
     * Shrinks the button to scale 0 while it slides 99dp down, over 250 ms. It is set to GONE
     * after 250 ms, when the animation ends, so it no longer takes clicks.
     */
    private void startDownAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether
                (
                        ObjectAnimator.ofFloat(addTopic, "translationX", new float[]{0f, 0f}),
                        ObjectAnimator.ofFloat(addTopic, "translationY", new float[]{0f, DensityUtil.dip2px(99)}),
                        ObjectAnimator.ofFloat(addTopic, "scaleX", new float[]{1f, 0f}),
                        ObjectAnimator.ofFloat(addTopic, "scaleY", new float[]{1f, 0f})
                );
        animatorSet.setDuration(250).start();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                addTopic.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(r, 250);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the Umeng page statistics cover the time this
        // screen is visible.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the values that the note option in onClick stored in TasteInfo.
        TasteInfo.setTitle("");
        TasteInfo.setTid("");
        // Releases the RxBus and request subscriptions. Otherwise their handlers would keep touching this
        // activity's views after destruction.
        if (mSubscriptionList != null) {
            for (Subscription subscription : mSubscriptionList) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubscriptionList.clear();
        }
    }
}
