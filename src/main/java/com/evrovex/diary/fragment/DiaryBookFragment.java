/*
 * Shows a user's diary books as a swipeable pager of two or three tabs: book list, shared books
 * and, for a personal view only, drafts, with a title strip that shows each tab's count. The
 * creation arguments carry a user id, whether the view is personal, an initial count map and a
 * source number. initViews reads them, builds the pager adapter and the title navigator over one
 * shared tab list, then subscribes to bus events. Count events, draft deletes, draft saves and
 * logout change the TabBean values in that list and then ask the navigator to rebuild its titles.
 * Drag callbacks from each page are passed up through the adapter to whatever listener the host
 * has set.
 */
package com.evrovex.diary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.bean.common.TabBean;
import com.evrovex.diary.listener.OnChildDragListener;
import com.evrovex.diary.listener.OnDragListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DeleteDiaryDraftEvent;
import com.evrovex.diary.utils.rx.DeleteNoteDraftEvent;
import com.evrovex.diary.utils.rx.DraftNumEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.TabNumEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 日记本
 */
public class DiaryBookFragment extends LazyFragment implements OnChildDragListener {

    /**
     * Bundle keys under which newInstance stores the arguments that getExtras reads back, so each
     * value must use the same key in both places.
     */
    private static final String USERID_KEY = "userid_key";
    private static final String IS_USER_KEY = "is_user_key";
    private static final String NUM_MAP_KEY = "num_map_key";
    private static final String SOURCE_KEY = "source_key";

    private MagicIndicator mIndicatorView;
    private ViewPager mViewPager;
    private String userId;
    /**
     * Defaults to true, but getExtras overwrites it with the argument; it decides whether the
     * draft tab exists and whether logout clears the counts.
     */
    private boolean mIsUser = true;    //是否为个人
    private CommonNavigator mNavigator;

    /**
     * Shared by reference with CategoryFragmentAdapter and read by the navigator adapter, so any
     * change here alters both the page count and the titles once they are notified. The order is
     * fixed: diary books, then shared books, then drafts at index 2.
     */
    private List<TabBean> mTabList = new ArrayList<>();
    /**
     * Initial counts keyed by tab key; getExtras replaces this map with the deserialized argument,
     * which may be null.
     */
    private HashMap<String, Integer> mNumMap = new HashMap<>(6);

    //tab num
    private int mDiaryBookNum;
    private int mSharedBookNum;
    private int mDraftBookNum;
    /**
     * Compared with TabNumEvent.source so that only count events carrying the same number update
     * this instance.
     */
    private int mSource;

    /**
     * Kept so onDestroyView can unsubscribe each bus subscription made in initRxBus.
     */
    private Subscription mTabNumSub, mDeleteDiaryDraftSub, mDeleteNoteDraftSub;
    private Subscription mSaveDraftSub, mLoginSub;

    private CategoryFragmentAdapter mAdapter;

    /**
     * Set by the host; the adapter's forwarding listener reads it at call time, so it may be set
     * before or after the views are created.
     */
    private OnDragListener mDragListener;

