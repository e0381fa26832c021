/*
 * Lists background materials for MaterialManagementActivity and lets the user toggle each one in
 * and out of that activity's mBgSelectData list. The selection lives in the activity, not the
 * adapter, so every bind and click casts mActivity to MaterialManagementActivity, and the adapter
 * must be built with that activity. Each toggle flips the icon and bean.isSelect, then calls
 * setDelnNum and posts a BackNumEvent with the new selection count over RxBus.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MaterialManagementActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.BackNumEvent;
import com.evrovex.diary.utils.rx.RxBus;

import java.util.List;

/**
 * 素材管理背景适配器
 */

public class MaterialBackgroundAdapter extends RecyclerView.Adapter<MaterialBackgroundAdapter.MyViewHolder> {

    private static final String TAG = "MaterialBackgroundAdapt";

    private Activity mActivity;
    private List<DiaryBgItem> mListData;
    private boolean isSelectState;  //是否进入选择状态

    public MaterialBackgroundAdapter(Activity activity, List<DiaryBgItem> listData) {
        mActivity = activity;
        this.mListData = listData;
    }

    public void setSelectState(boolean state) {
        isSelectState = state;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_material_background, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DiaryBgItem bean = mListData.get(position);

        // Items not yet downloaded load from imageSign with a corner radius of 5; downloaded items
        // load from DIARY_SD_DOWNLOAD followed by Utils.getImage(imageSign).
        if (!bean.isDownload) {    //没有下载到本地用网络图片
            ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivBackground, 5);

        } else {   //下载到本地用文件路径
            ImageUtils.showVertical(mActivity, (FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.imageSign)), holder.ivBackground);
        }

        // The icon is reset from the selection list on every bind, because a recycled holder keeps
        // the last item's icon.
        setSelectUI(holder.ivSelect, bean);

        holder.ivSelect.setVisibility(View.VISIBLE);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains and remove follow DiaryBgItem equality, and checking before add keeps
                // one entry per item.
                if (((MaterialManagementActivity) mActivity).mBgSelectData.contains(bean)) {
                    ((MaterialManagementActivity) mActivity).mBgSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    bean.isSelect = false;
                } else {
                    ((MaterialManagementActivity) mActivity).mBgSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect = true;
                }
                ((MaterialManagementActivity) mActivity).setDelnNum();
                // The count is read after the toggle, so selecting a third item posts 3.
                RxBus.getInstance().post(new BackNumEvent(((MaterialManagementActivity) mActivity).mBgSelectData.size()));
            }
        });
    }

    /**
     * Shows the plus icon for selected items and the gray circle for all others.
     */
    private void setSelectUI(ImageView view, DiaryBgItem bean) {
        if (((MaterialManagementActivity) mActivity).mBgSelectData.contains(bean)) {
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
        @Bind(R.id.iv_background)
        ImageView ivBackground;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
