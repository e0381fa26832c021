/*
 * Lists lace materials for MaterialManagementActivity and lets the user toggle each one in and out
 * of that activity's mLaceSelectData list. The selection is held by the activity, so binds and
 * clicks cast mActivity to MaterialManagementActivity, and the adapter must be built with that
 * activity. A toggle updates the icon and bean.isSelect, calls setDelnNum, and posts a
 * LaceNumEvent with the new count over RxBus.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.LaceNumEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材管理花边简笔适配器
 */

public class MaterialLaceAdapter extends RecyclerView.Adapter<MaterialLaceAdapter.MyViewHolder> {
    private Activity mActivity;
    /**
     * This empty list is replaced by the constructor argument, which the adapter keeps by
     * reference.
     */
    private List<DiaryLaceItem> mListData = new ArrayList<>();
    private boolean isSelectedState;

    public MaterialLaceAdapter(Activity activity, List<DiaryLaceItem> mListData) {
        mActivity = activity;
        this.mListData = mListData;
    }

    public void setSelectedState(boolean state) {
        isSelectedState = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_material_lace, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DiaryLaceItem bean = mListData.get(position);

        // Lace items always load from imageSign with a corner radius of 5; no local file path is
        // tried.
        ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivPic, 5);

        // A recycled holder keeps the previous icon, so the icon is reset from the selection list
        // on each bind.
        setSelectUI(holder.ivSelect, bean);

        holder.ivSelect.setVisibility(View.VISIBLE);
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership follows DiaryLaceItem equality, and checking before add keeps one
                // entry per item.
                if (((MaterialManagementActivity) mActivity).mLaceSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mLaceSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.isSelect = false;
                } else {
                    ((MaterialManagementActivity) mActivity).mLaceSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect = true;
                }
                ((MaterialManagementActivity) mActivity).setDelnNum();
                // The event is posted after the toggle, so it carries the updated size.
                RxBus.getInstance().post(new LaceNumEvent(((MaterialManagementActivity) mActivity).mLaceSelectData.size()));
            }
        });
    }

    /**
     * Plus icon for selected items, gray circle otherwise.
     */
    private void setSelectUI(ImageView view, DiaryLaceItem bean) {
        if (((MaterialManagementActivity) mActivity).mLaceSelectData.contains(bean)) {
            view.setImageResource(R.mipmap.orange_plus);
        } else {
            view.setImageResource(R.mipmap.no_selected_gray_circle);
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
