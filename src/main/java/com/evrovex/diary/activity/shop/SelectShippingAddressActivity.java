/*
 * Lets the user pick a shipping address from a paged server list and returns the choice to the
 * caller. onCreate binds the views and calls initUI, which builds the adapter over mListData and
 * the refresh and load-more hooks. requestAddress then fetches page mPageNum. Load-more increments
 * the page before the request, so each failure branch steps it back. mSelectBean arrives and
 * leaves under the "address_bean" extra; a row tap, the back icon and the back key each set
 * RESULT_OK with it, and it may be null. Adds and edits go through AddAddressActivity, and
 * onActivityResult merges their result using mEditIndex.
 */
package com.evrovex.diary.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.SelectAddressAdapter;
import com.evrovex.diary.db.AddressTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.AddressListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.EmptyLayout;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.evrovex.diary.widget.decoration.LinearLayoutDecoration;
import com.evrovex.diary.widget.dialog.DialogHint;
import com.evrovex.diary.widget.dialog.DialogShower;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectShippingAddressActivity extends SwipeBackActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmptyLayout;


    private SelectAddressAdapter mAdapter;
    private Context mContext;
    /**
     * This 1-based page number is sent as "page". Refresh resets it to 1, load-more raises it, and
     * failed loads lower it again, never below 1.
     */
    private int mPageNum = 1;
    /**
     * Sent as "count". A page shorter than this marks the end of the list.
     */
    private int mPageSize = 10;
    /**
     * The adapter is built over this same list, so any change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private List<AddressListEntity.DataBean> mListData = new ArrayList<>();

    /**
     * Ten dp converted to pixels once, when the class loads, and used as the bottom gap under each
     * row.
     */
    private static final int DECORATION_HEIGHT = DensityUtil.dip2px(10f);
    /**
     * One code serves both adding and editing; onActivityResult tells them apart by the "is_edit"
     * extra.
     */
    public final int ADD_ADDRESS_REQUEST_CODE = 1;
    /**
     * Starts as the caller's "address_bean" extra (possibly null), changes on row tap or after
     * add/edit, and is returned on exit.
     */
    public AddressListEntity.DataBean mSelectBean;
    /**
     * Position of the row opened for editing. onActivityResult replaces the list entry at exactly
     * this index.
     */
    public int mEditIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shipping_address);
        ButterKnife.bind(this);
        mContext = this;
        initUI();
        // The loading state covers the list until the first response; requestAddress switches it
        // to hidden, no-data or error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestAddress();
    }

    private void initUI() {
        mSelectBean = (AddressListEntity.DataBean) getIntent().getSerializableExtra("address_bean");
        mTvTitle.setText(getString(R.string.select_receipt_information));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new SelectAddressAdapter(R.layout.item_select_address, mListData);
        mRecyclerView.addItemDecoration(new LinearLayoutDecoration(DECORATION_HEIGHT, true, LinearLayoutDecoration.DIRECTION.BOTTOM));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            AddressListEntity.DataBean addressBean = (AddressListEntity.DataBean) adapter.getItem(position);
            // Skips the click when getItem yields no bean for this position.
            if (addressBean == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.rl_address:
                    // Tapping a row makes it the selection and returns it to the caller at once
                    // through RESULT_OK.
                    mSelectBean = addressBean;
                    mAdapter.setSelectedAddressId(addressBean.addressid);
                    mAdapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("address_bean", mSelectBean);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.tv_edit:
                    mEditIndex = position;
                    Intent editIntent = new Intent(mContext, AddAddressActivity.class);
                    editIntent.putExtra("address_bean", addressBean);
                    startActivityForResult(editIntent, ADD_ADDRESS_REQUEST_CODE);
                    break;
                case R.id.ll_select_default:
                    // The local database keeps the default address. If another address with a
                    // non-empty id is already default, its row is deleted first. Example: A is
                    // default and B is tapped, so A's row is deleted and B's row is written.
                    // Tapping A again skips the delete and just rewrites A.
                    if (mAdapter.getDefaultAddress() != null && !TextUtils.isEmpty(mAdapter.getDefaultAddress().addressid)
                            && !mAdapter.getDefaultAddress().addressid.equals(addressBean.addressid)) {
                        DatabaseBusiness.deleteAddress(mAdapter.getDefaultAddress().addressid);
                    }
                    mAdapter.setDefaultAddress(addressBean);
                    DatabaseBusiness.updateOrCreateAddress(new AddressTable(addressBean), "addressid", addressBean.addressid);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_delete:
                    showDeleteDialog(addressBean);
                    break;
                default:
                    break;
            }
        });
        // Adds 60dp of empty space below the last row.
        Space v = new Space(mContext);
        v.setMinimumHeight(DensityUtil.dip2px(60f));
        mAdapter.addFooterView(v);
        mRecyclerView.setAdapter(mAdapter);

        // Refresh sets page 1 before requesting, which makes the response replace the list.
        // Load-more increments first, and the failure branches undo it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageNum = 1;
            requestAddress();
        }).setOnLoadMoreListener(refreshLayout -> {
            mPageNum++;
            requestAddress();
        });
    }

    /**
     * Requests page mPageNum of size mPageSize on an IO thread. The response is handled on the
     * main thread, where the views and mListData are changed.
     */
    private void requestAddress() {
        Map<String, String> options = new HashMap<>();
        options.put("page", mPageNum + "");
        options.put("count", mPageSize + "");
        RetrofitHelper.getShopApi().getAddressList(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Every response ends the refresh spinner and hides the empty layout. The
                    // branches below may show it again.
                    mRefreshLayout.finishRefresh();
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    if ("0".equals(entity.reCode)) {
                        // A success with null data keeps the current list, ends load-more and
                        // undoes the page increment, so the next load-more asks for the same page
                        // again.
                        if (entity.data == null) {
                            mRefreshLayout.finishLoadMore();
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            return;
                        }
                        // With a page size of 10, a reply of 7 items disables further loading. A
                        // reply of 10 leaves it on, so a total that is an exact multiple of 10
                        // needs one more request to find the end.
                        if (entity.data.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                        // Page 1 replaces the list and later pages append to it.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        mListData.addAll(entity.data);
                        // Reapplies the selection highlight after the list is rebuilt, matched by
                        // addressid.
                        if (mSelectBean != null) {
                            mAdapter.setSelectedAddressId(mSelectBean.addressid);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The no-data state, without its refresh text, is shown only when the
                        // merged list is empty.
                        if (mListData.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            mEmptyLayout.setRefreshTextVisibility(false);
                        }
                    } else {
                        // A non-"0" reCode shows the error layout and steps the page back, even
                        // when earlier pages are still listed.
                        mRefreshLayout.finishLoadMore();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                    }
                }, e -> {
                    // Network or parsing errors end both refresh states, step the page back and
                    // report the error to analytics.
                    loadFail();
                    Utils.sendUmengError(e);
                });
    }

    /**
     * Steps the page back (never below 1), ends both the refresh and load-more states, shows a
     * no-network toast and the error layout.
     */
    private void loadFail() {
        if (mPageNum > 1) {
            mPageNum--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        CustomToask.showNotNetworkToast();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    private void showDeleteDialog(final AddressListEntity.DataBean dataBean) {
        final String content = getString(R.string.delete_address);
        // deleteRequest runs only from this dialog's confirm callback.
        new DialogHint(SelectShippingAddressActivity.this, content, null, new DialogHint.ConfirmListener() {
            @Override
            public void confirm() {
                deleteRequest(dataBean);
            }
        });
    }

    private void deleteRequest(final AddressListEntity.DataBean dataBean) {
        // Shows a pending dialog, which both the success and error handlers dismiss.
        final AlertDialog dialog = DialogShower.showPending(SelectShippingAddressActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("addressid", dataBean.addressid);
        RetrofitHelper.getShopApi().removeAddress(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(entity -> {
                            dialog.dismiss();
                            if ("0".equals(entity.reCode)) {
                                // The row is removed locally by object identity or equals, with no
                                // reload, so page numbers are not recomputed.
                                mListData.remove(dataBean);
                                // Clears the selection if it was the deleted address, so exiting
                                // does not return a removed entry.
                                if (mSelectBean != null && dataBean.addressid.equals(mSelectBean.addressid)) {
                                    mSelectBean = null;
                                }
                                mAdapter.notifyDataSetChanged();
                                CustomToask.showToast(getString(R.string.delete_success));
                            }
                        }, e -> {
                            dialog.dismiss();
                            CustomToask.showNotNetworkToast();
                            Utils.sendUmengError(e);
                        });
    }

    @OnClick({R.id.iv_back, R.id.add_address_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returns the current selection, which may be null, as RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("address_bean", mSelectBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.add_address_bg:
                // No "address_bean" extra is passed here, unlike the edit path in the row
                // listener.
                startActivityForResult(new Intent(SelectShippingAddressActivity.this, AddAddressActivity.class), ADD_ADDRESS_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back icon. Returning true consumes the key, so the
        // default back handling does not finish without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("address_bean", mSelectBean);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data for this request code is merged; resultCode is not checked.
        if (requestCode == ADD_ADDRESS_REQUEST_CODE && data != null) {
            AddressListEntity.DataBean addressBean = (AddressListEntity.DataBean) data.getSerializableExtra("address_bean");
            boolean isEdit = data.getBooleanExtra("is_edit", false);
            if (addressBean != null) {
                // An edit replaces the entry at mEditIndex in place. A new address goes to the top
                // of the list.
                if (isEdit) {
                    mListData.remove(mEditIndex);
                    mListData.add(mEditIndex, addressBean);
                } else {
                    mListData.add(0, addressBean);
                }
                mAdapter.notifyDataSetChanged();
                // The list now holds at least the returned address, so any empty or error state is
                // hidden.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                // Syncs the stored default before the returned address becomes the selection and
                // is highlighted.
                updateDefaultAddress(addressBean);
                mSelectBean = addressBean;
                mAdapter.setSelectedAddressId(mSelectBean.addressid);
                mAdapter.notifyDataSetChanged();


            }


        }
    }

    //若该地址就是库里保存的默认地址，则同步更新库里的记录
    private void updateDefaultAddress(AddressListEntity.DataBean addressBean) {
        // The first stored row counts as the default. It is rewritten only when its non-empty
        // addressid equals the edited one, so other addresses leave the database unchanged.
        List<AddressTable> addressList = DatabaseBusiness.getAddressList();
        if (addressList != null && addressList.size() > 0) {
            AddressTable table = addressList.get(0);
            if (table != null && !TextUtils.isEmpty(table.addressid) && table.addressid.equals(addressBean.addressid)) {
                DatabaseBusiness.updateOrCreateAddress(new AddressTable(addressBean), "addressid", addressBean.addressid);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end analytics calls are paired across onResume and onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
