/*
 * Shows a list of entries that arrives as a serialized list in the launching intent and gives each
 * entry the page it starts on. A tap on an entry sends that start page back to the caller as the
 * result and closes the screen. initView does all the setup after the views are bound. The page
 * numbers are worked out before the adapter is built, so every row already holds its value.
 * onResume and onPause report the page to the analytics agent as a start and end pair.
 */
package com.evrovex.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.MuluAdapter;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.base.BaseFragmentActivity;
import com.evrovex.diary.network.entity.DiaryBookDetailEntity;
import com.evrovex.diary.widget.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MuluActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.mulu_num)
    TextView mMuluNum;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ArrayList<DiaryBookDetailEntity.DataBean> mDatas = new ArrayList<>();
    private MuluAdapter mMuluAdapter;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mulu);
        ButterKnife.bind(this);

        // Stretches the window to the width reported by the application and pins it to the bottom
        // of the screen. The attributes are written back with setAttributes so the window applies
        // them.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = DiaryApplication.getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
        initView();
    }

    private void initView() {
        // The "data" extra must be present. A missing extra leaves mDatas null, and the loop below
        // then throws.
        mDatas = (ArrayList<DiaryBookDetailEntity.DataBean>) getIntent().getSerializableExtra("data");
        // Start pages run on from 2, each adding the previous entry's pagenum. For pagenum values
        // 3, 5 and 1 this gives showpagenum 2, 5 and 10.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0) {
                mDatas.get(i).showpagenum = 2;
            } else {
                mDatas.get(i).showpagenum = mDatas.get(i - 1).showpagenum + mDatas.get(i - 1).pagenum;
            }
        }
        mMuluNum.setText(String.format(mContext.getString(R.string.mulu_num), mDatas.size()));
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mMuluAdapter = new MuluAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mMuluAdapter);
        mClose.setOnClickListener(this);
        mMuluAdapter.setOnItemClickListener(new MuluAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The "position" extra holds the computed start page, not the list index. It goes
                // back with result code 2 on the same intent that started this screen.
                getIntent().putExtra("position", mDatas.get(position).showpagenum);
                setResult(2, getIntent());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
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
}
