/*
 * Bottom-anchored sticker picker that the diary editor opens and that returns chosen stickers as
 * an activity result. onCreate sizes the window and reads the tab list and starting position from
 * the intent. After a short delay it fills the horizontal tag list, or fetches tags from the shop
 * API, then picks a tab and swaps in a child fragment that matches the tab's resType. RxBus events
 * keep the multi-select counter and the tag list in step with the child pages. Clicks on the
 * header, the bottom tabs and the return paths from sort, search and app-store screens all end by
 * setting a result, finishing, or refreshing mTabList.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.adapter.CreateDiaryBottomTabAdapter;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.DiaryStickerTagAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.common.StickerPackListBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.cache.common.DiaryStickerCache;
import com.evrovex.diary.db.cache.page.DiaryResPageCache;
import com.evrovex.diary.fragment.CollectStcikerChildFragment;
import com.evrovex.diary.fragment.DiaryBrandStickerFragment;
import com.evrovex.diary.fragment.DiaryVipStickerFragment;
import com.evrovex.diary.fragment.IntegralStickerFragment;
import com.evrovex.diary.fragment.MoreStickerChildFragment;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.ConverterUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.MyStickerItemSelectEvent;
import com.evrovex.diary.utils.rx.MyStickerSelectEvent;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateEditorTagEvent;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 贴纸界面
 */

public class DiaryStickerNewActivity extends BaseFragmentActivity {

    /**
     * Value of the "type" extra for which the multi-select button stays hidden, both in
     * initFragment and in full-screen mode.
     */
    public static final String MODIFY_STICKER = "1";

