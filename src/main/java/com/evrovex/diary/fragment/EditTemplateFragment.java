/*
 * Shows diary templates in a three-column grid and opens the matching screen when a cell is
 * tapped, in one of two modes chosen by the page type argument. Page type 1 lists the user's own
 * templates. With the free-template flag, that list starts with two fixed entries for a free diary
 * and a picture diary, then banners, then templates, and it pages through the server by mPage.
 * Page type 2 lists market templates and keeps its page number in the database under
 * "template_more". Rows come from the database first and otherwise from DiaryResUtils, whose
 * callbacks pass results through templateCache into mData, the list shown by the adapter; RxBus
 * events can close the host activity or mark a template as downloaded.
 */
package com.evrovex.diary.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.ChooseMultiImgActivity;
import com.evrovex.diary.activity.CreateOrModifyDiaryActivity;
import com.evrovex.diary.activity.DiaryResDetailActivity;
import com.evrovex.diary.activity.MarketTempDetailActivity;
import com.evrovex.diary.activity.shop.MarketNewActivity;
import com.evrovex.diary.adapter.EditTemplateAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.db.cache.common.DiaryTemplateCache;
import com.evrovex.diary.db.cache.page.DiaryResRequestCache;
import com.evrovex.diary.network.entity.ArtistMaterialEntity;
import com.evrovex.diary.network.entity.EditTemplateEntityNew;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.DiaryResTempUtil;
import com.evrovex.diary.utils.DiaryResUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.EditTemplateFragmentEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * mData is the list given to the adapter, and each change to it below is followed by
 * notifyDataSetChanged so the grid matches.
 */
public class EditTemplateFragment extends LazyFragment {

    /**
     * Values of mLastAnimationType: UP means the bottom market button was last slid into view,
     * DOWN means it was last slid out.
     */
    private static final int ANIMATION_UP = 0;
    private static final int ANIMATION_DOWN = 1;
    /**
     * Length in milliseconds of the bottom button's slide; SCALE_ANIMATION_DURATION is the length
     * of its press shrink and release.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int SCALE_ANIMATION_DURATION = 16;
    /**
     * Distance the bottom button moves when hidden, converted from 91 dp to pixels once when the
     * class loads.
     */
    private static final float TRANSLATION_Y = DensityUtil.dip2px(91);
    /**
     * Page size passed as the count to every requestTemplate call.
     */
    private static final int COUNT = 22;

    /**
     * Request code for DiaryResDetailActivity; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_CODE_FINISH = 100;
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_DIARY_BOOK_ID = "diary_book_id";
    public static final String KEY_SHOW_FREE_TEMPLATE = "show_free_template";

    private SmartRefreshLayout mRefreshLayout;
    private EmptyLayout mEmptyLayout;

    private int mPageType;
    private boolean mIsShowFreeTemplate = false;
    private String mDiaryBookId;

    private EditTemplateAdapter mAdapter;
    private ArrayList<DiaryTemplateCache> mData = new ArrayList<>();
    /**
     * Fallback value until initRecyclerView reads the real screen height, which the scroll
     * listener compares against.
     */
    private int mScreenHeight = 720;

    private DiaryResUtils mDiaryResUtils;
    /**
     * Base request parameters for DiaryResUtils, keyed by small integers; keys 4 and 5 can be
     * rewritten later by updateRequestParams.
     */
    private SparseArray<Object> mParamsArray;
    /**
     * Id-only copy of mData for page type 2, handed to DiaryResTempUtil before the market detail
     * screen opens.
     */
    private ArrayList<ArtistMaterialEntity.DataBean.MattListBean> mMatterList;
    /**
     * Server page for page type 1. Free-template mode counts it up and down itself; otherwise
     * updateRequestParams loads it from the stored request cache.
     */
    private int mPage = 1;

    private int mLastAnimationType = ANIMATION_DOWN;
    /**
     * True from the start to the end of a slide, so the scroll listener cannot start another slide
     * on top of a running one.
     */
    private boolean mHasExecuteAnimation = false;

    /**
     * The user's own templates from the database, used by isContainsTemp to flag server templates
     * the user already has.
     */
    private List<DiaryTemplateTable> mTemplateTableList = new ArrayList<>();
    /**
     * Id of the last template handled from an UpdateResEvent; a repeated event with the same id is
     * ignored.
     */
    private String mTempId = null;

    private List<Subscription> mSubList;

    /**
     * Number of banner rows in mData, which sit right after the two fixed entries. It only changes
     * in free-template mode, so in every other mode it stays 0.
     */
    private int mBanListSize = 0;

