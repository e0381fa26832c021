/*
 * Shows one diary book as two tabbed pages: a diary list and a book detail view, both built from
 * the book, user id and book list passed in the intent. onCreate reads those extras before
 * initView, because the tab fragments and the other-user check depend on them. initRxBus then
 * subscribes to events that toggle a white overlay, change the book id used by the add button, or
 * close the screen after the book is edited. The add button opens ContainerActivity for the
 * current book, and the back key posts a CloseBookEvent.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.base.ContainerActivity;
import com.evrovex.diary.fragment.DiaryBookDetailFragment;
import com.evrovex.diary.fragment.OnlineDiaryListFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.StatusBarUtil;
import com.evrovex.diary.utils.rx.CloseBookEvent;
import com.evrovex.diary.utils.rx.DiaryBookEvent;
import com.evrovex.diary.utils.rx.EditDiaryBookEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.ShowWhiteEvent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DiaryBookDetailActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.viewpager)
    SViewPager mViewPager;
    @Bind(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @Bind(R.id.add_diary)
    ImageView mAddDiary;
    @Bind(R.id.white_fg)
    ImageView mWhiteFg;

    /**
     * One label per tab. Its length sets the tab count, and each index matches the same index in
     * tabIcons.
     */
    private String[] mTagList = new String[2];
    private TabFragmentAdapter mTabFragmentAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    private Context mContext;
    /**
     * Book id handed to the add-diary screen. It starts as the intent book's albumId and is
     * replaced by each DiaryBookEvent.
     */
    private String mBookId;
    private DiaryBookEntity.DataBean mDiaryBook;
    private String mQueryUserid;
    private List<DiaryBookEntity.DataBean> mBookList = new ArrayList<>();
    private int[] tabIcons = {R.drawable.diary_tab_2_selector,R.drawable.diary_tab_1_selector};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail1);
        ButterKnife.bind(this);
        mContext = this;
        // getSerializableExtra returns null when the extra is absent, and the fragment then
        // receives null under "booklist".
        mBookList = (List<DiaryBookEntity.DataBean>) getIntent().getSerializableExtra("booklist");
        mDiaryBook = (DiaryBookEntity.DataBean) getIntent().getSerializableExtra("diary_book");
        if (mDiaryBook != null) {
            mBookId = mDiaryBook.albumId;
        }
        mQueryUserid = getIntent().getStringExtra("userid");
        initView();
        initRxBus();
    }

    private void initRxBus() {
        // Each subscription is added to the inherited mSubList. Events are observed on the main
        // thread because their handlers change view visibility or finish the activity.
        mSubList.add(RxBus.getInstance().toObserverable(ShowWhiteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> showEhiteFg(event)));
        mSubList.add(RxBus.getInstance().toObserverable(DiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bookEvent -> changeBookid(bookEvent)));
        mSubList.add(RxBus.getInstance().toObserverable(EditDiaryBookEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onEditDiaryBook(event)));
    }

    private void onEditDiaryBook(EditDiaryBookEvent event) {
        finish();
    }

    private void changeBookid(DiaryBookEvent bookEvent) {
        // Later add-diary taps open the editor for this book instead of the one passed in the
        // intent.
        mBookId = bookEvent.bean.albumId;
    }

    private void showEhiteFg(ShowWhiteEvent event) {
        if (event.isShow) {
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
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Page 0 logs "bookshow" and page 1 logs "timeshow", each with the book's albumId;
                // nothing is logged when no book was passed.
                if (mDiaryBook != null) {
                    if (currentItem == 0) {
                        StatisticsUtils.StatisticsFour("bookshow", mDiaryBook.albumId, 0);
                    } else if (currentItem == 1) {
                        StatisticsUtils.StatisticsFour("timeshow", mDiaryBook.albumId, 0);
                    }
                }
            }
        });

        // A non-empty userid that differs from the signed-in user's id means another user's book.
        // That view opens on tab 1 with the add button hidden; an empty userid is treated as the
        // user's own book.
        if (!TextUtils.isEmpty(mQueryUserid) && !mQueryUserid.equals(SPUtils.getUserId())) {
            mViewPager.setCurrentItem(1);
            mAddDiary.setVisibility(View.GONE);
        }
        mAddDiary.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The close event is posted before the default handling finishes the activity.
            RxBus.getInstance().post(new CloseBookEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_diary) {
            Intent intent = new Intent(mContext, ContainerActivity.class);
            // Type 1 is passed along with the book id. mBookId is null if no book was passed and
            // no DiaryBookEvent has arrived.
            intent.putExtra("type", 1);
            intent.putExtra("diary_book_id", mBookId);
            mContext.startActivity(intent);
        }
    }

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
            // An existing tab view is reused when given, and only the label, its 15sp size and the
            // icon are reapplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.book_tab,
                        container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setText(mTagList[position]);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            imageView.setImageResource(tabIcons[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Only the list page at position 0 receives the book list; every other position gets
            // the detail fragment without it.
            if (position == 0) {
                OnlineDiaryListFragment tabFragment = OnlineDiaryListFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("userid", mQueryUserid);
                args.putSerializable("diarybook", mDiaryBook);
                args.putSerializable("booklist", (Serializable) mBookList);
                tabFragment.setArguments(args);
                return tabFragment;
            } else {
                DiaryBookDetailFragment tabFragment = DiaryBookDetailFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("userid", mQueryUserid);
                args.putSerializable("diarybook", mDiaryBook);
                tabFragment.setArguments(args);
                return tabFragment;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate its pages whenever the adapter is
            // notified, instead of keeping the existing fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is reapplied on every resume: transparent, with light-mode icons and a
        // white color.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.white);
    }
}