    @Bind(R.id.bg_img)
    ImageView mBgImg;
    @Bind(R.id.iv_back)
    ImageView mBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.up_arrow)
    ImageView mUpArrow;
    @Bind(R.id.tv_select)
    TextView mSelectTV;
    @Bind(R.id.bottom_scrollIndicatorView)
    ScrollIndicatorView mBottomScrollIndicatorView;
    @Bind(R.id.sticker_count_layout)
    FrameLayout mCountLayout;
    @Bind(R.id.tv_sticker_count)
    TextView mCountTv;//多选时的插入按钮
    @Bind(R.id.group_high_praise_unlock)
    Group mHighPraiseUnlockGroup;
    @Bind(R.id.iv_classic)
    ImageView mUnlockIv;
    @Bind(R.id.recycler_sticker_name)
    RecyclerView mRecyclerViewName;
    @Bind(R.id.frame_sticker)
    FrameLayout mFrameLayout;//childFragment 容器
    @Bind(R.id.header_layout)
    View mTitleHeadView;//头部布局
    @Bind(R.id.img_sticker_all)
    ImageView mStickerAllImg;//头部左边icon
    @Bind(R.id.img_sticker_collect)
    ImageView mStickerCollectImg;//头部右边icon
    @Bind(R.id.root_layout)
    ConstraintLayout mConstraintLayout;
    private DiaryStickerTagAdapter mDiaryStickerTagAdapter;
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefs;

    /**
     * The request codes REQUEST_SORT (5) and REQUEST_ADD_STICKER (1) differ from each other and
     * from the 100 used by jumpToMarket, and onActivityResult relies on that to route each reply.
     */
    private int REQUEST_SORT = 5;
    private int REQUEST_ADD_STICKER = 1;
    /**
     * isClickHaoPing is set when the app-store button is tapped and is never cleared, so every
     * later onResume repeats the unlock write.
     */
    private boolean isClickHaoPing, mIsArtist;
    private Subscription subscription;
    private Subscription refreshSubscription;
    private String mStickerId, mType, mStatus;
    private int mPosition;
    /**
     * The collect fragment is created once and kept here, so it is reused each time the collect
     * tab is selected.
     */
    private Fragment mCollectStcikerChildFragment;
    private boolean isCollectStatus;

    /**
     * Evaluated once, when the class is loaded, from the application's stored width. For example,
     * a width of 1080 minus a dip2px(16) of 48 gives 1032, and integer division by 7 gives 147.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(16.0f)) / 7;//每行7个
    private static final int ITEM_HEIGHT = ITEM_WIDTH;

    /**
     * Public so other code can read the multi-select mode. It is flipped only by the tv_select
     * click.
     */
    public boolean mIsMultiple = false;//是否是多选贴纸 -- > 子页面that
    /**
     * Public list of the stickers picked in multi-select mode. multipleUI clears it when
     * multi-select is turned off, and the insert click converts and returns it.
     */
    public ArrayList<DiaryStickerCache> mSelectData = new ArrayList<>();//多选时选中的数据

    private ArrayList<BrandDetailBean> mTabList = new ArrayList<>();//获取的tag列表
    /**
     * Set to true when the up arrow expands the window. Nothing in this class sets it back to
     * false.
     */
    public boolean mIsFullScreen = false;//是否全屏

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_diary_sticker_version_5400);
        // The bottom_in/bottom_out animations play on entry, and onPause turns transition
        // animations off again with (0, 0).
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        mContext = this;
        ButterKnife.bind(this);

        //好评解锁
        mPrefs = PrefUtils.getHaopingPrefs(mContext);
        // mEditor is kept for the whole activity life, because both onActivityResult and onResume
        // write the "haoping" flag through it.
        mEditor = mPrefs.edit();

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = DiaryApplication.getWidth();
        // The window is a square as wide as the screen plus a 32dp strip, anchored to the bottom.
        // For example, with a width of 1080 the height is 1080 plus dip2px(32).
        p.height = DiaryApplication.getWidth() + DensityUtil.dip2px(32.0f);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
        // Subscriptions start before any tag data exists, so a RefreshPayBranchEvent can trigger
        // requestTag early.
        initRxBus();

        // In artist mode the bottom tabs drop to four, and requestTag asks for type "art".
        mIsArtist = getIntent().getBooleanExtra("isArtist", false);
        initBottomTab();

        mStickerAllImg.setImageResource(R.mipmap.ic_sticker_all_select);

        if (mIsArtist) {//艺术家进来，隐藏素材库，贴纸收藏，设置和搜索选项
            findViewById(R.id.img_sticker_market).setVisibility(View.GONE);
            mStickerCollectImg.setVisibility(View.GONE);
            findViewById(R.id.img_sticker_settings).setVisibility(View.GONE);
            findViewById(R.id.img_sticker_search).setVisibility(View.GONE);
        }

        ArrayList<BrandDetailBean> tabList = (ArrayList<BrandDetailBean>) getIntent().getSerializableExtra("tagList");
        // The tab to open when a sticker_id is given. It falls back to index 3 when the extra is
        // absent.
        mPosition = getIntent().getIntExtra("position", 3);
        mStickerId = getIntent().getStringExtra("sticker_id");
        mType = getIntent().getStringExtra("type");

        //延迟初始化标签和子页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SPUtils.put("status_collect_change", false);//重置收藏变化状态
                // A non-empty list from the intent is used as is, so no network call is made. A
                // null or empty list leaves mTabList empty, and requestTag fills it later.
                if (tabList != null && tabList.size() > 0) {
                    mTabList.clear();
                    mTabList.addAll(tabList);
                }
                initUI();
                initTag();
                if (tabList == null || tabList.size() == 0) {
                    requestTag();
                } else {
                    scrollToPosition();
                }
            }
        }, 100);
    }

    private void initTag() {
        mDiaryStickerTagAdapter = new DiaryStickerTagAdapter(mContext, mTabList);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向布局
        mRecyclerViewName.setLayoutManager(manager);
        mRecyclerViewName.setAdapter(mDiaryStickerTagAdapter);
        // Tapping a tag shows its fragment, moves the highlight, and saves "more,<resCode>" as the
        // last used pack. scrollToPosition reads that value back the next time the screen opens.
        mDiaryStickerTagAdapter.setOnClickListener(new DiaryStickerTagAdapter.OnClickListener() {
            @Override
            public void onClick(String value, int position) {
                mStatus = mTabList.get(position).getStatus();
                initFragment(position);
                mDiaryStickerTagAdapter.setSelectPosition(position);
                mDiaryStickerTagAdapter.notifyDataSetChanged();
                SharedPreferences prefs = PrefUtils.getLastUseStickerPrefs(mContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_use_sticker", "more" + "," + mTabList.get(position).getResCode());//记录上次使用的贴纸包
                // commit writes synchronously, so the choice is on disk before the next fragment
                // swap or finish.
                editor.commit();
            }
        });
    }

    /**
     * Swaps the fragment in frame_sticker for the tab at position. Nothing changes when position
     * is out of range, the tab's resCode is empty, or its resType matches none of the known
     * values, and the previous fragment then stays visible.
     */
    private void initFragment(int position) {
        if (position == 0) {//更多角标
            // mTitle is made visible only by the up-arrow click, so the multi-select button can
            // appear on tab 0 only in full-screen mode.
            if (mTitle.getVisibility() == View.VISIBLE && !mIsArtist && TextUtils.isEmpty(mType)) {//是最上角的更多才会显示个性化多选的隐藏按钮 不然隐藏
                if (MODIFY_STICKER.equals(mType)) {
                    mSelectTV.setVisibility(View.GONE);
                } else {
                    mSelectTV.setVisibility(View.VISIBLE);
                }
                if (mIsMultiple) {
                    mCountLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The size check guards the mTabList.get calls. mPosition comes straight from the intent
        // and may be larger than the list.
        if (mTabList != null && mTabList.size() > position && !TextUtils.isEmpty(mTabList.get(position).getResCode())) {
            // Artist mode ignores resType and always uses MoreStickerChildFragment.
            if (mIsArtist) {
                fragment = MoreStickerChildFragment.newInstance(mTabList.get(position), null, mIsArtist, mStickerId, mType);
            } else {
                if ("normal".equals(mTabList.get(position).getResType())) {//普通更多类型
                    fragment = MoreStickerChildFragment.newInstance(mTabList.get(position), null, mIsArtist, mStickerId, mType);
                } else if ("score".equals(mTabList.get(position).getResType())) {//积分类型
                    fragment = IntegralStickerFragment.newInstance(mTabList.get(position).getResCode(), true);
                } else if ("brand".equals(mTabList.get(position).getResType())) {//品牌类型
                    fragment = DiaryBrandStickerFragment.newInstance(mType, mTabList.get(position).getResCode(), position);
                } else if ("vip".equals(mTabList.get(position).getResType())) {//VIP类型
                    fragment = DiaryVipStickerFragment.newInstance(mType, mTabList.get(position).getResCode(), 0);
                } else if ("discolor".equals(mTabList.get(position).getResType())) {//换色
                    fragment = MoreStickerChildFragment.newInstance(mTabList.get(position), null, mIsArtist, mStickerId, mType);
                }
            }
            if (fragment != null) {
                transaction.replace(R.id.frame_sticker, fragment);//替换
                // replace removes whatever fragment frame_sticker held, so only one tab page
                // exists at a time. The collect page lives in frame_collect and is not affected.
                transaction.commit();
            }
        }
    }

    /**
     * Both streams are delivered on the main thread, because their handlers touch views. onDestroy
     * unsubscribes them.
     */
    private void initRxBus() {
        subscription = RxBus.getInstance().toObserverable(MyStickerItemSelectEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemSelectEvent);
        refreshSubscription = RxBus.getInstance().toObserverable(RefreshPayBranchEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataChange);
    }

    private void onDataChange(RefreshPayBranchEvent event) {
        requestTag();
    }

    private void onItemSelectEvent(MyStickerItemSelectEvent event) {
        // The count comes from mSelectData at the moment the event arrives. For example, three
        // selected stickers give the insert_sticker text followed by "(3)".
        mCountTv.setText(getString(R.string.insert_sticker) + "(" + mSelectData.size() + ")");
    }

    private void initBottomTab() {
        // Page count is 4 for artists and 5 otherwise, which must match the two switch statements
        // below.
        mBottomScrollIndicatorView.setAdapter(new CreateDiaryBottomTabAdapter(true, mIsArtist ? 4 : 5, mIsArtist));
        mBottomScrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position, int prePosition) {
                // Artist positions 0 to 3 map to result codes 10, 12, 13 and 14, with 11 skipped.
                // Otherwise position n maps to 10 + n. Any other position sets no result but still
                // finishes.
                if (mIsArtist) {//艺术家进来，底部导航从前往后index0到3，显示4个
                    switch (position) {
                        case 0:
                            setResult(10);
                            break;
                        case 1:
                            setResult(12);
                            break;
                        case 2:
                            setResult(13);
                            break;
                        case 3:
                            setResult(14);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            setResult(10);
                            break;
                        case 1:
                            setResult(11);
                            break;
                        case 2:
                            setResult(12);
                            break;
                        case 3:
                            setResult(13);
                            break;
                        case 4:
                            setResult(14);
                            break;
                    }
                }
                finish();
            }
        });

    }

    private void initUI() {
        multipleUI();
    }

    /**
     * Fetches every sticker pack in one page (size 10000) from the shop API on an IO thread. The
     * result is handled on the main thread.
     */
    private void requestTag() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("pageSize", "10000");
        map.put("type", mIsArtist ? "art" : "normal");
        RequestBody encryptRequestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getShopApi()
                .getStickerPackList(encryptRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any busCode other than "0" is ignored, so the current tag list stays
                    // unchanged. Network errors are only printed.
                    if ("0".equals(entity.getBusCode())) {
                        mTabList.clear();
                        mTabList.addAll(entity.getResList());
                        mDiaryStickerTagAdapter.notifyDataSetChanged();

                        // The editor receives the same mTabList instance, so later clears of this
                        // list are visible to that screen.
                        RxBus.getInstance().post(new UpdateEditorTagEvent(1, mTabList));//向编辑界面发射标签已经获取到
                        //缓存到数据库
                        final List<BrandDetailBean> tabs = new ArrayList<>(mTabList);
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                List<DiaryResPageCache> diaryResPageCacheList = new ArrayList<>();
                                for (int i = 0; i < tabs.size(); i++) {
                                    diaryResPageCacheList.add(
                                            new DiaryResPageCache("sticker_" + tabs.get(i).getResCode(), tabs.get(i).getResCode(), 1));
                                }
                                DatabaseBusiness.insertDiaryResPageCacheList(diaryResPageCacheList);
                            }
                        });

                        scrollToPosition();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Chooses the initial tab. With no sticker_id it restores the last used pack, otherwise it
     * uses mPosition. It needs mDiaryStickerTagAdapter, which initTag creates.
     */
    private void scrollToPosition() {//默认滑动到编辑界面点击的位置
        if (TextUtils.isEmpty(mStickerId) && mTabList != null && mTabList.size() > 0) {//没有指定贴纸
            SharedPreferences prefs = PrefUtils.getLastUseStickerPrefs(mContext);
            String string = prefs.getString("last_use_sticker", "");
            // A saved value must split into exactly two parts. For example, "more,abc" gives
            // ["more","abc"], while "more," splits to ["more"] because trailing empty parts are
            // dropped, so it falls back to tab 0.
            if (TextUtils.isEmpty(string) || string.split(",").length != 2) {//没有记录或记录格式不对
                mDiaryStickerTagAdapter.setSelectPosition(0);
                initFragment(0);
            } else if ("more".equals(string.split(",")[0]) && !TextUtils.isEmpty(string.split(",")[1])) {//上次使用的贴纸包
                for (int i = 0; i < mTabList.size(); i++) {
                    if (string.split(",")[1].equals(mTabList.get(i).getResCode())) {
                        mDiaryStickerTagAdapter.setSelectPosition(i);
                        // Indices 0 to 6 keep the list at its start. For example, a saved pack at
                        // index 9 scrolls the tag list to 9.
                        if (i > 6) {
                            mRecyclerViewName.scrollToPosition(i);
                        }
                        initFragment(i);
                        // If the saved code matches no tab, the loop ends without selecting a tab
                        // or showing a fragment.
                        return;
                    }
                }
            } else {//其他情况默认第0个
                mDiaryStickerTagAdapter.setSelectPosition(0);
                initFragment(0);
            }
        } else {
            mDiaryStickerTagAdapter.setSelectPosition(mPosition);
            // mPosition is passed to the adapter and initFragment unchecked. initFragment skips it
            // when it exceeds the list size.
            if (mPosition > 6) {
                mRecyclerViewName.scrollToPosition(mPosition);
            }
            initFragment(mPosition);
        }
    }

    private void multipleUI() {
        // Multi-select on shows the insert counter. Off hides it, empties mSelectData and posts an
        // item-select event, which this activity's own subscription receives and uses to reset the
        // counter text to "(0)".
        if (mIsMultiple) {
            mSelectTV.setText(getString(R.string.multi_select));
            mSelectTV.setTextColor(getResources().getColor(R.color.diary_text68));
            mSelectTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.select_sticker), null);
            mSelectTV.setCompoundDrawablePadding(DensityUtil.dip2px(7.0f));
            mCountLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectTV.setTextColor(getResources().getColor(R.color.diary_text64));
            mSelectTV.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.mipmap.unselect_sticker), null);
            mSelectTV.setCompoundDrawablePadding(DensityUtil.dip2px(7.0f));
            mCountLayout.setVisibility(View.GONE);
            mSelectData.clear();
            RxBus.getInstance().post(new MyStickerItemSelectEvent());
        }
    }

    @OnClick({R.id.tv_select, R.id.tv_sticker_count, R.id.tv_go_now, R.id.img_sticker_all, R.id.img_sticker_collect,
            R.id.img_sticker_market, R.id.img_sticker_settings, R.id.img_sticker_search, R.id.iv_back, R.id.up_arrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_now:
                isClickHaoPing = true;
                jumpToMarket();
                break;
            case R.id.up_arrow://more 图标 点击全屏
                // Hides the status bar, then grows the window height depending on the screen's
                // aspect ratio.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                StatusBarUtil.transparencyBar(this);
                StatusBarUtil.StatusBarLightMode(this);

                float screenWidth = Utils.getScreenWidth(this);//获取屏幕宽度
                float screenHeight = Utils.getScreenHeight(this);//获取屏幕高度
                //高宽比
                float ratio = (screenHeight / screenWidth);
                // For example, 2340 / 1080 is about 2.17, which is above 1.86, so the status bar
                // height is subtracted from the full height.
                if (ratio <= 1.86) {
                    lp.height = DiaryApplication.getHeight();
                } else {
                    lp.height = DiaryApplication.getHeight() - Utils.getStatusHeight(this);
                }
                getWindow().setAttributes(lp);//activity 充满全屏

                mIsFullScreen = true;

                ConstraintSet constraintSet = new ConstraintSet();
                // Cloning from the layout resource restores the XML constraints. Only bg_img's
                // bottom is then reattached to ll_sticker_header, and applyTo relays out the root
                // layout.
                constraintSet.clone(mContext, R.layout.activity_diary_sticker_version_5400);
                constraintSet.connect(R.id.bg_img, ConstraintSet.BOTTOM, R.id.ll_sticker_header, ConstraintSet.BOTTOM);
                constraintSet.applyTo(mConstraintLayout);//根据clone的约束布局变化 重绘 更新布局

                mTitleHeadView.setVisibility(View.VISIBLE);//头部布局显示
                mBgImg.setBackground(getResources().getDrawable(R.drawable.bg_edit_sticker));
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mUpArrow.setVisibility(View.GONE);

                //收藏子页面显示
                if (isCollectStatus) {
                    findViewById(R.id.frame_collect).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.frame_collect).setVisibility(View.GONE);
                }

                if (MODIFY_STICKER.equals(mType)) {//修改贴纸时隐藏多选按钮
                    mSelectTV.setVisibility(View.GONE);
                } else {
                    mSelectTV.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_select:
                mIsMultiple = !mIsMultiple;
                multipleUI();
                // Child pages receive the new mode by event. mSelectData itself is cleared in
                // multipleUI when the mode turns off.
                RxBus.getInstance().post(new MyStickerSelectEvent(mIsMultiple));
                break;

            case R.id.tv_sticker_count://多选情况下点击插入
                // The launching intent is reused, so its original extras travel back with the
                // converted "sticker_list" under the RESULT_CANCELED code.
                Intent data = getIntent();
                ArrayList list = new ArrayList<>();
                for (int i = 0; i < mSelectData.size(); i++) {
                    list.add(ConverterUtils.stickerCache2Common(mSelectData.get(i)));
                }
                data.putExtra("sticker_list", list);
                setResult(RESULT_CANCELED, data);
                finish();
                break;

            case R.id.img_sticker_market://素材库
                Intent intent = new Intent();
                intent.setClass(mContext, MarketNewActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                break;
            case R.id.img_sticker_collect://贴纸收藏
                isCollectStatus = true;
                mStickerAllImg.setImageResource(R.mipmap.ic_sticker_all_normal);
                mStickerCollectImg.setImageResource(R.mipmap.ic_sticker_collect_select);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (mCollectStcikerChildFragment == null) {
                    mCollectStcikerChildFragment = CollectStcikerChildFragment.newInstance(null, mIsArtist, mStickerId, mType);
                }
                // isAdded prevents a second add of the same instance. loadData is called on every
                // tap, so the collected stickers are reloaded each time.
                if (!mCollectStcikerChildFragment.isAdded()) {
                    transaction.add(R.id.frame_collect, mCollectStcikerChildFragment);//添加
                    transaction.commit();
                }
                findViewById(R.id.frame_collect).setVisibility(View.VISIBLE);
                ((CollectStcikerChildFragment) mCollectStcikerChildFragment).loadData();
                break;
            case R.id.img_sticker_all://所有贴纸
                isCollectStatus = false;
                mStickerAllImg.setImageResource(R.mipmap.ic_sticker_all_select);
                mStickerCollectImg.setImageResource(R.mipmap.ic_sticker_collect);
                // Hiding frame_collect is enough to show the all-stickers page again, because the
                // frame_sticker fragment was never removed.
                findViewById(R.id.frame_collect).setVisibility(View.GONE);
                break;

            case R.id.img_sticker_settings://设置
                Intent intentSticker = new Intent();
                intentSticker.setClass(mContext, StickerPackSortActivity.class);
                intentSticker.putExtra("tab_list", mTabList);
                startActivityForResult(intentSticker, REQUEST_SORT);
                break;
            case R.id.img_sticker_search://搜索
                Intent intentSearch = new Intent();
                intentSearch.setClass(mContext, SearchMaterialActivity.class);
                intentSearch.putExtra("type", "paster");
                startActivityForResult(intentSearch, REQUEST_ADD_STICKER);
                break;
        }
    }

    private void jumpToMarket() {
        try {
            // Opens this app's own store page through a market: URI. If no activity can handle it,
            // the exception is caught and a toast is shown instead.
            String marketUrl = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            CustomToask.showToast(getString(R.string.jump_market_fail));
        }
    }


    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the store request, whatever its result code, hides the unlock group and
        // stores haoping=true.
        if (requestCode == 100) {
            mHighPraiseUnlockGroup.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }

        if (requestCode == REQUEST_SORT && resultCode == RESULT_OK) {
            if (data != null) {
                mTabList.clear();
                // The new order is read from the StickerPackListBean singleton, not from data.
                // data only needs to be non-null for the refresh to run.
                mTabList.addAll(StickerPackListBean.getInstance().getData());
                RxBus.getInstance().post(new UpdateEditorTagEvent(1, mTabList));
                mDiaryStickerTagAdapter.notifyDataSetChanged();
                initFragment(0);//返回后默认第0个角标更多
                mDiaryStickerTagAdapter.setSelectPosition(0);
            }
        }

        // A sticker picked in search is passed straight back to the editor under RESULT_CANCELED
        // with its name, item and type, and this screen closes.
        if (requestCode == REQUEST_ADD_STICKER && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (data != null) {
                RxBus.getInstance().post(new UpdateEditorTagEvent(1, null));

                DiaryStickerItem bean = (DiaryStickerItem) data.getSerializableExtra("sticker");
                intent.putExtra("name", data.getStringExtra("name"));
                intent.putExtra("sticker", bean);
                intent.putExtra("type", data.getStringExtra("type"));

                Activity activity = (Activity) mContext;
                activity.setResult(RESULT_CANCELED, intent);
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        // Covers the case where the store was opened and the user came back without
        // onActivityResult firing for request 100.
        if (isClickHaoPing) {
            mHighPraiseUnlockGroup.setVisibility(View.GONE);
            mEditor.putBoolean("haoping", true);
            mEditor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks let onDestroy run safely whether or not the subscriptions were created or
        // have already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }
}
