/*
 * Shows one shared diary book as a two-tab pager, with the add-diary button, a white overlay and
 * bus-driven state. onCreate reads the book, the book list and flags from the Intent, converts the
 * book into the older entity type for the second tab, builds the pager and then subscribes to
 * three event streams. The adapter hands each tab's fragment a Bundle taken from these fields, so
 * the fields must be filled before initView runs. mBookId starts as the shown book's id, can be
 * replaced by a DiaryBookEvent, and is passed on when the add button opens the diary editor.
 * onDestroy unsubscribes all three streams.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.DiaryBookDetailFragment;
import com.evrovex.diary.fragment.ShareOnlineDiaryListFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.rx.CloseBookEvent;
import com.evrovex.diary.utils.rx.DiaryBookEvent;
import com.evrovex.diary.utils.rx.EditShareDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ShowWhiteEvent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ShareDiaryBookDetailActivity extends SwipeBaseActivity implements View.OnClickListener {
    @Bind(R.id.viewpager)
    SViewPager mViewPager;
    @Bind(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @Bind(R.id.add_diary)
    ImageView mAddDiary;
    @Bind(R.id.white_fg)
    ImageView mWhiteFg;

    private Context mContext;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Tab titles, filled in initView; their length sets the adapter's page count.
     */
    private String[] mTagList = new String[2];
    private TabFragmentAdapter mTabFragmentAdapter;
    private String mQueryUserid;
    private boolean mIsUser;
    private Subscription mShowFgSub;
    private Subscription mUpdateBookSub;
    private Subscription mExitBookSub;
    /**
     * Becomes null when the Intent carries no diary_book, and that null then reaches the editor
     * opened by the add button.
     */
    private String mBookId;
    /**
     * Same book as mDiaryBook, rebuilt as a DiaryBookEntity.DataBean because the second tab's
     * fragment receives that type.
     */
    private DiaryBookEntity.DataBean mOldDiaryBook;
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mDiaryBook;
    private List<SharingDiaryBookEntity.DataBean.ComAlbumBean> mBookList = new ArrayList<>();
    private boolean is_share;

    /**
     * Icons indexed by tab position, in step with mTagList.
     */
    private int[] tabIcons = {
            R.drawable.diary_tab_2_selector,
            R.drawable.diary_tab_1_selector
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail1);
        ButterKnife.bind(this);

        mContext = this;

        mIsUser = getIntent().getBooleanExtra("is_user", false);
        // Unchecked cast of a Serializable extra; it is null if the extra is absent, and that null
        // is put in page 0's Bundle unchanged.
        mBookList = (List<SharingDiaryBookEntity.DataBean.ComAlbumBean>) getIntent().getSerializableExtra("booklist");
        mDiaryBook = (SharingDiaryBookEntity.DataBean.ComAlbumBean) getIntent().getSerializableExtra("diary_book");
        is_share = getIntent().getBooleanExtra("is_share", false);
        if (null != mDiaryBook) {
            mBookId = mDiaryBook.albumId;
            // Copies the shared book's id, image, cover, name and diary count; the remaining
            // arguments are fixed literals.
            mOldDiaryBook = new DiaryBookEntity.DataBean(mDiaryBook.albumId, mDiaryBook.albumImgUrl, mDiaryBook.albumImgName,
                    mDiaryBook.coverId, mDiaryBook.albumName, "", mDiaryBook.diaryNum, "1", "");
        }
        mQueryUserid = getIntent().getStringExtra("userid");


        // Runs after the Intent fields are set, because the adapter builds its Bundles from them.
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the layout draw under the status bar on KitKat and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initRxBus();
    }

    /**
     * Each handler changes views or finishes the activity, so delivery is moved to the main
     * thread.
     */
    private void initRxBus() {
        mShowFgSub = RxBus.getInstance().toObserverable(ShowWhiteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEhiteFg);
        mUpdateBookSub = RxBus.getInstance().toObserverable(DiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::changeBookid);
        mExitBookSub = RxBus.getInstance().toObserverable(EditShareDiaryBookEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(d -> {
                    // Only an event with type 3 closes this screen; any other type is ignored.
                    if (null != d && d.type == 3) {
                        finish();
                    }
                });
    }

    private void changeBookid(DiaryBookEvent bookEvent) {
        // Later add-diary clicks create the diary in this album instead of the one from the
        // Intent.
        this.mBookId = bookEvent.bean.albumId;
    }

    private void showEhiteFg(ShowWhiteEvent whiteEvent) {
        // isShow true shows the white overlay; false removes it from layout with GONE.
        if (whiteEvent.isShow) {
            mWhiteFg.setVisibility(View.VISIBLE);
        } else {
            mWhiteFg.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTagList[0] = getString(R.string.time_zhou);
        mTagList[1] = getString(R.string.diary_books);

        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mViewPager);

        mTabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabFragmentAdapter);
        // Counts a view each time the tab changes, but only when a book was passed in; page 0 logs
        // "bookshow" and page 1 logs "timeshow".
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (null != mDiaryBook) {
                    if (currentItem == 0) {
                        StatisticsUtils.StatisticsFour("bookshow", mDiaryBook.albumId, 0);
                    } else if (currentItem == 1) {
                        StatisticsUtils.StatisticsFour("timeshow", mDiaryBook.albumId, 0);
                    }
                }
            }
        });

        // When the queried user is someone other than the signed-in user, the screen opens on page
        // 1 and the add button is hidden. An empty or missing userid, or the user's own id, keeps
        // page 0 and the button.
        if (!TextUtils.isEmpty(mQueryUserid) && !mQueryUserid.equals(SPUtils.getUserId())) {
            mViewPager.setCurrentItem(1);
            mAddDiary.setVisibility(View.GONE);
        }

        mAddDiary.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts a CloseBookEvent on Back, then still passes the key to super, so normal back
        // handling goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxBus.getInstance().post(new CloseBookEvent());
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_diary:
                // Type 3 together with the current mBookId asks the editor to create a new diary
                // in this book.
                Intent intent = new Intent(mContext, CreateOrModifyDiaryActivity.class);
                intent.putExtra("type", 3);// 创建日记
                intent.putExtra("diary_book_id", mBookId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each bus subscription so that events posted after destruction no longer reach
        // this activity's views or call finish.
        if (mShowFgSub != null && !mShowFgSub.isUnsubscribed()) mShowFgSub.unsubscribe();
        if (mUpdateBookSub != null && !mUpdateBookSub.isUnsubscribed()) mUpdateBookSub.unsubscribe();
        if (mExitBookSub != null && !mExitBookSub.isUnsubscribed()) mExitBookSub.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page is timed only while it is in the
        // foreground.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    /**
     * Two pages backed by fragments; each page is built on demand from the activity's fields at
     * that moment.
     */
    private class TabFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mTagList.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Inflates a tab view only when there is no recycled view to reuse; title, 15sp text
            // size and icon are set again in either case.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.book_tab, container, false);
            }
            TextView timebook = (TextView) convertView.findViewById(R.id.name);
            timebook.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            timebook.setText(mTagList[position]);

            ImageView icon = (ImageView) convertView.findViewById(R.id.image);
            icon.setImageResource(tabIcons[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Page 0 gets the list fragment, with the user id, the is_user flag, the shared book
            // and the full book list.
            if (position == 0) {
                ShareOnlineDiaryListFragment diaryListFragment = ShareOnlineDiaryListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putBoolean("isuser", mIsUser);
                bundle.putSerializable("diarybook", mDiaryBook);
                bundle.putSerializable("booklist", (Serializable) mBookList);
                diaryListFragment.setArguments(bundle);
                return diaryListFragment;
            } else {
                // Every position other than 0 gets the book detail fragment, with the converted
                // book and the is_share flag.
                DiaryBookDetailFragment diaryBookDetailFragment = DiaryBookDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("userid", mQueryUserid);
                bundle.putSerializable("diarybook", mOldDiaryBook);
                bundle.putBoolean("is_share", is_share);
                diaryBookDetailFragment.setArguments(bundle);
                return diaryBookDetailFragment;
            }
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed on a data refresh,
         * so each page is rebuilt from current fields.
         */
        @Override
        public int getItemPosition(Object object) {
            //这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED，
            //表示数据没变化不用更新.notifyDataChange的时候重新调用getViewForPage
            return PagerAdapter.POSITION_NONE;
        }
    }
}
