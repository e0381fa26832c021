/*
 * Lists collected backgrounds in a RecyclerView for a management screen where items can be ticked.
 * The selection is kept in BgCollectManagerActivity's mBgSelectData, which binding reads and
 * clicks change. Each item's isSelect flag is kept in step with that collection. After every
 * toggle the new count goes back to the activity through setDelNumTv. Downloaded backgrounds are
 * shown from the local folder and the others from imageSign.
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
import com.evrovex.diary.activity.BgCollectManagerActivity;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class ManagerCollectBgAdapter extends RecyclerView.Adapter<ManagerCollectBgAdapter.MyViewHolder> {

    private static final String TAG = "ManagerCollectBgAdapter";
    private Activity mActivity;
    private boolean isSelectState;
    private List<DiaryBgItem> mListData;

    public ManagerCollectBgAdapter(Activity activity, List<DiaryBgItem> listData) {
        mActivity = activity;
        mListData = listData;
    }

    public void setSelectState(boolean selectState) {
        isSelectState = selectState;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.item_material_background, parent, false);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // position indexes mListData directly, so changes to the caller's list need a matching
        // adapter notify.
        final DiaryBgItem bean = mListData.get(position);
        // A background that is not downloaded loads from imageSign through showVerticalRound with
        // 5 as its last argument. A downloaded one loads from DIARY_SD_DOWNLOAD plus
        // Utils.getImage(imageSign) through showVertical.
        if (!bean.isDownload) {
            ImageUtils.showVerticalRound(mActivity, bean.imageSign, holder.ivBackground, 5);
        } else {
            ImageUtils.showVertical(mActivity, FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(bean.imageSign), holder.ivBackground);
        }
        setSelectUI(holder.ivSelect, bean);
        holder.ivSelect.setVisibility(View.VISIBLE);

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must be created with a BgCollectManagerActivity, whose selection
                // collection this click toggles. Membership follows the collection's contains for
                // DiaryBgItem.
                if (((BgCollectManagerActivity) mActivity).mBgSelectData.contains(bean)) {
                    ((BgCollectManagerActivity) mActivity).mBgSelectData.remove(bean);
                    holder.ivSelect.setImageResource(R.mipmap.no_selected_gray_circle);
                    // isSelect is cleared on removal and set on addition, so the flag matches
                    // membership after each click.
                    bean.isSelect = false;
                } else {
                    ((BgCollectManagerActivity) mActivity).mBgSelectData.add(bean);
                    holder.ivSelect.setImageResource(R.mipmap.orange_plus);
                    bean.isSelect = true;
                }
                // The count passed on is the size after the toggle, e.g. 2 selected plus this
                // click gives 3.
                if (((BgCollectManagerActivity) mActivity).mBgSelectData != null) {
                    ((BgCollectManagerActivity) mActivity).setDelNumTv(((BgCollectManagerActivity) mActivity).mBgSelectData.size());
                }
            }
        });
    }

    /**
     * Resets the recycled icon on every bind: orange plus when selected, gray circle otherwise, as
     * the click handler does.
     */
    private void setSelectUI(ImageView view, DiaryBgItem item) {
        if (((BgCollectManagerActivity) mActivity).mBgSelectData.contains(item)) {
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
            // Fills ivBackground, ivSelect and llItem through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
