/*
 * Shows recycle-bin diary entries passed in the intent as a swipeable pager of rotating images and
 * lets the user permanently delete the visible entry or restore it into a chosen diary book.
 * onCreate reads the list and start index, builds one ImageView per entry, and keeps
 * mCurrentPosition in step with the pager so the arrows and both actions work on the visible
 * entry. Delete goes through a confirmation dialog to dealDiary. Restore goes through checkData,
 * which fills mListDiaryBook from the local database or, when that is empty, from the server;
 * showShiftDialog then lets the user pick a book before dealDiary sends the request and closes the
 * activity on success.
 */
package com.evrovex.diary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.ShiftMyDiaryBookAdapter;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryBookTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.DiaryBookEntity;
import com.evrovex.diary.network.entity.MyDiaryEntity;
import com.evrovex.diary.network.entity.RecycleBinEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 回收站日记
 */

public class RecycleDiaryActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Operation types sent to the server as the type argument of dealDiary.
     */
    private static final String DELETE_DIARY = "delete";
    private static final String RECOVER_DIARY = "recover";
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.pre_img)
    ImageView preView;
    @Bind(R.id.next_img)
    ImageView nextView;
    @Bind(R.id.del_layout)
    LinearLayout del;
    @Bind(R.id.recovery_layout)
    LinearLayout recovery;
    ViewAdapter adapter;

    /**
     * Entries from the intent; entry i matches imageList view i and pager page i.
     */
    private volatile List<RecycleBinEntity.DataBean.DiaryListBean> beanList;
    private MyDiaryEntity.DataBean mDiaryBean;
    private List<View> imageList = new ArrayList<>();
    /**
     * Index of the visible page, written by the page listener and read by the arrows, delete and
     * restore.
     */
    private volatile int mCurrentPosition;
    private Context mContext;
    /**
     * Book chosen in the restore dialog; it starts as the first listed book each time the dialog
     * opens.
     */
    private DiaryBookTable mSelectDiaryBook;
    private List<DiaryBookTable> mListDiaryBook = new ArrayList<>();
    private String mDiaryBookId;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_diary);
        ButterKnife.bind(this);
        mContext = this;
        // The caller must put the entry list under "beanList"; it is cast and used without a
        // check.
        beanList = (List<RecycleBinEntity.DataBean.DiaryListBean>) getIntent().getSerializableExtra("beanList");
        position = getIntent().getIntExtra("position", 0);
        mCurrentPosition = position;
        // The page listener is registered only after initView, so arrow visibility for the
        // starting page is set here directly.
        judgePosition();
        initView();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //监听viewPager 当前位置
                mCurrentPosition = i;
                // Runs on every page change so each arrow hides when the pager reaches that end.
                judgePosition();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initView() {
        // Builds every page view up front; Glide loads each entry's render image into its view
        // asynchronously.
        for (int i = 0; i < beanList.size(); i++) {
            ImageView photoView = new ImageView(this);
            Glide.with(this).load(Utils.getCorrectDiaryImageUrl(beanList.get(i).
                    getRenderimg(), 0, 0, false)).into(photoView);
            imageList.add(photoView);
        }
        adapter = new ViewAdapter(imageList);
        viewPager.setAdapter(adapter);
        // The first argument asks the pager to draw its pages in reverse order while the rotating
        // transformer runs.
        viewPager.setPageTransformer(true, new RotatePageTransformer());
        // Set after the adapter so the index exists; for example a start position of 3 in a
        // five-entry list opens on the fourth entry.
        viewPager.setCurrentItem(position);
    }

    @OnClick({R.id.back, R.id.pre_img, R.id.next_img, R.id.del_layout, R.id.recovery_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.pre_img:
                // The previous arrow is hidden at index 0, and ViewPager clamps out-of-range
                // indexes anyway, so this stays within the pages.
                viewPager.setCurrentItem(mCurrentPosition - 1, true);
                break;
            case R.id.next_img:
                viewPager.setCurrentItem(mCurrentPosition + 1, true);
                break;
            case R.id.del_layout:
                showConfirmDialog();
                break;
            case R.id.recovery_layout:
                checkData();
                break;
        }
    }


    private void judgePosition() {
        // With five entries, index 0 hides the previous arrow and index 4 hides the next; a single
        // entry hides both.
        if (mCurrentPosition == 0) {
            preView.setVisibility(View.GONE);
        } else {
            preView.setVisibility(View.VISIBLE);
        }

        if ((beanList.size() - 1) == mCurrentPosition) {
            nextView.setVisibility(View.GONE);
        } else {
            nextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 弹出删除彻底删除的弹窗
     */
    private void showConfirmDialog() {
        final BottomConfirmDialog confirmDialog;
        confirmDialog = new BottomConfirmDialog(mContext, getString(R.string.delete_info), getString(R.string.cancel), getString(R.string.delete_confirm));
        confirmDialog.show();
        // The confirm action sends a delete with an empty album id, because no target book applies
        // to a delete.
        confirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dealDiary(DELETE_DIARY, "");
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 检查是否有相册数据
     */
    private void checkData() {
        // Entries from the server response whose albumId equals this id are left out of the
        // choices.
        mDiaryBookId = beanList.get(mCurrentPosition).getDiaryId();
        // Local cache of the user's diary books; only when it is empty is the list fetched from
        // the server.
        mListDiaryBook = DatabaseBusiness.getDiaryBookList(SPUtils.getUserId());
        if (mListDiaryBook.size() == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("queryuser", SPUtils.getUserId());
            RetrofitHelper.getDiaryApi().getDiaryBook(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            diaryBookListEntity -> {
                                // Only a reCode of "0" fills the list and opens the dialog; any
                                // other code shows nothing.
                                if ("0".equals(diaryBookListEntity.reCode)) {
                                    for (DiaryBookEntity.DataBean bean : diaryBookListEntity.data) {
                                        DiaryBookTable diaryBookTable = new DiaryBookTable(bean);
                                        // Each fetched book is saved locally, matched by albumId,
                                        // so a later restore can read the list from the database.
                                        DatabaseBusiness.updateOrCreateDiaryBook(diaryBookTable, "albumId", diaryBookTable.albumId);
                                        if (!diaryBookTable.albumId.equals(mDiaryBookId))
                                            mListDiaryBook.add(diaryBookTable);
                                    }
                                    showShiftDialog();
                                }
                            }, throwable -> {
                                // A request error shows the no-network toast and opens no dialog.
                                CustomToask.showNotNetworkToast();
                                throwable.printStackTrace();
                            });
        } else {
            showShiftDialog();
        }
    }

    private void showShiftDialog() {
        // With no books there is nowhere to restore to, so no dialog is shown.
        if (mListDiaryBook.isEmpty()) {
            return;
        }
        // Confirming without tapping an item restores into this first book.
        mSelectDiaryBook = mListDiaryBook.get(0);
        final Dialog dialog = new Dialog(mContext, R.style.myDialog);
        View view = View.inflate(mContext, R.layout.dialog_shift_diary, null);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The restore request uses whichever book was last tapped, or the first book if
                // none was tapped.
                dealDiary(RECOVER_DIARY, mSelectDiaryBook.albumId);
            }
        });
        XRecyclerView xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) xRecyclerView.getLayoutParams();
        // The grid has two columns, so more than four books means more than two rows; the list
        // height is then fixed at 301dp, otherwise the layout's own height stays.
        if (mListDiaryBook.size() > 4) {
            layoutParams.height = DensityUtil.dip2px(301);
            xRecyclerView.setLayoutParams(layoutParams);
        }

        xRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        xRecyclerView.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(15f), DensityUtil.dip2px(15f),
                DensityUtil.dip2px(15f), DensityUtil.dip2px(15f)));
        // Pull-to-refresh and load-more are turned off because the whole book list is already in
        // memory.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        ShiftMyDiaryBookAdapter adapter = new ShiftMyDiaryBookAdapter(((Activity) mContext), mListDiaryBook, new ShiftMyDiaryBookAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index) {
                // A tap only records the choice; the request is sent from the confirm button.
                mSelectDiaryBook = mListDiaryBook.get(index);
            }
        });
        dialog.setContentView(view);

        xRecyclerView.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * 删除或恢复日记（特殊状态）
     *
     * @param type          操作类型：delete 或 recover
     * @param selectAlbumId 恢复到的日记本 id，删除时为空
     */
    private void dealDiary(String type, String selectAlbumId) {
        // Acts on the entry at mCurrentPosition when the call is made; the request runs on the IO
        // scheduler and its result is handled on the main thread.
        RetrofitHelper.getDiaryApi().dealRecyccleDiary(SPUtils.getUserId(), selectAlbumId, type, beanList.get(mCurrentPosition).getDiaryId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if ("0".equals(bean.getReCode())) {
                        // A reCode of "0" means success: a toast is shown and the activity closes.
                        CustomToask.showToast(getString(R.string.operation_success));
                        finish();
                        viewPager.setCurrentItem(mCurrentPosition, true);
                    } else {
                        CustomToask.showToast(getString(R.string.operation_fail));
                    }
                }, throwable -> {
                    // Any request error shows the general network tip instead of the failure
                    // toast.
                    CustomToask.showToast(getString(R.string.net_tip1));
                });
    }

    @Override
    protected void onDestroy() {
        // Empties the page views and the entry list before the activity is torn down.
        imageList.clear();
        beanList.clear();
        super.onDestroy();
    }

    /**
     * Serves the prebuilt views in list order; pages are added to and removed from the container
     * but never rebuilt, so a view is reused when its page scrolls back in.
     */
    class ViewAdapter extends PagerAdapter {

        private List<View> datas;

        public ViewAdapter(List<View> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        public void setDatas(List<View> datas) {
            this.datas = datas;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Indexes the list directly, so it must hold at least getCount() views whenever the
            // pager asks for a page.
            View mChildView = datas.get(position);
            container.addView(mChildView);
            return mChildView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity check
            // matches a view to its page.
            return view == object;
        }
    }

    /**
     * 旋转滚动效果
     */
    class RotatePageTransformer implements ViewPager.PageTransformer {

        //移动过程中图片旋转角度
        private static final float MAX_ROTATION = 20.0f;

        @Override
        public void transformPage(View page, float position) {

            // The position is the page offset from the center: 0 is centered, -1 is one page left
            // and 1 is one page right. Outside that range the angle stays at 20 degrees either
            // way; inside it the angle scales linearly, for example 0.5 gives 10 degrees and -0.25
            // gives -5 degrees.
            if (position < -1) {
                rotate(page, -MAX_ROTATION);
            } else if (position <= 1) {
                rotate(page, MAX_ROTATION * position);
            } else {
                rotate(page, MAX_ROTATION);
            }
        }

        private void rotate(View page, float rotation) {
            // The pivot is the bottom center, so each page swings like a fan around the middle of
            // its lower edge.
            page.setPivotX(0.5f * page.getWidth());
            page.setPivotY(page.getHeight());
            page.setRotation(rotation);
        }
    }


}
