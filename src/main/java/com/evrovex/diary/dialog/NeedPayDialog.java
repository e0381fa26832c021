/*
 * A bottom dialog that lists brand details horizontally and offers an entry to the VIP screen.
 * Views are built in onCreate, so the constructor's list is first read when the dialog is shown.
 * initView inflates the layout and binds the fields, pins the window to the bottom at the app
 * width, fills the RecyclerView, and hides the VIP entry for VIP users.
 */
package com.evrovex.diary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.DialogBrandAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;

import java.util.List;

public class NeedPayDialog extends Dialog {

    @Bind(R.id.recycler_brand)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_vip)
    View mVipView;

    private Context mContext;

    private List<BrandDetailBean> mList;

    private DialogBrandAdapter mContentAdapter;

    public NeedPayDialog(@NonNull Context context, List<BrandDetailBean> list) {
        super(context, R.style.myDialog);
        mContext = context;
        // The list is kept until onCreate, where the adapter is built from it.
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick(R.id.rl_vip)
    public void onViewClick(View view) {
        // Only the VIP entry starts VipActivity, launched from the dialog's context.
        if (view.getId() == R.id.rl_vip) {
            Intent intent = new Intent(mContext, VipActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_need_pay, null);
        setContentView(view);
        // Binding must follow setContentView on the same view, so that mRecyclerView and mVipView
        // are set before the steps below use them.
        ButterKnife.bind(this, view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics display = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(display);
        // Full app width combined with bottom gravity makes the dialog span the bottom of the
        // screen.
        params.width = DiaryApplication.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        initRecyclerView();
        // Users whose stored flag marks them as VIP see only the brand list.
        if (SPUtils.getBoolean("is_vip", false)) {
            mVipView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        mContentAdapter = new DialogBrandAdapter(mContext, mList);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());
        // Horizontal orientation makes the brands scroll sideways in a single row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mContentAdapter);
    }

}
