/*
 * Lets the user choose a diary book cover. It fetches covers from the server and shows them both
 * as a horizontal thumbnail strip and as a full-size pager, keeping the two in step through the
 * shared index mSelectItem. onCreate must read the intent extras before requestData, because the
 * load uses mDiaryBookCoverId to preselect the book's current cover. Confirm either hands the
 * chosen cover back to the caller as the activity result, or, for a shared book, sends it to the
 * server and posts an UpdateSharingDiaryCoverEvent on success.
 */
package com.evrovex.diary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryBookCoverAdapter;
import com.evrovex.diary.fragment.BookCoverImgFragment;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DairyCoverEntity;
import com.evrovex.diary.utils.CommonUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.MD5Utils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateSharingDiaryCoverEvent;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryBookCoverActivity extends SwipeBackActivity {

    private static final String TAG = "DiaryBookCoverActivity";
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Both the thumbnail adapter and the pager adapter read this list directly, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<DairyCoverEntity.DataBean.CoverListBean> mListData = new ArrayList<>();
    /**
     * Index into mListData of the chosen cover. It is written by thumbnail taps, pager swipes and
     * an added custom image, and read when confirming.
     */
    private int mSelectItem;
    private DiaryBookCoverAdapter mAdapter;
    private boolean mIsUnlock;
    /**
     * These request parameters never change, so every load, including a reload, asks getDiaryCover
     * for the same page and count.
     */
    private int page = 1;
    private int count = 50;
    private FragmentPagerAdapter adapter;
    private String mCropUrl;
    private Context mContext;
    /**
     * Request code that onActivityResult checks before treating a result as a cropped custom
     * image.
     */
    private static final int CHOOSE_PIC = 1;//选择照片
    private boolean mIsSharingDiaryBook;
    private String mSharingDiaryBookId;
    private String mDiaryBookCoverId;
    private String score;
    /**
     * Kept so onDestroy can cancel a cover load that is still running.
     */
    private Subscription mCoverSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_book_cover);
        ButterKnife.bind(this);
        mContext = this;
        getExtras();
        initUI();
        initRecyclerView();
        requestData();

    }

    private void initRecyclerView() {
        // A thumbnail tap only moves the pager. The pager's page listener then updates the
        // adapter's highlight and redraws it, so the tap handler does not notify the adapter
        // itself.
        mAdapter = new DiaryBookCoverAdapter(this, score, mListData, new DiaryBookCoverAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                mSelectItem = position;
                mViewPager.setCurrentItem(position);
            }
        });
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initUI() {
        title.setText(getString(R.string.edit_cover));
        rightText.setText(getString(R.string.confirm));
        rightText.setVisibility(View.VISIBLE);
        // Reload reruns the same request; the button is shown only after a failed load.
        tvReload.setOnClickListener(v -> requestData());
    }

    private void getExtras() {
        // The cover id picks the initial selection, the sharing flag chooses which confirm path
        // runs, and diary_book_id is used only on the sharing path, as albumid.
        mDiaryBookCoverId = getIntent().getStringExtra("diary_book_cover_id");
        mIsSharingDiaryBook = getIntent().getBooleanExtra("is_sharing_diary_book", false);
        mSharingDiaryBookId = getIntent().getStringExtra("diary_book_id");
    }

    private void requestData() {
        // The pending dialog is dismissed in both the success and the error callback, so it never
        // outlives the request.
        AlertDialog alertDialog = DialogShower.showPending(this);
        mCoverSubscription = RetrofitHelper.getDiaryApi().getDiaryCover(page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    tvReload.setVisibility(View.GONE);
                    alertDialog.dismiss();
                    onCoverLoadSuccess(entity);
                }, throwable -> {
                    tvReload.setVisibility(View.VISIBLE);
                    alertDialog.dismiss();
                    CustomToask.showNotNetworkToast();
                    throwable.printStackTrace();
                });
    }

    private void onCoverLoadSuccess(DairyCoverEntity entity) {
        // Data is applied only when busCode is "0" and the cover list is non-empty. An empty list
        // leaves the earlier covers and pager as they were, and any other busCode shows reMsg
        // instead.
        if ("0".equals(entity.getData().getBusCode())) {
            if (CommonUtils.isNotEmptyCollection(entity.getData().getCoverList())) {
                mListData.clear();
                mListData.addAll(entity.getData().getCoverList());
                int selectItem = 0;
                // Finds the book's current cover by id. For example, if the cover at index 2 has
                // mDiaryBookCoverId as its id, selectItem becomes 2; if no id matches, the first
                // cover stays selected.
                for (int i = 0; i < mListData.size(); i++) {
                    if (TextUtils.equals(mDiaryBookCoverId, mListData.get(i).getId())) {
                        selectItem = i;
                        break;
                    }
                }
                mIsUnlock = entity.getData().isUnlock();
                // The unlock flag, the highlight index and the score are set on the thumbnail
                // adapter before notifying, so the redraw uses them.
                mAdapter.IS_UNLOCK = entity.getData().isUnlock();
                mAdapter.mSelectItem = selectItem;
                mAdapter.score = entity.getData().score;
                mAdapter.notifyDataSetChanged();
                setAdapter(selectItem);
            }
        } else {
            CustomToask.showToast(entity.getReMsg());
        }
    }

    private void setAdapter(int selectItem) {
        mRecyclerView.scrollToPosition(0);
        // A new pager adapter is built on each successful load. Each page is a
        // BookCoverImgFragment that receives its cover's image URL under "img".
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = BookCoverImgFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("img", mListData.get(position).getImgUrl());
                fragment.setArguments(bundle);
                return fragment;
            }

        };
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the activity's index, the thumbnail highlight and the strip's scroll
                // position following pager swipes.
                mSelectItem = position;
                mAdapter.mSelectItem = mSelectItem;
                mAdapter.notifyDataSetChanged();
                // Scrolls the thumbnail strip to the entry after the selected one.
                mRecyclerView.scrollToPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is attached, so a preselected page other than the first goes
        // through onPageSelected and sets mSelectItem.
        mViewPager.setCurrentItem(selectItem);
    }

    @OnClick({R.id.back, R.id.right_text})
    public void onViewClicked(View view) {
        // Back closes without setting a result; the confirm text runs confirm.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                confirm();
                break;
        }
    }

    private void confirm() {
        // With no covers loaded there is nothing to pick, so the user is prompted and nothing is
        // sent.
        if (mListData.size() == 0) {
            CustomToask.showToast(getString(R.string.please_choose_cover));
            return;
        }
        if (mIsSharingDiaryBook) {
            sharingDiary();
        } else {
            diary();
        }
    }

    private void sharingDiary() {
        // The cover is taken by mSelectItem, and its id, image URL and name are sent as form
        // fields together with the shared book id and the signed-in user id.
        DairyCoverEntity.DataBean.CoverListBean coverListBean = mListData.get(mSelectItem);
        if (coverListBean == null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("albumid", mSharingDiaryBookId);
        paramsMap.put("userid", SPUtils.getUserId());
        paramsMap.put("coverid", coverListBean.getId());
        paramsMap.put("albumimgurl", coverListBean.getImgUrl());
        paramsMap.put("albumimgname", coverListBean.getImgName());
        RetrofitHelper.getSharingDiaryBookApi()
                .updateDiaryBookCover(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingBookEntity -> {
                    // Success needs two checks: reCode "0" for the request and data.busCode "0"
                    // for the update. Each failure shows its own message and keeps the screen
                    // open; on success the chosen cover is posted on RxBus before the screen
                    // closes.
                    if (TextUtils.equals("0", sharingBookEntity.reCode)) {
                        if (TextUtils.equals("0", sharingBookEntity.data.busCode)) {
                            CustomToask.showToast(getString(R.string.modification_success));
                            RxBus.getInstance().post(new UpdateSharingDiaryCoverEvent(coverListBean));
                            finish();
                        } else {
                            CustomToask.showToast(sharingBookEntity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(sharingBookEntity.reMsg);
                    }
                }, throwable -> {
                    // On a network error the screen stays open, so the user can confirm again.
                    throwable.printStackTrace();
                    CustomToask.showNotNetworkToast();
                });
    }

    private void diary() {
        // Logs a "bookpicuse" statistics event with the chosen cover's id. It then returns the
        // whole CoverListBean under "diary_book_cover_bean" with result code 0.
        StatisticsUtils.StatisticsFour("bookpicuse", mListData.get(mSelectItem).getId(), 0);
        Intent mIntent = new Intent();
        mIntent.putExtra("diary_book_cover_bean", mListData.get(mSelectItem));
        setResult(0, mIntent);
        Log.d(TAG, "diary: " + mListData.get(mSelectItem).getId());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, timing how long this screen is
        // visible.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a late response from running either callback
        // against this destroyed screen's views.
        if (mCoverSubscription != null && !mCoverSubscription.isUnsubscribed()) {
            mCoverSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a CHOOSE_PIC result with result code 2 is handled. Its "imageurl" extra is the
        // cropped image.
        if (requestCode == CHOOSE_PIC && resultCode == 2) {

            this.mCropUrl = data.getStringExtra("imageurl");

            String correctDiaryImageUrl = Utils.getCorrectDiaryImageUrl(mCropUrl, 0, 0,
                    false);

            // Builds a custom cover and appends it last. Its id is the MD5 of the crop URL, its
            // name is the custom_cover string, and its image URL is normalized. For example, with
            // 12 covers loaded, the new one lands at index 12 and becomes both the pager page and
            // the selection.
            mListData.add(new DairyCoverEntity.DataBean.CoverListBean(MD5Utils.encode(mCropUrl), mContext.getResources().getString(R.string.custom_cover), correctDiaryImageUrl, ""));
            adapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mListData.size() - 1);
            mSelectItem = mListData.size() - 1;
            mAdapter.notifyDataSetChanged();

        }

    }

}
