/*
 * Shows a swipeable, full-screen set of diary pictures from a given start index and lets the user
 * delete them, returning the edited list to the caller. The list read from the intent is handed by
 * reference to the pager adapter, so removing a path in onClick changes what the adapter reports,
 * and notifyDataSetChanged then rebuilds the pages. The back button, the system back key and a
 * deletion that empties the list all finish with RESULT_OK and the current list under the "img"
 * extra.
 */
package com.evrovex.diary.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.fragment.PictureSlideFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;

import java.util.ArrayList;

public class ShowLargeImgActivity extends SwipeBaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.page)
    TextView mPage;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.title_layout)
    RelativeLayout titleLayout;
    private ArrayList<String> mImgList = new ArrayList<>();
    private int mPosition;
    private Boolean isDetail;
    private MyAdapter mAdapter;
    /**
     * Intent extra key for the smallest size the list may shrink to by deletion; it defaults to 1.
     */
    public static final String MIN_NUN = "min_num";

    private int mMinNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_large_img);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mImgList = getIntent().getStringArrayListExtra("img");
        mPosition = getIntent().getIntExtra("position", 0);
        isDetail = getIntent().getBooleanExtra("isDetail", false);
        mMinNum = getIntent().getIntExtra(MIN_NUN, 1);
        // Detail mode is read-only, so the delete button is removed from the layout.
        if (isDetail) {
            mDelete.setVisibility(View.GONE);
        }
        // The counter is one-based: start index 0 with three pictures reads "1/3".
        mPage.setText(mPosition + 1 + "/" + mImgList.size());

        mAdapter = new MyAdapter(getSupportFragmentManager(), mImgList);
        mViewpager.setAdapter(mAdapter);
        mViewpager.setCurrentItem(mPosition);
        // The limit equals the list size, so every page's fragment stays alive instead of being
        // destroyed off screen.
        mViewpager.setOffscreenPageLimit(mImgList.size());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected index so a later delete removes the picture on screen, and
                // refreshes the counter; for example, swiping to index 2 of 5 shows "3/5".
                mPosition = position;
                mPage.setText(mPosition + 1 + "/" + mImgList.size());
                mViewpager.setCurrentItem(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    @OnClick({R.id.back, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                intent.putExtra("img", mImgList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.delete:
                // Refuses the delete when the list is already at the minimum, so with the default
                // of 1 the last picture can't be removed; the toast text is formatted with that
                // minimum.
                if (mImgList.size() == mMinNum) {
                    CustomToask.showToast(getResources().getString(R.string.at_least_one_pic, mMinNum));
                    return;
                }
                final String item = mImgList.get(mPosition);
                // Removes by value, that is, the first string equal to the current one, from the
                // list that the adapter also holds.
                mImgList.remove(item);
                if (mImgList.size() == 0) {
                    Intent intent0 = new Intent();
                    intent0.putExtra("img", mImgList);
                    setResult(RESULT_OK, intent0);
                    finish();
                }

                // Because the adapter answers POSITION_NONE, this rebuilds every page; the index
                // and counter are then read back from the pager's current item.
                mAdapter.notifyDataSetChanged();
                mPosition = mViewpager.getCurrentItem();
                mPage.setText(mPosition + 1 + "/" + mImgList.size());
                break;
        }
    }

    /**
     * System back returns the edited list exactly as the back button does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("img", mImgList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one PictureSlideFragment per entry from the activity's own list instance, so
     * deletions show up on the next refresh.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> mImageList = new ArrayList<String>();

        public MyAdapter(FragmentManager fm, ArrayList<String> imgList) {
            super(fm);
            mImageList = imgList;
        }

        @Override
        public Fragment getItem(int position) {
            String path;
            // Entries containing a slash are used as given; the others are first passed through
            // Utils.getCorrectDiaryImageUrl with 0, 0 and false.
            if (mImageList.get(position).contains("/")) {
                path = mImageList.get(position);
            } else {
                path = Utils.getCorrectDiaryImageUrl(mImageList.get(position), 0, 0, false);
            }

            return PictureSlideFragment.newInstance(path);
        }


        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 返回PagerAdapter.POSITION_NONE，来强制viewpager刷新view
            return POSITION_NONE;
        }
    }
}
