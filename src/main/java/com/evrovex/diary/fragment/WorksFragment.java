/*
 * Shows a user's works in three swipeable tabs: all works, diaries and notes. Each tab has a live
 * count in its title. Counts come first from the argument map, and later from event-bus messages
 * that set or shift them. `mTabList` is shared by the pager adapter, the title-strip adapter and
 * every event handler. Its order is always all, diary, note, so handlers can change entries by
 * index 0, 1 and 2. View setup must run in this order: read arguments, create the pager adapter,
 * build the tab list, build the indicator, then subscribe. The tab list and the subscriptions use
 * objects made by the earlier steps.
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
import com.evrovex.diary.listener.OnDragListener;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Logger;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.DelAttentionDiaryEvent;
import com.evrovex.diary.utils.rx.LoginEvent;
import com.evrovex.diary.utils.rx.RefreshAttentionEvent;
import com.evrovex.diary.utils.rx.ReleaseNoteEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.SaveDiaryEvent;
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

public class WorksFragment extends LazyFragment {

    /**
     * Argument keys for the bundle that newInstance builds and initViews reads. Only IS_USER is
     * public.
     */
    public static final String IS_USER = "is_user";
    private static final String USERID_KEY = "userid_key";
    private static final String NUM_MAP_KEY = "num_map_key";
    private static final String SOURCE_KEY = "source_key";

    private MagicIndicator mIndicatorView;
    private ViewPager mViewPager;
    /**
     * Holds exactly three entries once initTabList has run. The same list object is handed to
     * CategoryFragmentAdapter, so its getCount follows any change made here.
     */
    private List<TabBean> mTabList = new ArrayList<>();
    private OnDragListener mDragListener;
    private CategoryFragmentAdapter mAdapter;
    /**
     * Replaced by the map from the arguments in initViews. It becomes null when the bundle holds
     * no map under NUM_MAP_KEY.
     */
    private HashMap<String, Integer> mNumMap = new HashMap<>(6);
    private String mQueryUserId;
    /**
     * Compared with TabNumEvent.source, so only count updates tagged with this screen's source are
     * applied.
     */
    private int mSource;

    /**
     * Last known totals. initTabList copies them into the tab list, so a rebuilt view keeps the
     * numbers it already had.
     */
    private int mAllWorksNum;
    private int mDiaryNum;
    private int mNoteNum;

    private CommonNavigator mNavigator;

    /**
     * Every subscription except mTabNumSub outlives the view and is released only in onDestroy.
     * mTabNumSub is released in both onDestroyView and onDestroy.
     */
    private Subscription mReleaseNoteSub;
    private Subscription mSaveDiarySub;
    private Subscription mDelNoteSub;
    private Subscription mDelDiarySub;
    private Subscription mTabNumSub;
    private Subscription mLoginSub;

    private boolean mIsUser;//当前是否是用户自己

    /**
     * Packs the arguments into a Bundle instead of using constructor fields, so the framework can
     * restore them when it recreates the fragment. numMap is stored with putSerializable, so its
     * keys and values must be serializable.
     */
    public static WorksFragment newInstance(String queryUserId, HashMap<String, Integer>
            numMap, int source, boolean isUser) {
        Bundle bundle = new Bundle();
        bundle.putString(USERID_KEY, queryUserId);
        bundle.putSerializable(NUM_MAP_KEY, numMap);
        bundle.putInt(SOURCE_KEY, source);
        bundle.putBoolean(IS_USER, isUser);
        WorksFragment fragment = new WorksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTabNumSub != null && !mTabNumSub.isUnsubscribed()) {
            mTabNumSub.unsubscribe();
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_works, container, false);
        if (getArguments() != null) {
            mQueryUserId = getArguments().getString(USERID_KEY);
            mNumMap = (HashMap<String, Integer>) getArguments().getSerializable(NUM_MAP_KEY);
            mSource = getArguments().getInt(SOURCE_KEY);
            mIsUser = getArguments().getBoolean(IS_USER);
        }
        mIndicatorView = (MagicIndicator) rootView.findViewById(R.id.indicator_view);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The drag lambda reads mDragListener when a drag happens, not now. A listener set later
        // through setOnDragListener is still used by children that were created earlier.
        mAdapter = new CategoryFragmentAdapter(this.getChildFragmentManager(), this,
                mTabList, mQueryUserId, mIsUser, (fromPos, toPos) -> {
            if (mDragListener != null) {
                mDragListener.listener(fromPos, toPos);
            }
        });
        mViewPager.setAdapter(mAdapter);
        // initIndicator, called below, sets the limit to 1, so that is the value in effect once
        // this method returns.
        mViewPager.setOffscreenPageLimit(3);
        // Must follow the adapter's creation, because initTabList ends with
        // mAdapter.notifyDataSetChanged().
        initTabList();
        initIndicator();
        initRxBus();
        return rootView;
    }

    private void initTabList() {
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        // A missing map keeps the previous totals (0 on first load). A missing key in the map
        // counts as 0. When the view is rebuilt, the current tab values are kept.
        if (mNumMap != null && mTabList.isEmpty()) {
            // Worked example: the map {all_num=5, diary_num=3} gives tabs 5, 3 and 0, since
            // note_num is absent.
            mAllWorksNum = mNumMap.get("all_num") == null ? 0 : mNumMap.get("all_num");
            mDiaryNum = mNumMap.get("diary_num") == null ? 0 : mNumMap.get("diary_num");
            mNoteNum = mNumMap.get("note_num") == null ? 0 : mNumMap.get("note_num");
        } else if (!mTabList.isEmpty()) {
            // Reached on a view rebuild, when the list still holds its three entries from the
            // earlier build. Index order all, diary, note matches the adds below.
            mAllWorksNum = mTabList.get(0).getValue();
            mDiaryNum = mTabList.get(1).getValue();
            mNoteNum = mTabList.get(2).getValue();
        }
        // Rebuilding the entries, instead of editing them, fixes their order to 0 = all, 1 =
        // diary, 2 = note. The event handlers in initRxBus depend on that order.
        mTabList.clear();
        mTabList.add(new TabBean("all_num", mAllWorksNum));
        mTabList.add(new TabBean("diary_num", mDiaryNum));
        mTabList.add(new TabBean("note_num", mNoteNum));
        mAdapter.notifyDataSetChanged();
    }

    private void initIndicator() {
        mNavigator = new CommonNavigator(getContext());
        mNavigator.setLeftPadding(DensityUtil.dip2px(9));
        mNavigator.setRightPadding(DensityUtil.dip2px(5));
        mNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                final View commonNavView = LayoutInflater.from(context).inflate(R.layout.tab_top_new, null);
                final LinearLayout tabLayout = (LinearLayout) commonNavView.findViewById(R.id.tab_root_layout);
                final TextView tvName = (TextView) commonNavView.findViewById(R.id.nav_name);
                final TextView tvNum = (TextView) commonNavView.findViewById(R.id.nav_num);
                Utils.setZHFont(context, tvName, tvNum);
                switch (mTabList.get(index).getKey()) {
                    case "all_num":
                        tvName.setText(getString(R.string.all_works));
                        tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        break;
                    case "diary_num":
                        tvName.setText(getString(R.string.diary));
                        tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        break;
                    case "note_num":
                        tvName.setText(getString(R.string.note));
                        tvNum.setText(String.valueOf(mTabList.get(index).getValue()));
                        break;
                    // An unknown key leaves both text views with their layout defaults.
                    default:
                        break;
                }
                // Cached so that onLeave and onEnter can blend between the two colours during a
                // swipe.
                final int mSelectedColor = ContextCompat.getColor(context, R.color.diary_text59);
                final int mNormalColor = ContextCompat.getColor(context, R.color.diary_text58);
                titleView.setContentView(commonNavView);
                titleView.setPadding(DensityUtil.dip2px(5), 0, DensityUtil.dip2px(5), 0);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Fades from the selected colour toward the normal one as the tab is left.
                        // At leavePercent 0.5 the text is halfway between the two.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
                        tvName.setTextColor(color);
                        tvNum.setTextColor(color);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
                        tvName.setTextColor(color);
                        tvNum.setTextColor(color);
                    }
                });
                // A tap switches the pager. The bound helper then moves the title strip to match.
                titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no sliding indicator is drawn under the titles. Selection
                // shows only through the colour and selected-state changes above.
                return null;
            }
        });
        mIndicatorView.setNavigator(mNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator. These callbacks
        // drive onEnter, onLeave, onSelected and onDeselected.
        ViewPagerHelper.bind(mIndicatorView, mViewPager);
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Declared static and holding the host only weakly, so the adapter keeps no strong reference
     * to the fragment.
     */
    private static class CategoryFragmentAdapter extends FragmentPagerAdapter {
        private WeakReference<Fragment> mFragment;
        private List<TabBean> mTabs;
        private String mQueryUserId;
        private boolean mIsUser;
        private OnDragListener mDragListener;

        public CategoryFragmentAdapter(FragmentManager fm, Fragment fragment, List<TabBean> tabs,
                                       String queryUserId, boolean isUser, OnDragListener dragListener) {
            super(fm);
            mFragment = new WeakReference<>(fragment);
            mTabs = tabs;
            mQueryUserId = queryUserId;
            mIsUser = isUser;
            mDragListener = dragListener;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the host fragment has been garbage-collected.
            if (mFragment.get() == null) {
                Logger.e("mFragment ==null ?");
                return null;
            }
            WorksChildFragment allWorksFragment = null;
            WorksChildFragment diaryChildFragment = null;
            WorksChildFragment noteFragment = null;
            // Position 0 shows "all", 1 shows "diary" and 2 shows "note", matching the tab order.
            // Any other position falls back to "all". Each child forwards drag callbacks to the
            // listener passed in by WorksFragment.
            switch (position) {
                case 0:
                    allWorksFragment = WorksChildFragment.newInstance(mQueryUserId, "all", mIsUser);
                    allWorksFragment.setOnChildDragListener((fromPos, toPos) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(fromPos, toPos);
                        }
                    });
                    return allWorksFragment;
                case 1:
                    diaryChildFragment = WorksChildFragment.newInstance(mQueryUserId, "diary", mIsUser);
                    diaryChildFragment.setOnChildDragListener((fromPos, toPos) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(fromPos, toPos);
                        }
                    });
                    return diaryChildFragment;
                case 2:
                    noteFragment = WorksChildFragment.newInstance(mQueryUserId, "note", mIsUser);
                    noteFragment.setOnChildDragListener((fromPos, toPos) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(fromPos, toPos);
                        }
                    });
                    return noteFragment;
                default:
                    allWorksFragment = WorksChildFragment.newInstance(mQueryUserId, "all", mIsUser);
                    allWorksFragment.setOnChildDragListener((fromPos, toPos) -> {
                        if (mDragListener != null) {
                            mDragListener.listener(fromPos, toPos);
                        }
                    });
                    return allWorksFragment;
            }
        }

        @Override
        public int getCount() {
            // Reads the shared tab list, so the page count is 0 until initTabList fills it and 3
            // afterwards.
            return mTabs.size();
        }
    }

    private void initRxBus() {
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
                        // Events from another source change no counts, but both adapters are still
                        // notified below. A missing key in the event's map sets that tab to 0.
                        if (mSource == event.source) {
                            if (event.map != null) {
                                updateTabNum("all_num", event.map.get("all_num") == null ? 0
                                        : event.map.get("all_num"));
                                updateTabNum("diary_num", event.map.get("diary_num") == null ? 0
                                        : event.map.get("diary_num"));
                                updateTabNum("note_num", event.map.get("note_num") == null ? 0
                                        : event.map.get("note_num"));
                            }
                        }
                        // The navigator is notified so it rebuilds the title views with the new
                        // counts. mAdapter is also notified so the pager follows the list.
                        mNavigator.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                });

        // The other subscriptions live until onDestroy(), so a rebuilt view does not add them
        // again.
        if (mDelDiarySub != null) {
            // mDelDiarySub is the first of the long-lived subscriptions to be set. A non-null
            // value means all five already exist from an earlier view. Their handlers read
            // mNavigator when an event arrives, so they reach the navigator of the current view.
            return;
        }
        mDelDiarySub = RxBus.getInstance().toObserverable(RefreshAttentionEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshAttentionEvent -> {
                    // A RefreshAttentionEvent takes one from the diary tab and one from the all
                    // tab. For example, counts 5 and 3 become 4 and 2.
                    mTabList.get(1).setValue(mTabList.get(1).getValue() - 1);
                    mTabList.get(0).setValue(mTabList.get(0).getValue() - 1);
                    mNavigator.getAdapter().notifyDataSetChanged();
                }, Throwable::printStackTrace);

        mDelNoteSub = RxBus.getInstance().toObserverable(DelAttentionDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshAttentionEvent -> {
                    // A DelAttentionDiaryEvent takes one from the note tab (index 2) and one from
                    // the all tab.
                    mTabList.get(2).setValue(mTabList.get(2).getValue() - 1);
                    mTabList.get(0).setValue(mTabList.get(0).getValue() - 1);
                    mNavigator.getAdapter().notifyDataSetChanged();
                }, Throwable::printStackTrace);

        //保存日记
        mSaveDiarySub = RxBus.getInstance().toObserverable(SaveDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveDiaryEvent -> {
                    // A saved diary adds one to both the diary tab and the all tab.
                    mTabList.get(1).setValue(mTabList.get(1).getValue() + 1);
                    mTabList.get(0).setValue(mTabList.get(0).getValue() + 1);
                    mNavigator.getAdapter().notifyDataSetChanged();
                }, Throwable::printStackTrace);

        //印记便签
        mReleaseNoteSub = RxBus.getInstance().toObserverable(ReleaseNoteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(releaseNoteEvent -> {
                    // A released note adds to the all tab only, and only when emptyMsg is false.
                    // The note tab keeps its value.
                    if (!releaseNoteEvent.emptyMsg) {
                        mTabList.get(0).setValue(mTabList.get(0).getValue() + 1);
                        mNavigator.getAdapter().notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);

        mLoginSub = RxBus.getInstance().toObserverable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Counts are cleared only when this screen shows the user's own works and the
                    // event reports a logout.
                    if (mIsUser && !event.isLogin) {
                        updateTabNum("all_num", 0);
                        updateTabNum("diary_num", 0);
                        updateTabNum("note_num", 0);
                        mNavigator.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sets the value of every entry whose key equals key. It does nothing when the list is empty
     * or has no such key. The caller must notify the adapters before the change shows.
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
     * Can be called before or after the view exists, because the forwarding lambdas read this
     * field when a drag happens.
     */
    public void setOnDragListener(OnDragListener dragListener) {
        mDragListener = dragListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isUnsubscribed checks let this run safely after onDestroyView has already released
        // mTabNumSub. They also cover subscriptions that were never created.
        if (mTabNumSub != null && !mTabNumSub.isUnsubscribed()) {
            mTabNumSub.unsubscribe();
        }
        if (mDelNoteSub != null && !mDelNoteSub.isUnsubscribed()) {
            mDelNoteSub.unsubscribe();
        }

        if (mDelDiarySub != null && !mDelDiarySub.isUnsubscribed()) {
            mDelDiarySub.unsubscribe();
        }

        if (mSaveDiarySub != null && !mSaveDiarySub.isUnsubscribed()) {
            mSaveDiarySub.unsubscribe();
        }

        if (mReleaseNoteSub != null && !mReleaseNoteSub.isUnsubscribed()) {
            mReleaseNoteSub.unsubscribe();
        }

        if (mLoginSub != null && !mLoginSub.isUnsubscribed()) {
            mLoginSub.unsubscribe();
        }
    }
}
