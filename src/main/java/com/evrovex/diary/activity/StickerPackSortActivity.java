/*
 * Lets the user reorder and delete sticker packs in a four-column grid, then sends the result to
 * the server. The pack list arrives in the launching Intent and is passed as data to
 * StickerPackSortAdapter and to the drag callback, so the order shown is the order this screen
 * saves. Each drag end and the complete button store the current list in the StickerPackListBean
 * singleton. Complete also sends the removed pack codes and the new order as two encrypted
 * requests and returns RESULT_OK. Removed codes build up in codeList until complete is tapped, so
 * leaving by back sends nothing to the server.
 */
package com.evrovex.diary.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.StickerPackSortAdapter;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.bean.common.StickerPackListBean;
import com.evrovex.diary.callback.StickerPackItemDragAndSwipeCallback;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.BaseEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;
import com.evrovex.diary.widget.decoration.MyDiaryGridDecoration1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StickerPackSortActivity extends SwipeBackActivity {
    private static final String TAG = "StickerPackSortActivity";
    @Bind(R.id.back) ImageView mBack;
    @Bind(R.id.back_layout) LinearLayout mBackLayout;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.recyclerview) RecyclerView mRecyclerview;
    private StickerPackSortAdapter mAdapter;
    /**
     * Working list: the adapter and the drag callback both receive this object, and its order is
     * what gets stored and sent by sortPack.
     */
    private List<BrandDetailBean> mList = new ArrayList<>();
    private List<BrandDetailBean> mSortList = new ArrayList<>();//排序集合
    /**
     * Resource codes of packs removed in this session, in tap order; deletePack sends them only
     * when complete is tapped.
     */
    private List<String> codeList = new ArrayList<>();//删除code集合
    private OnItemDragListener onItemDragListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_sort);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        Utils.setZHFont(this, mTitle);
        // The caller must supply the pack list under "tab_list"; this screen has no fallback when
        // it is absent.
        mList = (List<BrandDetailBean>) getIntent().getSerializableExtra("tab_list");
        mSortList.addAll(mList);

        mAdapter = new StickerPackSortAdapter(mList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on item children are told apart by view id: ic_delete removes the pack, and
                // iv_sticker only warns when the pack is a default one.
                if (view.getId() == R.id.ic_delete) {
                    //删除特定item
                    codeList.add(mAdapter.getItem(position).getResCode());
                    mAdapter.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_sticker) {
                    // Operable 0 marks a default pack; the toast, meaning default stickers cannot
                    // be edited, only informs the user.
                    if (mList.get(position).getOperable() == 0) {
                        CustomToask.showToast("默认贴纸不可编辑");
                    }
                }
            }
        });

        // Four items per row.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 4);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addItemDecoration(new MyDiaryGridDecoration1(DensityUtil.dip2px(4), DensityUtil.dip2px(3), DensityUtil.dip2px(4),
                DensityUtil.dip2px(3)));

        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // 放大拖动中的item
                ObjectAnimator a1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, 1.1f);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, 1.1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(a1).with(a2);
                animatorSet.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                ObjectAnimator a1 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1f);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(a1).with(a2);
                animatorSet.start();
                //保存排序
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        StickerPackListBean.getInstance().setData(mList);
                    }
                });
            }
        };

        // 拖拽
        StickerPackItemDragAndSwipeCallback itemDragAndSwipeCallback = new StickerPackItemDragAndSwipeCallback(mAdapter, mList);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerview);
        // 开启拖拽
        mAdapter.enableDragItem(itemTouchHelper, R.id.iv_sticker, true);
        mAdapter.setOnItemDragListener(onItemDragListener);
    }

    @OnClick({R.id.back, R.id.back_layout, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.back_layout:
                finish();
                break;
            // Both requests are asynchronous. They run in parallel, and the screen closes without
            // waiting, so only a failure is shown to the user, as a toast.
            case R.id.tv_complete:
                deletePack();

                sortPack();

                // The result Intent carries no extras; the caller receives only RESULT_OK.
                Intent intent = new Intent();
                // Written here as well, so the stored list matches what is sent even when no drag
                // took place.
                StickerPackListBean.getInstance().setData(mList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 删除
     */
    private void deletePack() {
        // With no removals no delete request is made, e.g. when the user only reorders and
        // confirms.
        if (codeList.size() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            // The codes go under key codeList in a map that JSONUtils turns into an encrypted
            // request body.
            jsonParams.put("codeList", codeList);
            RequestBody body = JSONUtils.getEncryptRequestBody(jsonParams);
            // subscribeOn runs the network call on the io scheduler and observeOn delivers the
            // result on the main thread, where the toasts are shown.
            RetrofitHelperNew.getDiaryApi()
                    .removeStickerPackList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseEntity>() {

                        @Override
                        public void call(BaseEntity entity) {
                            // Only busCode "0" counts as success. Other codes and errors are
                            // shown in a toast and not retried.
                            if (entity.getBusCode().equals("0")) {
                                Log.d(TAG, "删除成功");
                            } else {
                                CustomToask.showToast(getString(R.string.delete_fail));
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable e) {
                            // The error is printed to the log and the same delete_fail toast is
                            // shown as for a non-zero busCode.
                            e.printStackTrace();
                            CustomToask.showToast(getString(R.string.delete_fail));
                        }
                    });
        }
    }

    /**
     * 排序
     */
    private void sortPack() {
        // An empty list, e.g. after every pack was deleted, sends no sort request.
        if (mList.size() > 0) {
            Map<String, Object> jsonParams = new HashMap<>();
            // The whole bean list is sent under codeList, in its current order after drags and
            // removals.
            jsonParams.put("codeList", mList);
            RequestBody body = JSONUtils.getEncryptRequestBody(jsonParams);
            RetrofitHelperNew.getDiaryApi()
                    .sortStickerPackList(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseEntity>() {

                        @Override
                        public void call(BaseEntity entity) {
                            // Same rule as in deletePack, with edit_fail as the failure message.
                            if (entity.getBusCode().equals("0")) {
                                Log.d(TAG, "排序成功");
                            } else {
                                CustomToask.showToast(getString(R.string.edit_fail));
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(Throwable e) {
                            e.printStackTrace();
                            CustomToask.showToast(getString(R.string.edit_fail));
                        }
                    });
        }
    }
}
