/*
 * Shows the user's brand stickers in a four-column grid loaded from the server in pages of mCount,
 * and lets the user select all of them and delete the selection after a confirm dialog.
 * getOnlineData drives loading: each response is converted on a pool thread, then appended to
 * mListData on the main thread, and setNoData switches between the empty layout and the list with
 * its hint and delete bar. mStickerSelectData holds the current selection, and the delete bar's
 * colour and label follow its size through setDelNumTv. After a successful delete the list reloads
 * from page 1 and RxBus events are posted for other subscribers.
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
import com.evrovex.diary.adapter.ManagerBrandStickerAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.db.DBUtils;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.RefreshEvent;
import com.evrovex.diary.utils.rx.RefreshPayBranchEvent;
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

public class BrandStickerManagerActivity extends SwipeBackActivity {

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
    View mHintView;
    @Bind(R.id.rl_del)
    View mDelRl;
    private ManagerBrandStickerAdapter mAdapter;
    private Handler mHandler;
    /**
     * The adapter receives this same instance in initUI, so the list is only changed in place
     * (clear, addAll) and never reassigned.
     */
    private volatile ArrayList<DiaryStickerItem> mListData = new ArrayList<>();
    /**
     * The page number starts at 1. Load-more increments it before the request, and a failed
     * request steps it back.
     */
    private int mPage = 1;
    /**
     * Page size sent as pageSize. A response shorter than this marks the last page.
     */
    private int mCount = 200;
    /**
     * Replaced by a fresh copy on select all, cleared on deselect and cleared again when a delete
     * response arrives.
     */
    public List<DiaryStickerItem> mStickerSelectData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        ButterKnife.bind(this);
        mHandler = new Handler();
        initUI();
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

    private void initUI() {
        mTitle.setText(getString(R.string.my_paster));
        mRightText.setText(R.string.all_select);
        mRightText.setVisibility(View.VISIBLE);
        // Grey marks the delete bar as inactive until setDelNumTv receives a count above zero.
        mDelRl.setBackgroundColor(Color.parseColor("#dbdbdb"));
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        mAdapter = new ManagerBrandStickerAdapter(this, mListData);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes getOnlineData clear mListData before appending, so a
                // refresh replaces the list instead of duplicating it.
                mPage = 1;
                getOnlineData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the error handler in getOnlineData
                // undoes this on failure.
                mPage++;
                getOnlineData();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.back, R.id.right_text, R.id.rl_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:  //返回
                finish();
                break;
            case R.id.right_text: //全选
                // The button's current label chooses the branch: the literal select-all text
                // switches to deselect mode, and any other label clears the selection.
                if (mRightText.getText().equals("全选")) {
                    mRightText.setText("取消全选");
                    // With an empty list the label still flips, but the selection and the count
                    // stay unchanged.
                    if (mListData != null && mListData.size() > 0) {
                        // A copy is taken, so later appends to mListData do not grow the
                        // selection. For example, with 12 stickers loaded the bar reads "删除(12)".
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
            case R.id.rl_del: //删除
                deleteSticker();
                break;
            default:
                break;
        }
    }


    /**
     * Returns a new list holding the same item references, so the caller can change it without
     * affecting mListData.
     */
    public ArrayList<DiaryStickerItem> getListData() {
        ArrayList<DiaryStickerItem> listData = new ArrayList<>();
        listData.addAll(mListData);
        return listData;
    }


    /**
     * 从网络获取贴图数据
     */
    private void getOnlineData() {
        // The map is turned into the request body by JSONUtils.getEncryptRequestBody. page and
        // pageSize are sent as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("needRecom","n");
        map.put("page", mPage + "");
        map.put("pageSize", mCount + "");
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        // The request runs on the io scheduler and both callbacks run on the main thread, which
        // lets them touch views directly.
        RetrofitHelperNew.getDiaryApi().getDiaryBrandList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(brandListEntity -> {
                    // A busCode of "0" means success. Any other code is handled like a list with
                    // no more pages.
                    if("0".equals(brandListEntity.getBusCode())) {
                        // Both completion calls are made, so whichever indicator started the
                        // request, refresh or load-more, is stopped.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        // Only the first page clears the old items, so pages after it are
                        // appended.
                        if (mPage == 1) {
                            mListData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        //是否显示加载更多
                        if (brandListEntity.getResList().size() < mCount) {
                            // For example, with mCount 200 a page of 150 items lands here and
                            // turns load-more off, while exactly 200 items keeps it on.
                            mRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            mRecyclerView.setLoadingMoreEnabled(true);
                        }
                        // Conversion runs off the main thread. Appending and the adapter refresh are
                        // posted back through mHandler, which onCreate created on the main thread.
                        ThreadPoolUtils.execute(() -> {
                            ArrayList<DiaryStickerItem> list = transformData(brandListEntity.getResList());
                            mHandler.post(() -> {
                                mListData.addAll(list);
                                // Runs after the append, so the visibility check sees the new
                                // items and refreshes the adapter when any exist.
                                setNoData();
                            });
                        });
                    } else {
                        // The current items are kept and load-more is turned off, so only a
                        // pull-to-refresh can try again.
                        setNoData();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                    }
                }, (throwable) -> {
                    // Stepping back means the next load-more asks for the same page again. Page 1
                    // is never lowered.
                    if (mPage > 1) {
                        mPage--;
                    }
                    setNoData();
                    throwable.printStackTrace();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    CustomToask.showNotNetworkToast();
                });
    }

    /**
     * An empty list hides the hint and the delete bar and shows the no-data layout without its
     * refresh text. Otherwise it shows them, refreshes the adapter and hides the empty layout.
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
     * Builds one item for each bean from its resCode, title and image (passed twice). The other
     * constructor arguments are fixed empty strings, zeros, false and true.
     */
    private ArrayList<DiaryStickerItem> transformData(List<BrandDetailBean> datas) {
        ArrayList<DiaryStickerItem> listData = new ArrayList<>();
        for (BrandDetailBean data : datas) {
            DiaryStickerItem item = new DiaryStickerItem(data.getResCode(),"","",data.getTitle(),"",
                    data.getImage(),data.getImage(),"",0,0,false,true);
            listData.add(item);
        }
        return listData;
    }

    /**
     * 删除贴图
     */
    private void deleteSticker() {
        try {
            // With nothing selected, the user sees a toast and no dialog opens.
            if (mStickerSelectData.size() == 0) {
                CustomToask.showToast(getResources().getString(R.string.no_select_sticker));
                return;
            }
            // The request is built only when the user confirms, so it uses the selection as it
            // stands at that moment.
            showDeleteDialog(() -> {
                Map<String, Object> map = new HashMap<>();
                List<String> codeList = new ArrayList<>();
                // Collects the id of every selected item into the resCodes list for the delete
                // request.
                for (int i = 0; i < mStickerSelectData.size(); i++) {
                    codeList.add(mStickerSelectData.get(i).id);
                }
                map.put("resCodes", codeList);
                RequestBody body = JSONUtils.getEncryptRequestBody(map);
                RetrofitHelperNew.getDiaryApi().deleteBrandList(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseEntity -> {
                            // The selection is cleared on any response, success or not. The error
                            // callback below does not clear it.
                            mStickerSelectData.clear();
                            if (baseEntity.getBusCode().equals("0")) {
                                DBUtils.initStickerData();
                                // Paging is reset to the first page of 200 so the reload replaces
                                // the whole list.
                                mPage = 1;
                                mCount = 200;
                                getOnlineData();
                                // RefreshEvent(true) and RefreshPayBranchEvent go out on RxBus to
                                // whatever subscribes to them.
                                RxBus.getInstance().post(new RefreshEvent(true));
                                DBUtils.initStickerData();
                                CustomToask.showToast(getString(R.string.delete_success));
                                RxBus.getInstance().post(new RefreshPayBranchEvent());
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }, (throwable) -> {
                            // A network failure is only printed. It shows no toast and leaves the
                            // selection as it was.
                            throwable.printStackTrace();
                        });
            });

        } catch (Exception e) {
            // Catches only exceptions thrown while checking the selection or opening the dialog,
            // not errors from the later request.
            e.printStackTrace();
            CustomToask.showToast(getResources().getString(R.string.delete_fail));
        }
    }

    /**
     * On confirm, the listener runs before the dialog is dismissed. Cancel only dismisses it.
     */
    private void showDeleteDialog(DialogConfirmListener listener) {
        BottomConfirmDialog mConfirmDialog = new BottomConfirmDialog(this,
                getResources().getString(R.string.confirm_delete_material),
                getString(R.string.cancel), getString(R.string.confirm));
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
     * Callback that showDeleteDialog runs when the user presses confirm.
     */
    private interface DialogConfirmListener {
        void onConfirm();
    }

    /**
     * For example, 3 gives a pink bar reading "删除(3)". Zero or a negative number gives the grey
     * bar and plain "删除".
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

}
