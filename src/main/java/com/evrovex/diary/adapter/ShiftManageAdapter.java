/*
 * Shows shared-diary members with avatar and name and lets exactly one be picked. A tap stores
 * that row's bean in mSelectBean. A pool thread then sets isSelect on every member, true only
 * where the userId equals the picked one. It then hands notifyDataSetChanged to
 * DiaryApplication.mApplication.post to redraw the check marks. Owners read the choice from the
 * public mSelectBean.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.adapter.LRecyclerView.ListBaseAdapter;
import com.evrovex.diary.adapter.LRecyclerView.SuperViewHolder;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.ThreadPoolUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理的adapter
 */
public class ShiftManageAdapter extends ListBaseAdapter<SharingDiaryBookMemberListEntity.DataBean.UserBean> {
    private Context mContext;
    public SharingDiaryBookMemberListEntity.DataBean.UserBean mSelectBean;

    public ShiftManageAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shift_manage;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout llItem = holder.getView(R.id.ll_item);
        ImageView ivImg = holder.getView(R.id.iv_img);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivSelect = holder.getView(R.id.iv_select);

        final SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mDataList.get(position);
        if (bean == null) {
            return;
        }
        ImageUtils.showCircleAvatar(mContext, bean.userImg, ivImg);
        tvName.setText(bean.userName);
        // The check icon depends only on isSelect. A null drawable clears any icon left on a
        // recycled row.
        if (bean.isSelect) {
            ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sharing_diary_select));
        } else {
            ivSelect.setImageDrawable(null);
        }
        llItem.setOnClickListener(v -> {
            mSelectBean = bean;
            refreshData();
        });
    }

    private void refreshData() {
        ThreadPoolUtils.execute(() -> {
            // The copy holds the same bean objects as mDataList, so setting isSelect here changes
            // what the rows show.
            List<SharingDiaryBookMemberListEntity.DataBean.UserBean> tempList = new ArrayList<>();
            tempList.addAll(mDataList);
            for (SharingDiaryBookMemberListEntity.DataBean.UserBean bean : tempList) {
                if (bean == null) {
                    continue;
                }
                // Matching is by userId, so every bean sharing the picked id is marked and all
                // others are cleared. With no pick, every flag becomes false.
                bean.isSelect = mSelectBean != null && TextUtils.equals(bean.userId, mSelectBean.userId);
            }
            // The refresh is posted through the application object rather than called directly on
            // the pool thread.
            DiaryApplication.mApplication.post(() -> {
                notifyDataSetChanged();
            });
        });
    }
}
