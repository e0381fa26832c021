/*
 * Shows a paged preview of a diary print order. The intent supplies a cover URL and a list of
 * diary images, each tall image is cut into page-sized crops whose URLs fill a list, and a
 * ViewPager shows one DiaryPreviewFragment per URL with a position counter. onCreate must read the
 * extras and build the URL list before the pager is set up, because the adapter and the counter
 * read that list. After layout, the page frame is resized to the print page ratio. When the print
 * flag is "1", the side hints and buttons change on each page to mark which side of a bound spread
 * is in view.
 */
package com.evrovex.diary.activity.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.fragment.DiaryPreviewFragment;
import com.evrovex.diary.lib.app.SwipeBaseActivity;
import com.evrovex.diary.network.newentity.ShopBgItemDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.QiniuUtils;
import com.evrovex.diary.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPreviewDiaryActivity extends SwipeBaseActivity {
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tv_page)
    TextView mPageTV;
    @Bind(R.id.rl_diary_parent)
    RelativeLayout mDiaryParentRL;
    @Bind(R.id.rl_bookbinding_hint)
    RelativeLayout mBookbindingHintRL;
    @Bind(R.id.tv_left_tips)
    View mLeftTipsView;
    @Bind(R.id.tv_right_tips)
    View mRightTipsView;
    @Bind(R.id.rl_left_button)
    View mLeftButtonView;
    @Bind(R.id.rl_right_button)
    View mRightButtonView;
    @Bind(R.id.img_left_button)
    View mLeftButtonImg;
    @Bind(R.id.img_right_button)
    View mRightButtonImg;
    // 预览的URL
    private List<String> mPreviewUrlList = new ArrayList<>();
    /**
     * Set from the "cover_url" extra and always the first entry of mPreviewUrlList.
     */
    private String mCoverUrl;
    /**
     * getExtras overwrites this with the "diary_list" extra, so the initial empty list is never
     * read.
     */
    private List<ShopBgItemDetailBean.DiaryBean> mDiaryList = new ArrayList<>();
    /**
     * Value of the "print_flag" extra; only "1" turns on the per-page spread hints, and any other
     * value, null included, gets the single-print layout.
     */
    private String mPrintFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_preview);

        // Views are bound before getExtras runs, so the layout is fully bound even on the error
        // path that finishes at once.
        ButterKnife.bind(this);

        // getExtras returns true when the data is unusable, after it has shown an error toast;
        // returning here keeps the setup below from running on a missing cover or list.
        if (getExtras()) {
            finish();
            return;
        }
        if (getIntent() != null) {
            mPrintFlag = getIntent().getStringExtra("print_flag");
        }

        // The URL list must be built first, because the adapter count and the initial counter text
        // read it inside initViewPager.
        initPreviewUrl();
        initViewPager();

        initBookbindingUI();
    }

    private void initBookbindingUI() {
        // Posted so it runs after the first layout pass, when getHeight in the else branch returns
        // the measured height instead of zero.
        mDiaryParentRL.post(new Runnable() {
            @Override
            public void run() {
                float width = DiaryApplication.getWidth();
                float height = DiaryApplication.getHeight();
                RelativeLayout.LayoutParams LPT = (RelativeLayout.LayoutParams) mDiaryParentRL
                        .getLayoutParams();
                // The print scale is used as height over width. A screen taller than that ratio
                // fits the page to the screen width less 58dp and derives the height; otherwise
                // the page keeps its laid-out height and derives the width. For example, with a
                // scale of 1.5 on a 1080x1920 screen, 1920/1080 is about 1.78, so the first branch
                // runs.
                if (height / width > Utils.getPrintDiaryPageScale()) {
                    int pageWidth = DiaryApplication.getWidth() - DensityUtil.dip2px(58);
                    int pageHeight = (int) (pageWidth * Utils.getPrintDiaryPageScale());
                    LPT.width = pageWidth;
                    LPT.height = pageHeight;
                    mDiaryParentRL.setLayoutParams(LPT);

                    // The side buttons get the page height so they line up with the resized page.
                    mLeftButtonView.getLayoutParams().height = pageHeight;
                    mLeftButtonView.requestLayout();

                    mRightButtonView.getLayoutParams().height = pageHeight;
                    mRightButtonView.requestLayout();
                } else {
                    int pageHeight = mDiaryParentRL.getHeight();
                    int pageWidth = (int) (pageHeight / Utils.getPrintDiaryPageScale());
                    LPT.width = pageWidth;
                    LPT.height = pageHeight;
                    mDiaryParentRL.setLayoutParams(LPT);

                    mLeftButtonView.getLayoutParams().height = pageHeight;
                    mLeftButtonView.requestLayout();

                    mRightButtonView.getLayoutParams().height = pageHeight;
                    mRightButtonView.requestLayout();
                }
            }
        });
    }

    private void initViewPager() {
        // This starting state matches what onPageSelected sets for position 0, which is not called
        // for the initial page.
        if (TextUtils.equals("1", mPrintFlag)) {
            mLeftTipsView.setVisibility(View.GONE);
            mRightTipsView.setVisibility(View.VISIBLE);
            mLeftButtonView.setVisibility(View.GONE);
            mRightButtonView.setVisibility(View.GONE);
            mLeftButtonImg.setVisibility(View.VISIBLE);
            mRightButtonImg.setVisibility(View.GONE);
            TextView printTypeTV = (TextView) findViewById(R.id.tv_print_type);
            printTypeTV.setText(R.string.print_diary_preview_tip);
        } else {
            TextView printTypeTV = (TextView) findViewById(R.id.tv_print_type);
            printTypeTV.setText(R.string.single_print_diary_preview_tip);
            mRightTipsView.setVisibility(View.VISIBLE);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mPreviewUrlList.size();
            }

            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                return DiaryPreviewFragment.newInstance(mPreviewUrlList.get(position), position);
            }
        };
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so the next and previous pages are
        // ready for a swipe.
        mViewPager.setOffscreenPageLimit(1);
        // The counter shows the current index over the last index, with the cover as 0; a cover
        // plus four crops starts at "0/4".
        mPageTV.setText("0/" + (mPreviewUrlList.size() - 1));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPageTV.setText(position + "/" + (mPreviewUrlList.size() - 1));
                // In print-flag mode page 0 is the cover. After it, odd positions show the right
                // tips with the left button, and even positions show the left tips with the right
                // button, so the two layouts alternate as pages turn.
                if (TextUtils.equals("1", mPrintFlag)) {
                    if (position == 0) {
                        mLeftTipsView.setVisibility(View.GONE);
                        mRightTipsView.setVisibility(View.VISIBLE);
                        mLeftButtonView.setVisibility(View.GONE);
                        mRightButtonView.setVisibility(View.GONE);
                        mLeftButtonImg.setVisibility(View.VISIBLE);
                        mRightButtonImg.setVisibility(View.GONE);
                    } else if (position % 2 == 0) {
                        mLeftTipsView.setVisibility(View.VISIBLE);
                        mRightTipsView.setVisibility(View.GONE);
                        mLeftButtonView.setVisibility(View.GONE);
                        mRightButtonView.setVisibility(View.VISIBLE);
                        mLeftButtonImg.setVisibility(View.GONE);
                        mRightButtonImg.setVisibility(View.VISIBLE);
                    } else {
                        mLeftTipsView.setVisibility(View.GONE);
                        mRightTipsView.setVisibility(View.VISIBLE);
                        mLeftButtonView.setVisibility(View.VISIBLE);
                        mRightButtonView.setVisibility(View.GONE);
                        mLeftButtonImg.setVisibility(View.VISIBLE);
                        mRightButtonImg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPreviewUrl() {
        // Cleared first so the list holds exactly the cover followed by the crops of the current
        // mDiaryList.
        mPreviewUrlList.clear();
        mPreviewUrlList.add(mCoverUrl);
        for (ShopBgItemDetailBean.DiaryBean diaryBean : mDiaryList) {
            // Null entries and entries with a zero height or width are skipped before the slice
            // arithmetic below uses their sizes.
            if (diaryBean == null || diaryBean.diaryheight == 0 || diaryBean.diarywidth == 0) {
                continue;
            }
            // 日记图片的高度，也就是压缩的size
            int diaryHeight = (int) (diaryBean.diarywidth * Utils.getPrintDiaryPageScale());
            // Number of full page-height slices. For example, a width of 1000 with a scale of 1.5
            // gives slices of 1500; a height of 4000 then gives a count of 2, slices starting at 0
            // and 1500, and a remainder of 1000.
            int count = diaryBean.diaryheight / diaryHeight;
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(diaryBean.diaryimg)) {
                    String diaryUrl = diaryBean.diaryimg;
                    // Relative paths get the app's referer host as a prefix. URLs that already
                    // contain imageMogr2 get no crop parameters, so every slice of such an image
                    // uses the same URL.
                    if (!diaryBean.diaryimg.contains("http")) {
                        diaryUrl = DiaryApplication.referer + "/" + diaryUrl;
                    }
                    if (!diaryBean.diaryimg.contains("imageMogr2")) {
                        // The crop arguments passed are the image width, the slice height, 0, and
                        // the slice's top offset, diaryHeight * i.
                        diaryUrl += QiniuUtils.getNewCorpParams(
                                diaryBean.diarywidth, diaryHeight, 0,
                                diaryHeight * i, DiaryApplication.mImgParam);
                    }
                    mPreviewUrlList.add(diaryUrl);
                }
            }
            // A leftover strip more than 2 pixels tall adds one more page, starting right after
            // the last full slice; in the example above the 1000-pixel remainder adds a crop from
            // offset 3000. A remainder of 2 or less is dropped.
            if (diaryBean.diaryheight % diaryHeight > 2 && !TextUtils.isEmpty(diaryBean.diaryimg)) {
                String diaryUrl = diaryBean.diaryimg;
                if (!diaryBean.diaryimg.contains("http")) {
                    diaryUrl = DiaryApplication.referer + "/" + diaryUrl;
                }
                if (!diaryBean.diaryimg.contains("imageMogr2")) {
                    diaryUrl += QiniuUtils.getNewCorpParams(
                            diaryBean.diarywidth, diaryHeight, 0,
                            diaryBean.diaryheight - (diaryBean.diaryheight % diaryHeight),
                            DiaryApplication.mImgParam);
                }
                mPreviewUrlList.add(diaryUrl);
            }
        }
    }

    private boolean getExtras() {
        // Both extras are required: an empty cover URL, a missing list or an empty list each count
        // as a data error.
        mCoverUrl = getIntent().getStringExtra("cover_url");
        mDiaryList = (List<ShopBgItemDetailBean.DiaryBean>) getIntent().getSerializableExtra("diary_list");
        if (TextUtils.isEmpty(mCoverUrl) || mDiaryList == null || mDiaryList.size() == 0) {
            CustomToask.showToast(getString(R.string.data_error));
            return true;
        }
        return false;
    }

    /**
     * Bound by ButterKnife to the back icon; it only finishes the activity and sets no result.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the class name, and onPause ends the same key, so the
        // two calls must stay paired.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
}