    /**
     * Packs the arguments into a Bundle so the framework can restore them when it recreates the
     * fragment; the map is stored as a Serializable, which is why it is typed as HashMap.
     */
    public static DiaryBookFragment newInstance(String userid, boolean isUser, HashMap<String, Integer> map, int source) {
        Bundle bundle = new Bundle();
        bundle.putString(USERID_KEY, userid);
        bundle.putBoolean(IS_USER_KEY, isUser);
        bundle.putSerializable(NUM_MAP_KEY, map);
        bundle.putInt(SOURCE_KEY, source);
        DiaryBookFragment fragment = new DiaryBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getExtras() {
        userId = getArguments().getString(USERID_KEY);
        mIsUser = getArguments().getBoolean(IS_USER_KEY);
        // Unchecked cast back to the map passed to newInstance; a null argument leaves mNumMap
        // null, which initTabList tolerates.
        mNumMap = (HashMap<String, Integer>) getArguments().getSerializable(NUM_MAP_KEY);
        mSource = getArguments().getInt(SOURCE_KEY);
    }

    @Override
    protected void initData() {

    }

    /**
     * Rebuilds the tab list in place rather than assigning a new list, because the adapter holds a
     * reference to this same list. A missing key counts as zero: a map holding only
     * diary_book_num=4 gives tabs of 4, 0 and, for a personal view, 0. When mNumMap is null, the
     * count fields keep their current values.
     */
    private void initTabList() {
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        if (mNumMap != null) {
            mDiaryBookNum = mNumMap.get("diary_book_num") == null ? 0 : mNumMap.get("diary_book_num");
            mSharedBookNum = mNumMap.get("shared_book_num") == null ? 0 : mNumMap.get("shared_book_num");
            mDraftBookNum = mNumMap.get("draft_num") == null ? 0 : mNumMap.get("draft_num");
        }
        mTabList.clear();
        mTabList.add(new TabBean("diary_book_num", mDiaryBookNum));
        mTabList.add(new TabBean("shared_book_num", mSharedBookNum));
        if (mIsUser) {
            mTabList.add(new TabBean("draft_num", mDraftBookNum));
        }

        // Requires mAdapter to exist, which is why initViews creates the adapter before calling
        // this method.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because the adapter below is built from userId and mIsUser.
        getExtras();
        View root = inflater.inflate(R.layout.fragment_diary_book, container, false);
        mIndicatorView = (MagicIndicator) root.findViewById(R.id.indicator_view);
        mViewPager = (ViewPager) root.findViewById(R.id.view_pager);

        // The anonymous listener forwards child drags to mDragListener and checks it for null on
        // every call.
        mAdapter = new CategoryFragmentAdapter(getChildFragmentManager(), this, mTabList, userId, mIsUser, new OnDragListener() {
            @Override
            public void listener(int startPosition, int endPosition) {
                if (mDragListener != null) {
                    mDragListener.listener(startPosition, endPosition);
                }
            }
        });

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(1);

        // Order matters: the tab list is filled before the navigator reads its size, and the bus
        // subscriptions come last because their handlers call mNavigator.
        initTabList();
        initIndicator();
        initRxBus();

        return root;
    }

    private void initIndicator() {
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setLeftPadding(DensityUtil.dip2px(9));
        mNavigator.setRightPadding(DensityUtil.dip2px(5));
        // Builds one title view per tab each time the navigator is notified, so labels and counts
        // are read fresh from mTabList.
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                View root = LayoutInflater.from(context).inflate(R.layout.tab_top_new, null);
                final LinearLayout tabLayout = (LinearLayout) root.findViewById(R.id.tab_root_layout);
                final TextView tvName = (TextView) root.findViewById(R.id.nav_name);
                final TextView tvNum = (TextView) root.findViewById(R.id.nav_num);
                Utils.setZHFont(context, tvName, tvNum);

                // The tab key picks the label. The draft tab hides its count when it is zero and
                // shows it otherwise, so a draft count of 0 shows only the label while 3 shows the
                // label and 3.
                switch (mTabList.get(index).getKey()) {
                    case "diary_book_num":
                        tvName.setText(getString(R.string.diary_book_new));
                        tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        break;
                    case "shared_book_num":
                        tvName.setText(getString(R.string.sharing_hand_books));
                        tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        break;
                    case "draft_num":
                        tvName.setText(getString(R.string.draft));
                        if (mTabList.get(index).getValue() == 0) {
                            tvNum.setVisibility(View.GONE);
                        } else {
                            tvNum.setVisibility(View.VISIBLE);
                            tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        }
                        break;
                    default:
                        break;
                }

                // Captured as finals for the fade callbacks below.
                final int mSelectedColor = ContextCompat.getColor(context, R.color.diary_text59);
                final int mNormalColor = ContextCompat.getColor(context, R.color.diary_text58);

                simplePagerTitleView.setContentView(root);
                simplePagerTitleView.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabLayout.setSelected(true);
                        tvName.setTextColor(ContextCompat.getColor(context, R.color.diary_text59));
                        tvNum.setTextColor(ContextCompat.getColor(context, R.color.diary_text59));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabLayout.setSelected(false);
                        tvName.setTextColor(ContextCompat.getColor(context, R.color.diary_text58));
                        tvNum.setTextColor(ContextCompat.getColor(context, R.color.diary_text58));
                    }

                    // Fades from the selected to the normal colour as the page is dragged away:
                    // leavePercent 0 gives the selected colour, 1 gives the normal one, and 0.5
                    // gives an even blend of the two.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
                        tvName.setTextColor(color);
                        tvNum.setTextColor(color);
                    }

