/*
 * Shows the user's collected backgrounds in a four-column grid, fetched from the server page by
 * page into mListData, which the adapter is built on. Each response is converted on a pool thread
 * and appended on the main thread, and setNoData then switches between the empty layout and the
 * list. The right text toggles select-all by copying every loaded item into mBgSelectData, and the
 * counter updates through setDelNumTv. Deleting asks for confirmation, sends the selected ids, and
 * on success reloads from page 1 and posts a RefreshEvent.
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
import com.evrovex.diary.adapter.DiaryBgItem;
import com.evrovex.diary.adapter.ManagerCollectBgAdapter;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.newentity.BgCollectListEntity;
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

/**
 * 背景的收藏管理
 */

public class BgCollectManagerActivity extends SwipeBackActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.del_num)
    TextView mDelNumTv;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @Bind(R.id.tv_hint)
    TextView mHintView;
    @Bind(R.id.rl_del)
    View mDelRl;
    private Handler mHandler;
    /**
     * Handed to the adapter in initUI and never reassigned here; it is only cleared or appended
     * to, on the main thread.
     */
    private volatile ArrayList<DiaryBgItem> mListData = new ArrayList<>();
    private ManagerCollectBgAdapter mAdapter;
    /**
     * One-based page number sent to the server: refresh sets it to 1, load-more increments it, and
     * a failed request undoes the increment.
     */
    private int mPage = 1;
    /**
     * Sent as pageSize; a page with fewer items than this turns load-more off.
     */
    private int mCount = 50;

    //选中并有选中标志的数据
    public List<DiaryBgItem> mBgSelectData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        ButterKnife.bind(this);

        mHandler = new Handler();
        initUI();
        // Starts the first load from an empty list with mPage still at 1.
        mListData.clear();
        getOnlineData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标题栏上按钮和RecyclerView
     */
    private void initUI() {
        mTitle.setText(getString(R.string.my_bg));

        // onViewClicked compares this label with the literal 全选 to decide which way to toggle, so
        // the label text is the select-all state.
        mRightText.setText(com.evrovex.diary.R.string.all_select);

        mHintView.setText("选择您想要删除的背景");
        mRightText.setVisibility(View.VISIBLE);

        // Grey is the colour for nothing selected, the same one setDelNumTv(0) uses.
        mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));

        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mAdapter = new ManagerCollectBgAdapter(BgCollectManagerActivity.this, mListData);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the success handler then clears the old items
                // before adding the new ones.
                mPage = 1;
                getOnlineData();
            }

            @Override
            public void onLoadMore() {
                // If this request fails, the error handler decrements mPage again, so the next
                // load-more asks for the same page.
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
            case R.id.right_text://编辑操作 这里是加入全选
                if (mRightText.getText().equals("全选")) {
                    mRightText.setText("取消全选");
                    // With an empty list the label still flips to 取消全选 but the selection and
                    // counter stay as they were. With 3 loaded items the selection becomes those 3
                    // and the counter reads 删除(3).
                    if (mListData != null && mListData.size() > 0) {
                        // A copy is taken so that clearing mBgSelectData on deselect or after a
                        // delete does not empty mListData.
                        mBgSelectData = getListData();
                        mAdapter.notifyDataSetChanged();
                        setDelNumTv(mBgSelectData.size());
                    }
                } else {
                    mRightText.setText("全选");
                    mBgSelectData.clear();
                    mAdapter.notifyDataSetChanged();
                    setDelNumTv(0);
                }
                break;
            case R.id.rl_del://删除选中的背景贴纸
                deleteSticker();
                break;
        }
    }

    /**
     * 获取listData的副本
     */
    public ArrayList<DiaryBgItem> getListData() {
        ArrayList<DiaryBgItem> list = new ArrayList<>();
        list.addAll(mListData);
        return list;
    }

    /**
     * 获取收藏列表
     */
    private void getOnlineData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage + "");
        map.put("pageSize", mCount + "");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getDiaryApi().getCollectBgList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Bus code "0" is the only value treated as success; any other code takes the
                    // else branch.
                    if ("0".equals(entity.getBusCode())) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // Only page 1 replaces the list; later pages append to it.
                        if (mPage == 1) {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // With pageSize 50, a page of 30 items disables load-more, while a full
                        // page of 50 keeps it enabled.
                        if (entity.getBgList().size() < mCount) {
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // Items are converted off the main thread. The addAll and setNoData are
                        // posted back through mHandler, which was created on the main thread in
                        // onCreate, because they touch the list and views. The addAll comes first
                        // so that the notify sees the new items.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<DiaryBgItem> strings = transformData(entity.getBgList());
                                mHandler.post(() -> {
                                    mListData.addAll(strings);
                                    setNoData();
                                });
                            }
                        });
                    } else {
                        setNoData();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                }, e -> {
                    // Undoes the load-more increment; page 1 is left at 1, so a failed refresh
                    // still retries page 1.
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

    /**
     * Decides from mListData's size alone. The non-empty branch also calls notifyDataSetChanged,
     * and appended items reach the grid through that call.
     */
    private void setNoData() {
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

    /**
     * Runs on a pool thread and touches no views. It builds one DiaryBgItem per entry, in order,
     * from the entry's fields, with empty strings and false in the other constructor slots, and
     * resid fills two slots. An empty input gives an empty list.
     */
    private ArrayList<DiaryBgItem> transformData(List<BgCollectListEntity.DataBean> listDatas) {
        ArrayList<DiaryBgItem> data = new ArrayList<>();
        for (BgCollectListEntity.DataBean ListData : listDatas) {
            data.add(new DiaryBgItem("", "", ListData.bodyimg, "", ListData.download, ListData.footimg,
                    "", ListData.headimg, "", ListData.resid, ListData.resimg, "", "",
                    ListData.isnew, ListData.resname, ListData.resid, "", ListData.filesize, "", "",
                    "", false, false));
        }
        return data;
    }

    /**
     * 删除选中的背景
     */
    private void deleteSticker() {
        try {
            if (mBgSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            showDeleteDialog(() -> {
                Map<String, Object> map = new HashMap<>();
                List<String> ids = new ArrayList<>();
                // Takes the ids from the selection at the moment of confirming, not when the
                // dialog opened.
                for (int i = 0; i < mBgSelectData.size(); i++) {
                    ids.add(mBgSelectData.get(i).id);
                }
                map.put("code", ids);//收藏的文件id列表
                map.put("status", "4");//4勾选删除
                RequestBody body = JSONUtils.getEncryptRequestBody(map);//参数值加密
                RetrofitHelperNew.getDiaryApi().collectBg(body)//收藏或取消收藏接口
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            // The selection is emptied whether or not the server reports success.
                            mBgSelectData.clear();
                            if (entity.getBusCode().equals("0")) {
                                DBUtils.initBgData();
                                // Resets paging to page 1 with 50 items, so the reload replaces
                                // the list instead of appending to it.
                                mPage = 1;
                                mCount = 50;
                                getOnlineData();
                                // A RefreshEvent(true) goes out on RxBus for any subscriber to
                                // react to the deletion.
                                RxBus.getInstance().post(new RefreshEvent(true));
                                DBUtils.initBgData();
                                CustomToask.showToast(getString(R.string.delete_success));
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, e -> {
                            e.printStackTrace();
                        });
            });
        } catch (Exception e) {
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog(DialogConfirmListener listener) {
        BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(BgCollectManagerActivity.this,
                getResources().getString(R.string.confirm_delete_material),
                getString(R.string.cancel),
                getString(R.string.confirm));
        mConfirmDialog.show();
        mConfirmDialog.setClicklistener(new BottomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                listener.onConfirm();
                mConfirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                mConfirmDialog.dismiss();
            }
        });
    }

    /**
     * 删除选中的贴纸
     * 如果有选中的数量大于0就改变颜色，且更新数字
     */
    public void setDelNumTv(int num) {
        if (num > 0) {
            mDelRl.setBackgroundColor(Color.parseColor("#feaed6"));
            mDelNumTv.setText(String.format("删除(%d)", num));
        } else {
            mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
            mDelNumTv.setText(String.format("删除"));
        }
    }


    /**
     * Single callback that showDeleteDialog invokes when the user confirms.
     */
    private interface DialogConfirmListener {
        void onConfirm();
    }

}