    /**
     * diaryBookId may be null. It is forwarded to the free-diary editor only when it is non-empty.
     * pageType 1 or 2 selects the mode used throughout the fragment.
     */
    public static EditTemplateFragment newInstance(int pageType, boolean showFreeTemplate, @Nullable String diaryBookId) {
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE_TYPE, pageType);
        args.putBoolean(KEY_SHOW_FREE_TEMPLATE, showFreeTemplate);
        args.putString(KEY_DIARY_BOOK_ID, diaryBookId);
        EditTemplateFragment fragment = new EditTemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be read before initRecyclerView, because the adapter's cell layout,
        // the footers and the refresh setup all depend on the page type and the free-template
        // flag.
        Bundle arguments = getArguments();
        mPageType = arguments.getInt(KEY_PAGE_TYPE);
        mDiaryBookId = arguments.getString(KEY_DIARY_BOOK_ID);
        mIsShowFreeTemplate = arguments.getBoolean(KEY_SHOW_FREE_TEMPLATE);

        View view = inflater.inflate(R.layout.fragment_edit_template, container, false);

        initRecyclerView(view, container);

        return view;
    }

    @Override
    protected void initData() {
        initRxBus();

        // Loaded before any request is sent, so that templateCache can flag server templates that
        // already exist locally.
        mTemplateTableList = DatabaseBusiness.getMyTemplateList();

        // The request helper is built only when it is missing, so a repeated call keeps the same
        // helper and its parameter array.
        if (mDiaryResUtils == null) {
            initRequestPrepare();
        }

        requestData();
    }

    /**
     * Subscriptions are kept in mSubList so onDestroy can cancel them. Events are observed on the
     * main thread because the handlers touch views and the adapter.
     */
    private void initRxBus() {
        mSubList = new ArrayList<>();

        mSubList.add(
                RxBus.getInstance().toObserverable(EditTemplateFragmentEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EditTemplateFragmentEvent>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(EditTemplateFragmentEvent event) {
                                // Only type 1 is acted on; events of any other type are ignored.
                                if (event.getType() == 1) {
                                    // 结束当前页面
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        })
        );

        mSubList.add(
                RxBus.getInstance().toObserverable(UpdateResEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UpdateResEvent>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UpdateResEvent updateResEvent) {
                                // Only "temp" events are handled. diaryTemplateCache takes
                                // precedence, and diaryTemplateItem is read only when it is null.
                                if ("temp".equals(updateResEvent.type)) {
                                    if (updateResEvent.diaryTemplateCache != null) {
                                        if (updateResEvent.diaryTemplateCache.id.equals(mTempId)) { // 相等，不处理
                                            return;
                                        }

                                        // Recorded before the list is touched, so a second event
                                        // for the same template returns early above.
                                        mTempId = updateResEvent.diaryTemplateCache.id;

                                        boolean hasEqual = false;
                                        // Every row with a matching id is marked downloaded and
                                        // saved, not just the first one, so duplicate rows stay in
                                        // step.
                                        for (DiaryTemplateCache diaryTemplateCache : mData) {
                                            if (updateResEvent.diaryTemplateCache.id.equals(diaryTemplateCache.id)) {
                                                diaryTemplateCache.isDownload = true;
                                                DatabaseBusiness.updateDiaryTemplateCache(diaryTemplateCache);
                                                hasEqual = true;
                                            }
                                        }

                                        // A template that is not in the list yet is added at the
                                        // front, after any fixed rows and banners, with type "my"
                                        // and saved on its own.
                                        if (!hasEqual) {
                                            DiaryTemplateCache templateCache = new DiaryTemplateCache(updateResEvent.diaryTemplateCache.id, updateResEvent.diaryTemplateCache.onlyId, updateResEvent.diaryTemplateCache.sort,
                                                    updateResEvent.diaryTemplateCache.name, updateResEvent.diaryTemplateCache.imageSign, updateResEvent.diaryTemplateCache.diaryWidth,
                                                    updateResEvent.diaryTemplateCache.diaryHeight, updateResEvent.diaryTemplateCache.contentSign,
                                                    updateResEvent.diaryTemplateCache.intro, updateResEvent.diaryTemplateCache.unlockType, updateResEvent.diaryTemplateCache.price,
                                                    updateResEvent.diaryTemplateCache.userimg, updateResEvent.diaryTemplateCache.zan, updateResEvent.diaryTemplateCache.download,
                                                    updateResEvent.diaryTemplateCache.author, updateResEvent.diaryTemplateCache.size, updateResEvent.diaryTemplateCache.isNew,
                                                    updateResEvent.diaryTemplateCache.musicName, updateResEvent.diaryTemplateCache.musicDownload,
                                                    "my", updateResEvent.diaryTemplateCache.contentJson, updateResEvent.diaryTemplateCache.fontList,
                                                    updateResEvent.diaryTemplateCache.category, updateResEvent.diaryTemplateCache.isDownload,
                                                    updateResEvent.diaryTemplateCache.isChecked, updateResEvent.diaryTemplateCache.tempid);
                                            // Example: in free-template mode with mBanListSize 2
                                            // and 10 rows, the index is 4, after both fixed
                                            // entries and both banners. Math.min keeps the index
                                            // within the list size when the list is shorter. In
                                            // the other modes the index is 0.
                                            mData.add(mPageType == 1 && mIsShowFreeTemplate ? Math.min(2 + mBanListSize, mData.size()) : 0, templateCache);

                                            List<DiaryTemplateCache> list = new ArrayList<>();
                                            list.add(templateCache);
                                            DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
                                        }

                                        // Also called when only an existing row's downloaded flag
                                        // changed.
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // Same handling as the branch above, but reading from
                                        // diaryTemplateItem; an event carrying neither object does
                                        // nothing.
                                        if (updateResEvent.diaryTemplateItem == null) {
                                            return;
                                        }

                                        if (updateResEvent.diaryTemplateItem.id.equals(mTempId)) { // 相等，不处理
                                            return;
                                        }

                                        mTempId = updateResEvent.diaryTemplateItem.id;

                                        boolean hasEqual = false;
                                        for (DiaryTemplateCache diaryTemplateCache : mData) {
                                            if (updateResEvent.diaryTemplateItem.id.equals(diaryTemplateCache.id)) {
                                                diaryTemplateCache.isDownload = true;
                                                DatabaseBusiness.updateDiaryTemplateCache(diaryTemplateCache);
                                                hasEqual = true;
                                            }
                                        }

                                        if (!hasEqual) {
                                            DiaryTemplateCache templateCache = new DiaryTemplateCache(updateResEvent.diaryTemplateItem.id, updateResEvent.diaryTemplateItem.onlyId, updateResEvent.diaryTemplateItem.sort,
                                                    updateResEvent.diaryTemplateItem.name, updateResEvent.diaryTemplateItem.imageSign, updateResEvent.diaryTemplateItem.diaryWidth,
                                                    updateResEvent.diaryTemplateItem.diaryHeight, updateResEvent.diaryTemplateItem.contentSign,
                                                    updateResEvent.diaryTemplateItem.intro, updateResEvent.diaryTemplateItem.unlockType, updateResEvent.diaryTemplateItem.price,
                                                    updateResEvent.diaryTemplateItem.userimg, updateResEvent.diaryTemplateItem.zan, updateResEvent.diaryTemplateItem.download,
                                                    updateResEvent.diaryTemplateItem.author, updateResEvent.diaryTemplateItem.size, updateResEvent.diaryTemplateItem.isNew,
                                                    updateResEvent.diaryTemplateItem.musicName, updateResEvent.diaryTemplateItem.musicDownload,
                                                    "my", updateResEvent.diaryTemplateItem.contentJson, updateResEvent.diaryTemplateItem.fontList,
                                                    updateResEvent.diaryTemplateItem.category, updateResEvent.diaryTemplateItem.isDownload,
                                                    updateResEvent.diaryTemplateItem.isChecked, updateResEvent.diaryTemplateItem.tempid);
                                            mData.add(mPageType == 1 && mIsShowFreeTemplate ? Math.min(2 + mBanListSize, mData.size()) : 0, templateCache);

                                            List<DiaryTemplateCache> list = new ArrayList<>();
                                            list.add(templateCache);
                                            DatabaseBusiness.insertDiaryTemplateCacheList(list, true);
                                        }

                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        })
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView(View view, final ViewGroup container) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        final TextView tvTemplateMarket = view.findViewById(R.id.tv_template_market);
        final FrameLayout bottomLayout = view.findViewById(R.id.bottom_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        mScreenHeight = Utils.getScreenHeight(container.getContext());

        // Three cells per row with four 15 dp gaps. If dip2px(15) is 45 on a 1080 px wide screen,
        // each cell is (1080 - 180) / 3 = 300 px wide.
        int itemWidth = (Utils.getScreenWidth(container.getContext()) - DensityUtil.dip2px(15) * 4) / 3;
        // Free-template mode uses its own cell layout.
        if (mPageType == 1 && mIsShowFreeTemplate) {
            mAdapter = new EditTemplateAdapter(R.layout.item_create_diary_from_template, mData, itemWidth, mIsShowFreeTemplate, mPageType);
        } else {
            mAdapter = new EditTemplateAdapter(R.layout.item_edit_template, mData, itemWidth, mIsShowFreeTemplate, mPageType);
        }

        // Page type 2 gets a clickable market footer. Page type 1 without free templates is put in
        // pure scroll mode with over-scroll drag.
        if (mPageType == 2) {
            addFooterView();
        } else if (!mIsShowFreeTemplate) {
            mRefreshLayout.setEnablePureScrollMode(true);
            mRefreshLayout.setEnableOverScrollDrag(true);
        }

        final WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        // Only free-template mode gets the sliding bottom button, plus a blank footer so the last
        // row can scroll clear of the button.
        if (mPageType == 1 && mIsShowFreeTemplate) {
            addBlankFootView();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The slide logic runs only with a network connection; offline, the button
                    // keeps whatever state it already had.
                    if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                        int firstItemPosition = manager.findFirstVisibleItemPosition();
                        View firstItemView = manager.findViewByPosition(firstItemPosition);
                        int itemHeight = firstItemView.getHeight();
                        // totalHeight estimates the grid's height from the first visible cell: 10
                        // rows in 3 columns at 300 px gives ceil(3.33) = 4 rows, or 1200 px.
                        // yOffset estimates the scroll distance: first visible position 6 with a
                        // top of -50 gives 6 / 3 * 300 + 50 = 650 px.
                        int totalHeight = (int) (Math.ceil((double) mData.size() / (double) manager.getSpanCount()) * itemHeight);
                        int yOffset = (int) ((float) firstItemPosition / manager.getSpanCount() * itemHeight - firstItemView.getTop());

                        // When the whole grid fits on screen, the button is simply shown, provided
                        // there is any data, and no slide is played.
                        if (totalHeight <= mScreenHeight) {
                            if (mData.size() > 0) {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Within the first screen height of scrolling the button slides out,
                            // and past that point it slides in. mLastAnimationType makes each
                            // direction fire once per change, and a slide that is still running
                            // blocks any new one.
                            if (yOffset - mScreenHeight < 0) { // 隐藏
                                if (mLastAnimationType == ANIMATION_UP && !mHasExecuteAnimation) {
                                    mLastAnimationType = ANIMATION_DOWN;
                                    setViewAnimation(bottomLayout, false);
                                }
                            } else { // 显示
                                if (mLastAnimationType == ANIMATION_DOWN && !mHasExecuteAnimation) {
                                    mLastAnimationType = ANIMATION_UP;
                                    setViewAnimation(bottomLayout, true);
                                }
                            }
                        }
                    }
                }
            });
        }

        // A cancelled touch restores the label the same way a lifted finger does.
        bottomLayout.setOnTouchListener((v, event) -> {
            // Returning false leaves the touch unconsumed, so the click listener below still fires
            // after the press animation.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setClickScaleAnimation(tvTemplateMarket, true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setClickScaleAnimation(tvTemplateMarket, false);
                    break;
            }
            return false;
        });

        // Opens the market with from_edit false; the footer used in page type 2 sends true
        // instead.
        bottomLayout.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), MarketNewActivity.class);
            intent.putExtra("id", 0);
            intent.putExtra("from_edit", false);
            startActivity(intent);
        });

        mAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            // Taps on cells whose item is null are ignored.
            DiaryTemplateCache template = (DiaryTemplateCache) adapter.getItem(position);
            if (template != null) {
                if (mPageType == 1) {
                    if (mIsShowFreeTemplate) { // 模板Fragment，第一项是格子日记，第二项是图片日记
                        if (position == 0) {
                            StatisticsUtils.StatisticsFour("freediary", "", 0);

                            // The diary book id is sent only when one was given, and this screen
                            // closes once the editor is started.
                            Intent intent = new Intent(getContext(), CreateOrModifyDiaryActivity.class);
                            intent.putExtra("type", 3);
                            if (!TextUtils.isEmpty(mDiaryBookId)) {
                                intent.putExtra(KEY_DIARY_BOOK_ID, mDiaryBookId);
                            }
                            startActivity(intent);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (position == 1) {
                            StatisticsUtils.StatisticsFour("picdiary", "", 0);

                            Intent intent = new Intent(getContext(), ChooseMultiImgActivity.class);
                            startActivity(intent);
                        } else {
                            // Rows with a banner id open their jump target instead of the template
                            // detail screen.
                            if (!TextUtils.isEmpty(template.banId)) { // ban 状态
                                JumpItem jumpItem = new JumpItem(template.id, template.cate, template.showType, template.title,
                                        template.html, template.comType, template.webType, "", template.diaryId, 0, true, template.path, template.fullScreen);
                                Utils.jumpActivity(getContext(), jumpItem);
                            } else {
                                // The detail screen receives only templates. The two fixed entries
                                // and all banners are dropped from a copy of the list, and the
                                // position is shifted by the same amount. Example: with 3 banners,
                                // tapped position 7 becomes index 2 in the copy.
                                ArrayList<DiaryTemplateCache> data = new ArrayList<>(mData);
                                for (int index = 0; index < mBanListSize + 2; index++) {
                                    data.remove(0);
                                }

                                DiaryResTempUtil.setmDiaryTemplateList(data);

                                Intent intent = new Intent(getContext(), DiaryResDetailActivity.class);
                                intent.putExtra("position", position - 2 - mBanListSize);
                                intent.putExtra("from_init_page", true);
                                intent.putExtra("type", 0);
                                // Started for a result so that onActivityResult can pass the
                                // detail screen's result up to the host.
                                startActivityForResult(intent, REQUEST_CODE_FINISH);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(template.banId)) { // ban 状态
                            JumpItem jumpItem = new JumpItem(template.id, template.cate, template.showType, template.title,
                                    template.html, template.comType, template.webType, "", template.diaryId, 0, true, template.path, template.fullScreen);
                            Utils.jumpActivity(getContext(), jumpItem);
                        } else {
                            // mBanListSize is 0 outside free-template mode, so this loop removes
                            // nothing and the position is passed on unchanged.
                            ArrayList<DiaryTemplateCache> data = new ArrayList<>(mData);
                            for (int index = 0; index < mBanListSize; index++) {
                                data.remove(0);
                            }

                            DiaryResTempUtil.setmDiaryTemplateList(data);

                            Intent intent = new Intent(getContext(), DiaryResDetailActivity.class);
                            intent.putExtra("position", position - mBanListSize);
                            intent.putExtra("type", 0);
                            startActivityForResult(intent, REQUEST_CODE_FINISH);
                        }
                    }
                } else if (mPageType == 2) {
                    // mMatterList is rebuilt here only when it is empty, because every page-2 load
                    // already refreshes it through convertList.
                    if (mMatterList == null || mMatterList.size() == 0) {
                        convertList();
                    }
                    DiaryResTempUtil.setArtistTemplateList(mMatterList);

                    Intent intent = new Intent(getContext(), MarketTempDetailActivity.class);
                    intent.putExtra("from_edit", true);
                    intent.putExtra("type", "art");
                    // The position indexes mMatterList directly, which matches mData row for row.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        // Page type 2 resets its stored page to 1 and then asks for page 1, while free-template
        // mode resets mPage. Without a network connection, the refresh ends at once.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                if (mPageType == 2) {
                    DatabaseBusiness.updateDiaryResPageCache("template_more", 1);
                    mDiaryResUtils.requestTemplate(mPageType, 1, COUNT);
                } else if (mPageType == 1 && mIsShowFreeTemplate) {
                    mPage = 1;

                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                }
            } else {
                mRefreshLayout.finishRefresh();
            }
        }).setOnLoadMoreListener(refreshLayout -> {
            if (com.evrovex.diary.lib.Utils.isNetworkAvailable()) {
                if (mPageType == 2) {
                    int page = DatabaseBusiness.getDiaryResPage("template_more") + 1;

                    DatabaseBusiness.updateDiaryResPageCache("template_more", page);

                    mDiaryResUtils.requestTemplate(mPageType, page, COUNT);
                } else {
                    if (mIsShowFreeTemplate) {
                        mPage++;

                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                    } else {
                        updateRequestParams();

                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                    }
                }
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // Retry from the empty layout: page type 2 asks again for its stored page, free-template
        // mode restarts at page 1, and the remaining mode rebuilds its parameters first.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            if (mPageType == 2) {
                int page = DatabaseBusiness.getDiaryResPage("template_more");

                DatabaseBusiness.updateDiaryResPageCache("template_more", page);

                mDiaryResUtils.requestTemplate(mPageType, page, COUNT);
            } else {
                if (mIsShowFreeTemplate) {
                    mPage = 1;

                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                } else {
                    updateRequestParams();

                    mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                }
            }
        });
    }

    /**
     * Slides the view between its resting place and TRANSLATION_Y below it. The view is made
     * visible first so that a slide-in can be seen. mHasExecuteAnimation is set when the slide
     * starts and cleared when it ends.
     */
    private void setViewAnimation(final View view, boolean isTranslationUp) {
        view.setVisibility(View.VISIBLE);

        ObjectAnimator animator;
        if (isTranslationUp) {
            animator = ObjectAnimator.ofFloat(view, "translationY", TRANSLATION_Y, 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, TRANSLATION_Y);
        }
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHasExecuteAnimation = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHasExecuteAnimation = true;
            }
        });
        animator.start();
    }

    /**
     * Shrinks the view to 80% when pressed and grows it back from 80% when released, with both
     * axes animated together and linearly.
     */
    private void setClickScaleAnimation(View view, boolean isPressed) {
        AnimatorSet scaleAnimation = new AnimatorSet();
        if (isPressed) {
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f);
            scaleAnimation.setDuration(SCALE_ANIMATION_DURATION);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.play(scaleXAnimation).with(scaleYAnimation);
            scaleAnimation.start();
        } else {
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f);
            scaleAnimation.setDuration(SCALE_ANIMATION_DURATION);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.play(scaleXAnimation).with(scaleYAnimation);
            scaleAnimation.start();
        }
    }

    /**
     * Builds the DiaryResUtils helper with fixed base parameters for the mode and routes its
     * callbacks. The list-form success callback handles page type 2, the object-form one handles
     * page type 1, and the failure callbacks undo paging and show the empty layout.
     */
    private void initRequestPrepare() {
        mParamsArray = new SparseArray<>();

        if (mPageType == 2) {
            mParamsArray.put(1, "tuijian");
            mParamsArray.put(2, "no");
            mParamsArray.put(3, "1");
        } else {
            // 标记是否首次请求 full/""
            if (mIsShowFreeTemplate) {
                // updateRequestParams, which is called only on non-free page-type-1 paths, later
                // rewrites keys 4 and 5; free-template mode keeps the empty flag it starts with
                // here.
                mParamsArray.put(4, "");
            } else {
                mParamsArray.put(4, "full");
            }
            // full 请求或首次请求，参数为 "" 否则为最后一次请求时间
            mParamsArray.put(5, "");
            mParamsArray.put(6, "yes");
        }

        mDiaryResUtils = new DiaryResUtils.Builder()
                .setContext(getContext())
                .setBaseParams(mParamsArray)
                .build();
        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener() {
            @Override
            public void onSuccess(int pageType, int page, List list, boolean isLastPage) {
                // Page type 2 only. A null list is treated as a failed load and shows the network
                // error layout.
                if (pageType == 2) {
                    mRefreshLayout.finishRefresh();

                    if (list != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        if (page == 1) {
                            // Page 1 replaces the list. Later pages go through templateCache,
                            // which appends them for page type 2.
                            mData.clear();
                        }

                        // The load-more state is settled before the new rows are added.
                        if (isLastPage) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        // convertList then rebuilds the id list so that market detail positions
                        // match the new rows.
                        templateCache(list, true);
                        convertList();
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onSuccess(int pageType, int page, Object data, boolean isLastPage) {
                // Page type 1 only. The result must be an EditTemplateEntityNew carrying templates
                // and, in free-template mode, banners.
                if (pageType == 1) {
                    mRefreshLayout.finishRefresh();

                    if (data == null) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        if (data instanceof EditTemplateEntityNew) {
                            EditTemplateEntityNew entity = (EditTemplateEntityNew) data;
                            List<?> tempList = entity.getTempList();
                            if (tempList != null) {
                                // Page 1 replaces the list. An empty first page shows the no-data
                                // layout only outside free-template mode.
                                if (page == 1) {
                                    mData.clear();

                                    if (tempList.size() == 0 && !mIsShowFreeTemplate) {
                                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                    }
                                }

                                // In free-template mode with mPage at 1, templateCache adds the
                                // two fixed entries itself and places these templates after them.
                                templateCache(tempList, true);

                                if (isLastPage) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }

                            // Banners are handled after the templates, so templateCache inserts
                            // them at index 2, ahead of the templates just added. The insert index
                            // on later pages uses the banner count from before this update, so new
                            // banners follow the earlier ones.
                            if (mIsShowFreeTemplate) {
                                List<EditTemplateEntityNew.BanBean> banList = entity.getBanList();
                                if (banList != null && banList.size() > 0) {
                                    templateCache(banList, false);

                                    if (page == 1) {
                                        mBanListSize = banList.size();
                                    } else {
                                        mBanListSize += banList.size();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int pageType, String errorMsg) {
                // After a failed free-template load-more, mPage is stepped back so the next
                // attempt asks for the same page.
                if (pageType == 2) {
                    loadError(pageType);
                } else {
                    if (mIsShowFreeTemplate && mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();

                    // A failed full request resets the stored request cache to not-full with time
                    // 0, so the next updateRequestParams asks for a full list again. The empty
                    // layout then shows the template tip.
                    if ("full".equals(mParamsArray.get(4))) {
                        DatabaseBusiness.updateDiaryResRequestCache(new DiaryResRequestCache("template", false, 0L, mPage, COUNT));
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        mEmptyLayout.setErorText(getString(R.string.template_tip));
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onError(int pageType, Throwable e) {
                if (pageType == 2) {
                    loadError(pageType);
                } else {
                    if (mIsShowFreeTemplate && mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();

                    // Same reset as in onFailed, but here the empty layout always shows the
                    // network error.
                    if ("full".equals(mParamsArray.get(4))) {
                        DatabaseBusiness.updateDiaryResRequestCache(new DiaryResRequestCache("template", false, 0L, mPage, COUNT));
                    }
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Shows rows from the database when it has any, and sends a server request only when it has
     * none.
     */
    private void requestData() {
        if (mPageType == 2) {
            // Cached market rows are shown with their downloaded flag refreshed from the local
            // template table. When there are none, the stored page is requested.
            List<DiaryTemplateCache> list = DatabaseBusiness.getDiaryTemplateCacheList("more", false);

            if (list.size() > 0) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.finishLoadMore();

                for (int j = 0; j < list.size(); j++) {
                    if (DatabaseBusiness.getTemplate(list.get(j).id).size() > 0) {
                        list.get(j).isDownload = true;
                    }
                }
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                int page = DatabaseBusiness.getDiaryResPage("template_more");

                mDiaryResUtils.requestTemplate(mPageType, page, COUNT);
            }
        } else {
            // Offline or without a user id, the grid is built from local templates only and no
            // request is sent.
            if (!com.evrovex.diary.lib.Utils.isNetworkAvailable(getContext()) || TextUtils.isEmpty(SPUtils.getUserId())) {
                mData.clear();
                List<DiaryTemplateTable> list = DatabaseBusiness.getMyTemplateList();
                if (list.size() == 0) {
                    if (!mIsShowFreeTemplate) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        mEmptyLayout.setErorText(getString(R.string.template_tip));
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    // Walking backwards puts the last stored template first, and every row is
                    // flagged as downloaded.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        DiaryTemplateTable table = list.get(i);
                        DiaryTemplateCache cache = new DiaryTemplateCache(table.id, table.onlyId, table.sort,
                                table.name, table.imageSign, table.diaryWidth, table.diaryHeight,
                                table.contentSign, table.intro, table.unlockType, table.price,
                                table.userimg, table.zan, table.download, table.author, table.size,
                                table.isNew, table.musicName, table.musicDownload, table.type, table.contentJson, table.fontList, table.category, true, false, table.tempid);
                        mData.add(cache);
                    }
                }
                // The fixed entries are inserted at 0 and 1 after the templates, so they still
                // lead the list.
                if (mIsShowFreeTemplate) {
                    addEmptyData();
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Online, cached "my" rows are shown if any exist. Otherwise a request is sent,
                // preceded by updateRequestParams in non-free mode.
                List<DiaryTemplateCache> diaryTemplateCacheList = DatabaseBusiness.getDiaryTemplateCacheList("my", true);
                if (diaryTemplateCacheList != null && diaryTemplateCacheList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    mData.clear();
                    if (mIsShowFreeTemplate) {
                        addEmptyData();
                    }
                    mData.addAll(diaryTemplateCacheList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (mIsShowFreeTemplate) {
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT, true);
                    } else {
                        updateRequestParams();
                        mDiaryResUtils.requestTemplate(mPageType, mPage, COUNT);
                    }
                }
            }
        }
    }

    /**
     * Acts only for page type 2: load-more ends as failed, the refresh stops and the network error
     * layout is shown.
     */
    private void loadError(int pageType) {
        if (pageType == 2) {
            mRefreshLayout.finishLoadMore(false);
            mRefreshLayout.finishRefresh();

            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Converts server items into DiaryTemplateCache rows. TempBean and market TempListBean items
     * become template rows, BanBean items become banner rows, and any other type is skipped. The
     * rows are then placed into mData according to the mode, and the template rows are saved to
     * the database.
     */
    private void templateCache(List<?> tempList, boolean isGridItem) {
        ArrayList<DiaryTemplateCache> list = new ArrayList<>();
        ArrayList<DiaryTemplateCache> listBanner = new ArrayList<>();
        for (Object template : tempList) {
            if (template instanceof EditTemplateEntityNew.TempBean) {
                EditTemplateEntityNew.TempBean temp = (EditTemplateEntityNew.TempBean) template;
                // id and onlyId both come from getId. tempid falls back to that id when getTempId
                // is empty, and the downloaded flag comes from the user's own template list.
                String id = temp.getId() + "";
                String onlyId = temp.getId() + "";
                String name = temp.getName() + "";
                String imageSign = temp.getImageSign() + "";
                boolean isContain = isContainsTemp(temp.getId());

                DiaryTemplateCache templateCache = new DiaryTemplateCache(id, onlyId, "", name, imageSign,
                        0, 0, "", "", "", "", "", 0, "", "", "",
                        "", "", "", "my", "", null, "", isContain, false,
                        TextUtils.isEmpty(temp.getTempId()) ? temp.getId() + "" : temp.getTempId() + "");
                list.add(templateCache);
            } else if (template instanceof MarketTemplateEntity.DataBean.TempListBean) {
                MarketTemplateEntity.DataBean.TempListBean listBean = (MarketTemplateEntity.DataBean.TempListBean) template;

                // A market template counts as downloaded when the local template table has a row
                // for its id.
                boolean isDownload = DatabaseBusiness.getTemplate(listBean.getId()).size() > 0;

                DiaryTemplateCache templateCache = new DiaryTemplateCache(listBean.getId() + "", "",
                        "", listBean.getName() + "", listBean.getImageSign() + "",
                        0, 0, "", "", "", String.valueOf(listBean.getPrice()), "",
                        0, "", "", "",
                        "", "", "", "more", "", null, "", isDownload, false,
                        listBean.getId());
                list.add(templateCache);
            } else if (template instanceof EditTemplateEntityNew.BanBean) {
                EditTemplateEntityNew.BanBean listBean = (EditTemplateEntityNew.BanBean) template;

                DiaryTemplateCache templateCache = new DiaryTemplateCache(listBean.getAppType(), listBean.getCate(), listBean.getComType(),
                        listBean.getDiaryId(), listBean.getFullScreen(), listBean.getHtml(), listBean.getId(), listBean.getPath(), listBean.getPic(),
                        listBean.getShowType(), listBean.getTitle(), listBean.getWebType());
                listBanner.add(templateCache);
            }
        }

        // In free-template mode on page 1, grid calls add the fixed entries at 0 and 1, and
        // banners then templates follow from index 2. For example, 2 banners and 5 templates give
        // fixed entries at 0 to 1, banners at 2 to 3 and templates at 4 to 8. Later pages insert
        // banners after the existing ones and append templates. Non-free page type 1 prepends its
        // rows, and page type 2 appends them.
        if (mPageType == 1) {
            if (mIsShowFreeTemplate) {
                if (mPage == 1) {
                    if (isGridItem) {
                        addEmptyData();
                    }

                    if (listBanner.size() == 0) { // 只有商品数据
                        mData.addAll(2, list);
                    } else { // banner 和商品数据都有
                        mData.addAll(2, listBanner);
                        mData.addAll(2 + listBanner.size(), list);
                    }
                } else {
                    mData.addAll(Math.min(2 + mBanListSize, mData.size()), listBanner);
                    mData.addAll(list);
                }
            } else {
                mData.addAll(0, list);
            }
        } else {
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();

        // Only template rows are saved, never banners. The second argument is true only for page
        // type 1 outside free-template mode.
        DatabaseBusiness.insertDiaryTemplateCacheList(list, mPageType == 1 && !mIsShowFreeTemplate);
    }

    private void addEmptyData() {
        // Both fixed cells share one empty DiaryTemplateCache; the click handler tells them apart
        // by position 0 or 1, not by the item.
        DiaryTemplateCache emptyCache = new DiaryTemplateCache();
        mData.add(0, emptyCache);
        mData.add(1, emptyCache);
    }

    /**
     * The footer for page type 2 opens the market with from_edit true.
     */
    private void addFooterView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_template_market, null);
        footerView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MarketNewActivity.class);
            intent.putExtra("id", 0);
            intent.putExtra("from_edit", true);
            startActivity(intent);
        });
        mAdapter.addFooterView(footerView);
    }

    /**
     * A blank 80 dp footer for free-template mode, leaving room below the last row.
     */
    private void addBlankFootView() {
        Space emptyView = new Space(getContext());
        emptyView.setMinimumHeight(DensityUtil.dip2px(80));

        mAdapter.addFooterView(emptyView);
    }

    /**
     * For page type 1, sets parameters 4 and 5 and mPage from the stored "template" request cache.
     * With no parameter array yet, it does nothing.
     */
    private void updateRequestParams() {
        if (mParamsArray == null) {
            return;
        }

        // 处理模板参数
        if (mPageType == 1) {
            DiaryResRequestCache requestCache = DatabaseBusiness.getDiaryResRequestCache("template");
            boolean hasRequestFull = false;
            long lastRequestTime = 0L;
            if (requestCache != null) {
                hasRequestFull = requestCache.isRequestFull;
                lastRequestTime = requestCache.lastRequestTime;
                // mPage follows the stored page when a cache row exists; otherwise it keeps its
                // current value.
                mPage = requestCache.page;
            }

            String isFullRequest;
            String lastTime;
            if (!hasRequestFull) {  // 首次请求
                isFullRequest = "full";
                lastTime = "";

                // The full-request flag and the current time are saved before the request is sent.
                // A failed full request clears the flag again; otherwise later calls send that time
                // with an empty flag instead of "full".
                requestCache = new DiaryResRequestCache("template", true, System.currentTimeMillis(), mPage, COUNT);
                DatabaseBusiness.updateDiaryResRequestCache(requestCache);
            } else {
                // After a full request, parameter 4 is empty and parameter 5 carries the saved
                // time in milliseconds as text.
                isFullRequest = "";
                lastTime = lastRequestTime + "";
            }
            mParamsArray.put(4, isFullRequest);
            mParamsArray.put(5, lastTime);
        }
    }

    /**
     * Linear search of mTemplateTableList; an empty or null id never matches.
     */
    private boolean isContainsTemp(String id) {
        if (mTemplateTableList != null && mTemplateTableList.size() > 0) {
            for (DiaryTemplateTable t : mTemplateTableList) {
                if (!TextUtils.isEmpty(id) && TextUtils.equals(id, t.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubList != null) {
            for (Subscription sub : mSubList) {
                if (sub != null && !sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FINISH) {
            if (!mIsShowFreeTemplate && data != null && getActivity() != null) {
                DiaryResTempUtil.clearDiaryTemplateList();

                // Result code 0 is passed up together with the detail screen's data.
                getActivity().setResult(0, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Rebuilds mMatterList with one id-only entry per mData row, in the same order, reusing the
     * existing list object when there is one, and publishes it to DiaryResTempUtil.
     */
    private void convertList() {
        if (mMatterList == null) {
            mMatterList = new ArrayList<>();
        } else {
            mMatterList.clear();
        }
        for (DiaryTemplateCache cache : mData) {
            mMatterList.add(new ArtistMaterialEntity.DataBean.MattListBean(cache.id));
        }
        DiaryResTempUtil.setArtistTemplateList(mMatterList);
    }

}
