/*
 * Lets the user reorder their own fonts by dragging them in a four-column grid. The list arrives
 * serialized in the "fontlist" extra and backs the adapter. Each finished drag saves the list's
 * order to the MyFontListBean singleton and rewrites the local custom-font table on a background
 * thread. Leaving through either back view or the back key stores the list in the singleton again
 * and returns RESULT_OK with an empty intent.
 */
package com.evrovex.diary.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.evrovex.diary.R;
import com.evrovex.diary.adapter.FontSortAdapter;
import com.evrovex.diary.bean.common.MyFontListBean;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.MyFontTable;
import com.evrovex.diary.lib.app.SwipeBackActivity;
import com.evrovex.diary.network.entity.MyFontListEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FontSortActivity extends SwipeBackActivity {

    @Bind(R.id.back) ImageView mBack;
    @Bind(R.id.back_layout) LinearLayout mBackLayout;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.recyclerview) RecyclerView mRecyclerview;

    private FontSortAdapter mAdapter;
    private OnItemDragListener onItemDragListener;
    private List<MyFontListEntity.DataBean> mFontList = new ArrayList<>();
    /**
     * Filled once with the incoming fonts in their original order.
     */
    private List<MyFontListEntity.DataBean> mSortList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_sort);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        Utils.setZHFont(this, mTitle);
        // The adapter and the drag-end save both use this same list object, so the saved order is
        // whatever the list holds when a drag ends.
        mFontList = (List<MyFontListEntity.DataBean>)getIntent().getSerializableExtra("fontlist");
        mSortList.addAll(mFontList);
        mAdapter = new FontSortAdapter(mFontList);
        mRecyclerview.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
        mRecyclerview.setAdapter(mAdapter);
        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                //拖拽开始
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0f, 1.1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0f, 1.1f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.start();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                //拖拽开始变换
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                //拖拽结束
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1.0f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXAnimator).with(scaleYAnimator);
                animatorSet.start();

                //保存已字体ID  更新本地数据库
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        MyFontListBean.getInstance().setData(mFontList);
                        DatabaseBusiness.clearCustomFont();

                        for (MyFontListEntity.DataBean font : mFontList) {
                            MyFontTable myFontTable = new MyFontTable(font, SPUtils.getUserId(), System.currentTimeMillis());
                            DatabaseBusiness.updateOrCreateCustomFont(myFontTable);
                        }
                    }
                });
            }
        };
        // The callback lets ItemTouchHelper drive the adapter's drag, and enableDragItem ties the
        // drag to the iv_font view.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerview);
        mAdapter.enableDragItem(itemTouchHelper, R.id.iv_font, true);
        mAdapter.setOnItemDragListener(onItemDragListener);
    }

    @OnClick({R.id.back, R.id.back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // back_layout falls through to the back case, so both views take the same exit path.
            case R.id.back_layout:
            case R.id.back: {
                Intent intent = new Intent();
                MyFontListBean.getInstance().setData(mFontList);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same as the click path, so the system back key also hands the reordered list back.
        MyFontListBean.getInstance().setData(mFontList);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
