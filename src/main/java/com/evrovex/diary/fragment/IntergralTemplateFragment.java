/*
 * Shows the points-market templates in a three-column grid, loaded page by page through
 * DiaryResUtils with 24 items per page. init builds the request helper, adapter and listeners,
 * then asks for page 1. Refresh resets the page and load-more advances it, and the type-5 success
 * callback either replaces or extends dataBeanList. checkData then flags templates already in the
 * local template table as downloaded, on a pool thread. Tapping an item calls exchange, which
 * starts login when no user id is stored and otherwise asks the market API to exchange that
 * template.
 */
package com.evrovex.diary.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.integral.MyIntegralActivity;
import com.evrovex.diary.adapter.IntergralTemplateAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DiaryResUtils;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.rx.IntegralChangeEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Package com.evrovex.diary.fragment
 * @Description: 积分市场模板
 */
public class IntergralTemplateFragment extends BaseFragment {
    private static final String TAG = "IntergralTemplateFragme";
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    private IntergralTemplateAdapter mTemplateAdapter;
    /**
     * These values fill the request helper's base parameters in init: source at key 3, noTag at
     * key 2 and restype at key 1.
     */
    private final String source = "2";
    private final String needTag = "yes";
    private final String noTag = "no";
    private final String restype = "";
    /**
     * Page of the latest request. It starts at 1, refresh resets it and load-more raises it, and a
     * failed request lowers it again. mCount is the page size: 24 items fill eight rows of the
     * three-column grid.
     */
    private int mPage = 1;
    private int mCount = 24;
    /**
     * Sent with every exchange call together with the item id.
     */
    private final String exchangeType = "template";

