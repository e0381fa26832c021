/*
 * Shows the stickers the user collected in a grid, pages through them from the server, lets the
 * user select some or all, and deletes the selection through the server. onCreate binds views,
 * builds the grid in initUI and fetches page 1; getOnlineData converts each response on a pool
 * thread and appends the items to mListData on the main thread, where setNoData chooses between
 * the grid and the empty layout. The selection lives in mStickerSelectData, which onViewClicked
 * fills with a copy of every loaded item or clears, and setDelNumTv shows its size on the delete
 * bar. deleteSticker sends the selected ids after a confirmation dialog and reloads from page 1 on
 * success.
 */
package com.evrovex.diary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.DiaryStickerItem;
import com.evrovex.diary.adapter.ManagerCollectStickerAdapter;
import com.evrovex.diary.bean.StickerDataBean;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.BottomConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickerManagerActivity extends SwipeBackActivity {
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.del_num)
    TextView mDelNumTv;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.tv_hint)
    View mHintView;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run there; the fetch
     * callback uses it to get back from the pool thread.
     */
    private Handler mHandler;
    private ManagerCollectStickerAdapter mAdapter;
    /**
     * Shared by reference with the adapter; the clears and the additions posted through mHandler
     * all run on the main thread, and volatile covers only the reference, not the list's contents.
     */
    private volatile ArrayList<DiaryStickerItem> mListData = new ArrayList<>();
    /**
     * One-based page asked for next; onLoadMore raises it before the request and the error
     * callback lowers it again.
     */
    private int mPage = 1;
    /**
     * Page size sent as pageSize, and also the threshold that decides whether more pages may
     * exist.
     */
    private int mCount = 200;
    /**
     * Items chosen for deletion; select-all replaces it with a copy of mListData rather than the
     * list itself, so clearing the selection never empties the grid.
     */
    public List<DiaryStickerItem> mStickerSelectData = new ArrayList<>();
    @Bind(R.id.rl_del)
    View mDelRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        // bind needs the content view set on the previous line, otherwise its required lookups
        // fail.
        ButterKnife.bind(this);
        // mHandler and initUI must be ready before getOnlineData, because its callbacks post
        // through mHandler and use mRecyclerView and mAdapter.
        mHandler = new Handler();
        initUI();
        mListData.clear();
        getOnlineData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking keyed by class name; onPause ends the same page, so the two calls
        // stay paired.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initUI() {
        mTitle.setText(getString(R.string.my_paster));
        mRightText.setText(R.string.all_select);
        mRightText.setVisibility(View.VISIBLE);
        mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
        // Four columns; the adapter gets mListData itself, so appending to the list and notifying
        // the adapter is enough to show new items.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mAdapter = new ManagerCollectStickerAdapter(this, mListData);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getOnlineData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before fetching, and a failed fetch steps it back so the same
                // page is asked for again: from page 2 a failed load-more requests 3, falls back
                // to 2, and the next load-more requests 3 again.
                mPage++;
                getOnlineData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.back, R.id.right_text, R.id.rl_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                // The branch depends on the button's current label. The first branch flips the
                // label and selects everything only when items are loaded, so with an empty list
                // the label changes but nothing is selected; the other branch empties the
                // selection and resets the delete bar to zero.
                if (mRightText.getText().equals("全选")) {
                    mRightText.setText("取消全选");
                    if (mListData != null && mListData.size() > 0) {
                        mStickerSelectData = getListData();
                        mAdapter.notifyDataSetChanged();
                        setDelNumTv(mStickerSelectData.size());
                    }
                } else {
                    mRightText.setText("全选");
                    mStickerSelectData.clear();
                    mAdapter.notifyDataSetChanged();
                    setDelNumTv(0);
                }
                break;
            case R.id.rl_del:
                deleteSticker();
                break;
        }
    }

    /**
     * Returns a new ArrayList holding the same item objects, so the selection and mListData can be
     * cleared or changed independently.
     */
    public ArrayList<DiaryStickerItem> getListData() {
        ArrayList<DiaryStickerItem> listData = new ArrayList<>();
        listData.addAll(mListData);
        return listData;
    }

    private void getOnlineData() {
        Map<String, String> map = new HashMap<>();
        // Both values go in as strings: page 1 with size 200 becomes page "1" and pageSize "200"
        // in the map that JSONUtils turns into the request body.
        map.put("page", "" + mPage);
        map.put("pageSize", "" + mCount);
        RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getCollectPasterList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A bus code of "0" marks success; both the load-more and refresh indicators
                    // are stopped because either kind of load may have started this call.
                    if ("0".equals(entity.getBusCode())) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // On page 1 the old items are dropped first, so a refresh or a reload
                        // after deleting replaces the grid instead of adding to it.
                        if (1 == mPage) {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // A short page means the end was reached: with mCount 200, a reply of 150
                        // items disables load-more, while exactly 200 keeps it on even if no
                        // further items exist.
                        if (entity.getResList().size() < mCount) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // converting the result runs off the main thread, the UI update goes back to it
                        ThreadPoolUtils.execute(() -> {
                            ArrayList<DiaryStickerItem> newListData = transformData(entity.getResList());
                            mHandler.post(() -> {
                                mListData.addAll(newListData);
                                setNoData();
                            });
                        });
                    } else {
                        // A non-zero bus code keeps what is already loaded, updates the empty view
                        // from it and turns load-more off.
                        setNoData();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                }, e -> {
                    // Undoes the increment from onLoadMore; page 1 is never lowered, so a failed
                    // refresh still points at page 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    setNoData();
                    e.printStackTrace();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    CustomToask.showNotNetworkToast();
                });
    }


    private void setNoData() {
        // An empty list hides the hint and the delete bar and shows the no-data state without its
        // refresh text; otherwise the adapter is notified here, which is what makes newly appended
        // items appear.
        if (mListData.size() == 0) {
            mHintView.setVisibility(View.GONE);
            mDelRl.setVisibility(View.GONE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setRefreshTextIsShow(false);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mDelRl.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    private ArrayList<DiaryStickerItem> transformData(List<StickerDataBean> langList){
        ArrayList<DiaryStickerItem> list = new ArrayList<>();
        for (StickerDataBean lang : langList) {
            // Each bean becomes an item with resid as its id, resname as its name and resimg for
            // both image arguments; the other strings are empty, the two int arguments are 0 and
            // the last flag is always true.
            DiaryStickerItem item = new DiaryStickerItem(lang.resid, "", "", lang.resname, "",
                    lang.resimg, lang.resimg, lang.discolor, 0, 0, lang.isDownload, true);
            list.add(item);
        }
        return list;
    }

    private void deleteSticker() {
        try {
            // With nothing selected, a toast is shown and neither the dialog nor a request
            // happens.
            if (mStickerSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            showDeleteDialog(() -> {
                Map<String, Object> map = new HashMap<>();
                List<String> codes = new ArrayList<>();
                // The request carries the id of every selected item, in selection order, under
                // code, together with status "4".
                for (int i = 0; i < mStickerSelectData.size(); i++) {
                    codes.add(mStickerSelectData.get(i).id);
                }
                map.put("code", codes);
                map.put("status", "4");
                RequestBody requestBody = JSONUtils.getEncryptRequestBody(map);
                RetrofitHelperNew.getDiaryApi().collectPaster(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // The selection is emptied whatever the bus code is, so after a failed
                            // delete the user must select again.
                            mStickerSelectData.clear();
                            if (entity.getBusCode().equals("0")) {
                                DBUtils.initStickerData();
                                // A successful delete reloads from page 1 with the full page size,
                                // which clears and refills mListData, and posts a RefreshEvent on
                                // RxBus for other subscribers.
                                mPage = 1;
                                mCount = 200;
                                getOnlineData();
                                RxBus.getInstance().post(new RefreshEvent(true));
                                DBUtils.initStickerData();
                                CustomToask.showToast(getString(R.string.delete_success));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, e -> {
                            // Network errors are only printed; the selection stays as it was and
                            // no toast appears.
                            e.printStackTrace();
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
        }
    }

    private void showDeleteDialog(DialogConfirmListener listener) {
        BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(StickerManagerActivity.this, getResources().getString(R.string.confirm_delete_material), getString(R.string.cancel), getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The listener runs before the dialog is dismissed; cancel only dismisses without
                // calling it.
                listener.onConfirm();
                mConfirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    public void setDelNumTv(int num) {
        // A positive count switches the delete bar to the highlight color and puts the count in
        // the label, so 3 gives a label ending in (3); zero or less restores the color set in
        // initUI and the bare label.
        if (num > 0) {
            mDelRl.setBackgroundColor(Color.parseColor("#feaed6"));
            mDelNumTv.setText(String.format("删除(%d)", num));
        } else {
            mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
            mDelNumTv.setText(String.format("删除"));
        }
    }

    /**
     * Callback passed to showDeleteDialog and run from its confirm handler.
     */
    private interface DialogConfirmListener {
        void onConfirm();
    }

}