                    // Mirror of onLeave, fading from the normal to the selected colour as
                    // enterPercent goes from 0 to 1.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
                        tvName.setTextColor(color);
                        tvNum.setTextColor(color);
                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching the pager is enough; the bound helper then moves the title
                        // strip.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator bar is drawn; the selected tab is marked only by text colour and
                // the layout's selected state.
                return null;
            }
        });

        mIndicatorView.setNavigator(mNavigator);
        // Forwards pager scroll and selection events to the indicator, which drives the onEnter,
        // onLeave, onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(mIndicatorView, mViewPager);
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initRxBus() {
        // Full count refresh. Only events whose source matches mSource and that carry a map change
        // the counts, with missing keys read as zero, but both adapters are notified for every
        // event.
        mTabNumSub = RxBus.getInstance().toObserverable(TabNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TabNumEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(TabNumEvent event) {
                        if (mSource == event.source && event.map != null) {
                            mDiaryBookNum = event.map.get("diary_book_num") == null ? 0 : event.map.get("diary_book_num");
                            updateTabNum("diary_book_num", mDiaryBookNum);
                            mSharedBookNum = event.map.get("shared_book_num") == null ? 0 : event.map.get("shared_book_num");
                            updateTabNum("shared_book_num", mSharedBookNum);
                            mDraftBookNum = event.map.get("draft_num") == null ? 0 : event.map.get("draft_num");
                            updateTabNum("draft_num", mDraftBookNum);
                        }
                        mNavigator.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                });

        // Each deleted diary draft lowers the draft count at index 2 by one, for example from 3 to
        // 2. Index 2 is the draft tab, which initTabList adds only for a personal view. Only the
        // navigator is refreshed, since the set of pages does not change.
        mDeleteDiaryDraftSub = RxBus.getInstance().toObserverable(DeleteDiaryDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteDiaryDraftEvent>() {
                    @Override
                    public void call(DeleteDiaryDraftEvent deleteDiaryDraftEvent) {
                        mTabList.get(2).setValue(mTabList.get(2).getValue() - 1);
                        mNavigator.getAdapter().notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // Same one-step decrement as for diary drafts, here for note drafts.
        mDeleteNoteDraftSub = RxBus.getInstance().toObserverable(DeleteNoteDraftEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteNoteDraftEvent -> {
                    mTabList.get(2).setValue(mTabList.get(2).getValue() - 1);
                    mNavigator.getAdapter().notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                });

        // Sets the draft count to the absolute number carried by the event instead of adjusting
        // it.
        mSaveDraftSub = RxBus.getInstance().toObserverable(DraftNumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(draftNumEvent -> {
                    mTabList.get(2).setValue(draftNumEvent.num);
                    mNavigator.getAdapter().notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                });

        // On logout in a personal view, the three tab counts drop to zero; logins and non-personal
        // views change nothing.
        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    if (mIsUser && !loginEvent.isLogin) {
                        updateTabNum("diary_book_num", 0);
                        updateTabNum("shared_book_num", 0);
                        updateTabNum("draft_num", 0);
                        mNavigator.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Sets the value of every tab whose key matches. A key with no tab, such as draft_num when the
     * draft tab is absent, is ignored. Only the list changes, so callers must notify the adapters
     * afterwards.
     */
    private void updateTabNum(String key, int value) {
        if (mTabList != null && mTabList.size() > 0) {
            for (TabBean bean : mTabList) {
                if (TextUtils.equals(key, bean.getKey())) {
                    bean.setValue(value);
                }
            }
        }
    }

    /**
     * Ends every subscription made in initRxBus so later events do not touch the navigator and tab
     * list of a view that is gone; initViews subscribes again if the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTabNumSub != null && !mTabNumSub.isUnsubscribed()) {
            mTabNumSub.unsubscribe();
        }
        if (mDeleteNoteDraftSub != null && !mDeleteNoteDraftSub.isUnsubscribed()) {
            mDeleteNoteDraftSub.unsubscribe();
        }
        if (mDeleteDiaryDraftSub != null && !mDeleteDiaryDraftSub.isUnsubscribed()) {
            mDeleteDiaryDraftSub.unsubscribe();
        }
        if (mSaveDraftSub != null && !mSaveDraftSub.isUnsubscribed()) {
            mSaveDraftSub.unsubscribe();
        }
        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
    }

    /**
     * Required by OnChildDragListener but does nothing; drags reach the host through the adapter's
     * forwarding listener instead.
     */
    @Override
    public void listener(int startPosition, int endPosition) {
    }

    public void setOnDragListener(OnDragListener listener) {
        this.mDragListener = listener;
    }

    /**
     * Supplies the page fragment for each tab position; its page count is the size of the shared
     * tab list, so it shows two or three pages.
     */
    private static class CategoryFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Weak reference to the hosting fragment; getItem returns null once the host has been
         * collected.
         */
        private WeakReference<Fragment> mFragment;
        private List<TabBean> mTabs;
        private String mQueryUserId;
        private boolean mIsUser;
        private OnDragListener mDragListener;

        public CategoryFragmentAdapter(FragmentManager fm, Fragment fragment, List<TabBean> tabs, String queryUserId, boolean isUser, OnDragListener dragListener) {
            super(fm);
            mFragment = new WeakReference<>(fragment);
            mTabs = tabs;
            mQueryUserId = queryUserId;
            mIsUser = isUser;
            mDragListener = dragListener;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is already stored for the
         * position, so each page and its drag forwarder are usually created once per fragment
         * manager. Every page passes its child drags on to the adapter's drag listener.
         */
        @Override
        public Fragment getItem(int position) {
            if (mFragment.get() == null)
                return null;
            switch (position) {
                case 0:
                    DiaryBookChildFragment mDiaryBookChildFragment = DiaryBookChildFragment.newInstance(mQueryUserId, mIsUser);
                    mDiaryBookChildFragment.setOnChildDragListener(new OnChildDragListener() {
                        @Override
                        public void listener(int startPosition, int endPosition) {
                            if (mDragListener != null) {
                                mDragListener.listener(startPosition, endPosition);
                            }
                        }
                    });
                    return mDiaryBookChildFragment;

                case 1:
                    SharingDiaryBookFragment mSharingDiaryBookFragment = SharingDiaryBookFragment.newInstance(mQueryUserId, mIsUser);
                    mSharingDiaryBookFragment.setOnChildDragListener(new OnChildDragListener() {
                        @Override
                        public void listener(int startPosition, int endPosition) {
                            if (mDragListener != null) {
                                mDragListener.listener(startPosition, endPosition);
                            }
                        }
                    });
                    return mSharingDiaryBookFragment;

                case 2:
                    DraftFragment mDraftFragment = DraftFragment.newInstance();
                    mDraftFragment.setOnChildDragListener(new OnChildDragListener() {
                        @Override
                        public void listener(int startPosition, int endPosition) {
                            if (mDragListener != null) {
                                mDragListener.listener(startPosition, endPosition);
                            }
                        }
                    });
                    return mDraftFragment;

                // Positions beyond the draft tab fall back to a diary book page.
                default:
                    DiaryBookChildFragment defaultFragment = DiaryBookChildFragment.newInstance(mQueryUserId, mIsUser);
                    defaultFragment.setOnChildDragListener(new OnChildDragListener() {
                        @Override
                        public void listener(int startPosition, int endPosition) {
                            if (mDragListener != null) {
                                mDragListener.listener(startPosition, endPosition);
                            }
                        }
                    });
                    return defaultFragment;
            }
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