    /**
     * Given to the adapter in init, then cleared and appended to in place rather than reassigned,
     * with notifyDataSetChanged after each change.
     */
    public ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList = new ArrayList<>();
    private DiaryResUtils mDiaryResUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intergral_template;
    }

    @Override
    protected void init() {
        SparseArray<Object> objectSparseArray = new SparseArray<>();
        objectSparseArray.put(1, restype);
        objectSparseArray.put(2, noTag);
        objectSparseArray.put(3, source);
        // The helper is built only once per fragment instance, so a repeated init keeps the first
        // helper and its base parameters but replaces its callback listener.
        if (mDiaryResUtils == null) {
            mDiaryResUtils = new DiaryResUtils.Builder()
                    .setContext(mContext)
                    .setBaseParams(objectSparseArray)
                    .build();
        }
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Taps arrive with the adapter position and the template id; exchange uses the position to
        // find the bean and the id for the request.
        mTemplateAdapter = new IntergralTemplateAdapter(getActivity(), dataBeanList, new IntergralTemplateAdapter.ExchangeListener() {
            @Override
            public void ItemClick(int position, String templeteId) {
                exchange(position, templeteId);
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                mPage = 1;
                mDiaryResUtils.requestTemplate(5, mPage, mCount);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                mDiaryResUtils.requestTemplate(5, mPage, mCount);
            }
        });
        mRecyclerView.setAdapter(mTemplateAdapter);
        mDiaryResUtils.setRequestCallbackListener(new DiaryResUtils.RequestCallbackListener() {
            @Override
            public void onSuccess(int type, int page, List list, boolean success) {
                // Only type 5 answers are handled, the same type passed to every requestTemplate
                // call here.
                if (type == 5) {
                    // One callback answers both refresh and load-more, so both indicators are
                    // stopped. The null check covers an answer that arrives after unbind has
                    // cleared the view fields.
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                    }
                    // Page 1 means a first load or a refresh, so old rows are dropped; any later
                    // page is appended, e.g. after page 2 the list holds up to 48 templates.
                    if (mPage == 1) {
                        dataBeanList.clear();
                    }
                    dataBeanList.addAll(list);
                    // The list is redrawn at once with the new rows, and checkData redraws it
                    // again once the download flags are set.
                    checkData(dataBeanList);
                    mTemplateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int type, int page, Object originList, boolean success) {

            }

            @Override
            public void onFailed(int type, String errorMsg) {
                // Rolls back a failed load-more: if mPage went from 2 to 3 and the request failed,
                // it returns to 2, so the next load-more asks for page 3 again. Page 1 is never
                // lowered.
                if (mPage > 1) {
                    mPage--;
                }
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(int type, Throwable throwableMsg) {
                if (mPage > 1) {
                    mPage--;
                }
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                    // Only onError switches the empty layout to the network-error state; onFailed
                    // just stops the indicators.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
        mDiaryResUtils.requestTemplate(5, mPage, mCount);
    }

    /**
     * Reads the saved templates from the database on the thread pool, then compares every local id
     * with every bean id (local count × list size comparisons) and sets isDownload on each match.
     * Flags are only ever set to true here, never cleared.
     */
    private void checkData(final ArrayList<MarketTemplateEntity.DataBean.TempListBean> dataBeanList) {

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DiaryTemplateTable> myTemplateList = DatabaseBusiness.getMyTemplateList();

                    for (int i = 0; i < myTemplateList.size(); i++) {
                        DiaryTemplateTable resouce = myTemplateList.get(i);
                        for (int j = 0; j < dataBeanList.size(); j++) {
                            MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(j);
                            // Local rows without an id are skipped; a bean whose id is null never
                            // matches either.
                            if (resouce.id != null && resouce.id.equals(bean.getId())) {
                                bean.isDownload = true;
                            }
                        }
                    }

                    // The redraw is handed to DiaryApplication.mApplication.post instead of being
                    // called directly from the pool thread.
                    DiaryApplication.mApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            mTemplateAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including one from the database read, is printed, and the
                    // list stays without the new flags.
                    e.printStackTrace();
                }
            }
        });
    }

    private void exchange(final int position, String templeteId) {
        // An empty stored user id means no one is logged in, so login starts and no exchange
        // request is sent.
        if ("".equals(SPUtils.getUserId())) {
            LoginUtils loginUtils = new LoginUtils(mContext);
            loginUtils.login(mContext);
        } else {
            // Looked up by adapter position before the request; this is the bean whose status
            // changes on success.
            final MarketTemplateEntity.DataBean.TempListBean bean = dataBeanList.get(position);
            // The request runs on the io scheduler and its handlers run on the main thread, where
            // they can touch the adapter and show dialogs.
            RetrofitHelper.getMarketApi()
                    .exchangeScore(templeteId, exchangeType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        // reCode "0" means the server handled the call, and the business code then
                        // picks the outcome. Code "0" sets the item's status to "1", redraws the
                        // list and posts an IntegralChangeEvent on RxBus.
                        if ("0".equals(entity.getReCode())) {
                            if (TextUtils.equals("0", entity.getData().getBusCode())) {
                                bean.setStatus("1");
                                mTemplateAdapter.notifyDataSetChanged();
                                RxBus.getInstance().post(new IntegralChangeEvent());
                            } else if ("4001".equals(entity.getData().getBusCode())) {
                                // Business code "4001" opens a VipDialog with the dialog_score
                                // layout: confirm dismisses it and opens MyIntegralActivity, while
                                // cancel only dismisses it.
                                final VipDialog vipDialog = new VipDialog(mContext, R.layout.dialog_score);
                                vipDialog.setOnConfirmClickListener(new VipDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        vipDialog.dismiss();
                                        Intent intent = new Intent(mContext, MyIntegralActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                vipDialog.setOnCancelClickListener(new VipDialog.OnCancelClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                        vipDialog.dismiss();
                                    }
                                });
                                vipDialog.show();
                            } else {
                                // Any other business code shows the server's business message; a
                                // non-zero reCode shows the top-level message instead.
                                CustomToask.showToast(entity.getData().getBusMsg());
                            }
                        } else {
                            CustomToask.showToast(entity.getReMsg());
                        }
                    }, throwable -> {
                        // A thrown error, such as a failed connection, shows the no-network toast.
                        CustomToask.showNotNetworkToast();
                        throwable.printStackTrace();
                    });
        }
    }
}
