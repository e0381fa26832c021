/*
 * Shows one category of achievement badges, either sign-in streaks or accumulated works, as a
 * horizontally paged gallery and lets the user wear the badge that is on screen. onCreate reads
 * the category and a badge code from the intent, initView sets up the pager, and loadData fetches
 * the grades, fills mGradeList (the same list the adapter reads) and jumps to the requested badge.
 * Each page change or load passes the shown Grade to setUI, which fills the tips, the progress bar
 * and the select label. Tapping select runs wearMedal, which updates the worn badge locally and
 * announces it on RxBus.
 */
package com.evrovex.diary.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.GradeEntity.Grade;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.AchievementEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.ui.anim.GalleryPageTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AchievementDetailActivity extends BaseFragmentActivity {
    @Bind(R.id.root_layout)
    ConstraintLayout mRootLayout;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.view_pager_container)
    RelativeLayout mViewPagerContainer;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.tv_tip)
    TextView mTvTip;
    @Bind(R.id.tv_second_tip)
    TextView mTvSecondTip;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.tv_select)
    TextView mTvSelect;
    @Bind(R.id.tv_acquired_people)
    TextView mTvAcquiredPeople;

    private MyAdapter mAdapter;
    /**
     * This is the same list instance that is handed to MyAdapter, so it must be cleared and
     * refilled in place and never reassigned.
     */
    private List<Grade> mGradeList = new ArrayList<>();
    /**
     * Last page reported by onPageSelected; the swipe handling in dispatchTouchEvent steps from
     * this index.
     */
    private int mCurrentPosition;

    private String mCate;
    private String mId;
    /**
     * Code of the badge on screen, which wearMedal sends; it is set on each page change and after
     * each load.
     */
    private String mGradeCode;

    /**
     * x1 and y1 hold the last down position and x2 and y2 the last up position, which are compared
     * to detect a horizontal swipe.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏title
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        ButterKnife.bind(this);
        mCate = getIntent().getStringExtra("cate");
        mId = getIntent().getStringExtra("id");
        // A missing or empty "cate" falls back to "sign", so the background, the request and the
        // text layout all use the sign-in variant.
        if (TextUtils.isEmpty(mCate)) {
            mCate = "sign";
        }
        // initView must run first because the load callback uses mAdapter and mViewPager.
        initView();
        loadData();
    }

    private void initView() {
        // Any category other than "sign" gets the works background, which matches the else branch
        // in setUI.
        mRootLayout.setBackgroundResource(TextUtils.equals("sign", mCate) ? R.mipmap.sign_achievement_bg : R.mipmap.works_ahcievement_bg);
        mAdapter = new MyAdapter(this, mGradeList);
        mViewPager.setAdapter(mAdapter);
        // Keeping three neighbouring pages alive and turning off child clipping lets the badges on
        // either side stay visible beside the centred one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPagerContainer.setClipChildren(false);
        mViewPager.setClipChildren(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        // If getWidth returns 1080 and dip2px(150) returns 450, the pager is 630px wide, which
        // leaves 225px on each side for the adjacent pages.
        layoutParams.width = DiaryApplication.getWidth() - DensityUtil.dip2px(150);
        layoutParams.height = DensityUtil.dip2px(162);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageTransformer(true, new GalleryPageTransformer());
        // The list is still empty at this point; the first setUI call comes from loadData.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // Positions beyond the list are ignored, so no Grade is read before the data
                // arrives.
                if (checkGradeList(position)) {
                    mGradeCode = mGradeList.get(position).getGradeCode();
                    setUI(mGradeList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private boolean checkGradeList(int position) {
        return mGradeList != null && mGradeList.size() > 0 && position < mGradeList.size();
    }

    /**
     * A wearable value of 1 shows the choose label, 2 shows the worn label, and any other value
     * hides the label so the badge cannot be selected.
     */
    private void setUI(Grade grade) {
        if (grade.getWearable() == 1) {
            //可穿戴，显示选择按钮
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setText(getString(R.string.choose));
            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_select);
        } else if (grade.getWearable() == 2) {
            //已穿戴，显示已选按钮
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setText(getString(R.string.wore));
            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_unselected);
        } else {
            mTvSelect.setVisibility(View.GONE);
        }
        if (TextUtils.equals(mCate, "sign")) {
            mTvTip.setText(String.format(getString(R.string.continuous_sign_in_achievement_tip), grade.getSignNum()));
            if (grade.getReach()) {
                //已达成
                mTvSecondTip.setText(getString(R.string.has_finished));
                // A reached sign-in badge shows a full bar only when its wearable value is 0; when
                // it is wearable or worn, the bar is hidden.
                if (grade.getWearable() == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    setProgressBarAnimation(100);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }

            } else {
                //未达成，剩余天数
                mProgressBar.setVisibility(View.VISIBLE);
                mTvSecondTip.setText(String.format(getString(R.string.continuous_sign_in_achievement_remain_tip)
                        , grade.getRemainNum()));
                // Progress is the share of the streak already done: with signNum 30 and remainNum
                // 12, (30 - 12) / 30 * 100 gives 60 in float arithmetic, and the cast keeps the
                // whole part.
                int percent = (int) ((float) (grade.getSignNum() - grade.getRemainNum()) / grade.getSignNum()
                        .floatValue() * 100);
                setProgressBarAnimation(percent);
            }
        } else {
            //作品累计
            StringBuilder first = new StringBuilder();
            // Works badges put the work count and the like count on two lines of one tip.
            first.append(String.format(getString(R.string.total_works_achievement_tip1), grade.getWorkNum()))
                    .append("\n")
                    .append(String.format(getString(R.string.total_works_achievement_tip2), grade.getZanNum()));
            mTvTip.setText(first);

            if (grade.getReach()) {
                //已达成
                mTvSecondTip.setText(getString(R.string.has_finished));
                mProgressBar.setVisibility(View.GONE);
            } else {
                //未达成
                mProgressBar.setVisibility(View.GONE);
                mTvSecondTip.setText(String.format(getString(R.string.total_works_achievement_remain_tip),
                        grade.getGradeName()));
            }
        }
        // The holder count is shown for both categories.
        mTvAcquiredPeople.setText(String.format(getString(R.string.people_acquired_achievement), grade.getUserNum()));
    }

    /**
     * The animation starts from the bar's current value rather than from zero, so when the page
     * changes the bar slides from the previous badge's value to the new one over 800 ms.
     */
    private void setProgressBarAnimation(int percent) {
        ValueAnimator va = ValueAnimator.ofInt(mProgressBar.getProgress(), percent).setDuration(800);
        va.addUpdateListener(animation -> mProgressBar.setProgress((int) animation.getAnimatedValue()));
        va.start();
    }

    /**
     * The request is sent on the IO scheduler and the result is handled on the main thread,
     * because the handler changes views.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("cate", mCate);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getUserApi().getGradeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gradeEntity -> {
                    // Both reCode and busCode must pass; if either fails, its message is shown as
                    // a toast. An empty or null list leaves the screen as it was.
                    if (Utils.isServerAvailable(gradeEntity.getReCode())) {
                        if ("0".equals(gradeEntity.getBusCode())) {
                            if (gradeEntity.getGradeList() != null && gradeEntity.getGradeList().size() > 0) {
                                // The list is filled in place because the adapter holds a
                                // reference to it.
                                mGradeList.clear();
                                mGradeList.addAll(gradeEntity.getGradeList());
                                mAdapter.notifyDataSetChanged();

                                // Looks for the badge whose code equals the id from the intent; if
                                // none matches, the pager stays on its current item.
                                for (int i = 0; i < mGradeList.size(); i++) {
                                    if (TextUtils.equals(mGradeList.get(i).getGradeCode(), mId)) {
                                        //设置指定的成就徽章
                                        mGradeCode = mGradeList.get(i).getGradeCode();
                                        mViewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                                // This runs whether or not a match was found. It covers the case
                                // where no page change fires onPageSelected, for example when the
                                // match is at index 0 or there is no match.
                                mGradeCode = mGradeList.get(mViewPager.getCurrentItem()).getGradeCode();
                                setUI(mGradeList.get(mViewPager.getCurrentItem()));
                            }
                        } else {
                            CustomToask.showToast(gradeEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(gradeEntity.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sends the code of the shown badge; the local state changes only after both server checks
     * pass.
     */
    private void wearMedal() {
        Map<String, Object> params = new HashMap<>();
        params.put("gradeCode", mGradeCode);
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getUserApi().gradeChange(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseEntity -> {
                    if (Utils.isServerAvailable(baseEntity.getReCode())) {
                        if ("0".equals(baseEntity.getBusCode())) {
                            //将mGradeCode对应的徽章置为已穿戴(2)并通知
                            for (Grade grade : mGradeList) {
                                if (grade.getWearable() == 2) {
                                    grade.setWearable(1);
                                }
                            }
                            for (Grade grade : mGradeList) {
                                if (TextUtils.equals(mGradeCode, grade.getGradeCode())) {
                                    // The category is set on the grade before it is posted, so the
                                    // event carries it.
                                    grade.setCate(mCate);
                                    grade.setWearable(2);
                                    RxBus.getInstance().post(new AchievementEvent(grade));
                                    break;
                                }
                            }
                            // The label is changed here directly because setUI is not run again.
                            // The list entry already has wearable 2, so coming back to this page
                            // later shows the same label.
                            mTvSelect.setText(getString(R.string.wore));
                            mTvSelect.setBackgroundResource(R.mipmap.icon_achievement_unselected);
                        } else {
                            CustomToask.showToast(baseEntity.getBusMsg());
                        }
                    } else {
                        CustomToask.showToast(baseEntity.getReMsg());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageStart in onResume and onPageEnd in onPause mark when this screen is visible, keyed
        // by the class name.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Both the back arrow and the select label call this method through the binder's listeners,
     * and the switch tells them apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select:
                wearMedal();
                break;
        }
    }

    /**
     * Watches every touch before the child views get it and turns a mostly horizontal flick into a
     * one-page step.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                y2 = event.getY();
                // A swipe counts only when the vertical travel is under 80px and the horizontal
                // travel is over 120px. For example, down at (500, 300) and up at (350, 320) gives
                // a vertical travel of 20 and x1 - x2 = 150, so the pager moves to the next page.
                if (Math.abs(y2 - y1) < 80) {
                    if (x1 - x2 > 120) {
                        //左滑
                        if (mCurrentPosition + 1 < mGradeList.size()) {
                            mViewPager.setCurrentItem(mCurrentPosition + 1, true);
                        }
                    } else if (x1 - x2 < -120) {
                        //右滑
                        if (mCurrentPosition - 1 >= 0) {
                            mViewPager.setCurrentItem(mCurrentPosition - 1, true);
                        }
                    }
                }
                break;
        }
        // The event is always passed on, so the pager's own dragging and the buttons still receive
        // it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the full-screen flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Each page is one inflated image view built from the shared grade list, and that view also
     * serves as the page's key object.
     */
    static class MyAdapter extends PagerAdapter {
        private Context context;
        private List<Grade> gradeList;

        MyAdapter(Context context, List<Grade> gradeList) {
            this.context = context;
            this.gradeList = gradeList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return gradeList == null ? 0 : gradeList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The key returned by instantiateItem is the page view itself, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            // The view is not attached while inflating; it is added explicitly below and returned
            // as the key.
            View view = layoutInflater.inflate(
                    R.layout.item_achievement_image,
                    container, false);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            Grade grade = gradeList.get(position);
            ImageUtils.showSquare(context, grade.getImg(), iv_img);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }
    }
}
