/*
 * Turns a flat list of diary entries into one row per date, each row showing the date and a
 * three-column grid of that date's entries. splitData builds the groups from the caller's list.
 * When the hosting screen reports descending order, it also reverses both the group order and each
 * group's entries. The setters and reverseData then redraw from those groups. The hosting Activity
 * must be a SelectDiaryActivity, because its order flag is read through a cast.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.shop.SelectDiaryActivity;
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择日记适配器，按日期分组
 */

public class SelectDiaryAdapter extends RecyclerView.Adapter<SelectDiaryAdapter.DiaryViewHolder> {

    private Activity mActivity;
    private List<List<DiaryListEntity.DataBean>> mDataList = new ArrayList<>();
    /**
     * Holds the caller's list itself, so regrouping sees later changes made to it.
     */
    private List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    /**
     * One zero-width spacing decoration shared by every nested grid.
     */
    private SpacesItemDecoration mItemSpaces;

    public SelectDiaryAdapter(Activity context, List<DiaryListEntity.DataBean> list) {
        mActivity = context;
        mDiaryList = list;
        mItemSpaces = new SpacesItemDecoration(DensityUtil.dip2px(0f));
        splitData();
    }

    public void setNotifyDataSetChanged() {
        splitData();
        notifyDataSetChanged();
    }

    /**
     * Regroups only when no groups exist yet; otherwise it redraws the existing groups, so edits
     * to the source list appear only after setNotifyDataSetChanged.
     */
    public void setDataChanged() {
        if (mDataList == null || mDataList.size() <= 0) {
            splitData();
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Assumes entries of one date sit next to each other: a new group starts whenever the next
     * entry's date differs. For dates D1, D1, D2, D1 the groups are [D1,D1], [D2], [D1]. A null or
     * empty list leaves no groups.
     */
    private void splitData() {
        mDataList.clear();
        List<DiaryListEntity.DataBean> tempData = mDiaryList;
        if (tempData != null && tempData.size() > 0) {
            List<DiaryListEntity.DataBean> subList = new ArrayList<>();
            mDataList.add(subList);
            for (int i = 0; i < tempData.size(); i++) {
                DiaryListEntity.DataBean bean = tempData.get(i);
                subList = mDataList.get(mDataList.size() - 1);
                subList.add(bean);

                int nextPosition = i + 1;
                if (nextPosition < tempData.size()) {
                    DiaryListEntity.DataBean nextBean = tempData.get(nextPosition);
                    long one = DateUtils.date2MS(bean.addtime);
                    long two = DateUtils.date2MS(nextBean.addtime);
                    boolean sameDate = DateUtils.isSameDate(one, two);

                    if (!sameDate) {
                        subList = new ArrayList<>();
                        mDataList.add(subList);
                    }
                }
            }
        }

        // When the order flag is false, both levels are reversed, e.g. groups [a,b],[c] become
        // [c],[b,a].
        boolean order = ((SelectDiaryActivity) mActivity).getOrder();
        if (!order) {
            //降序
            Collections.reverse(mDataList);
            if (mDataList != null && mDataList.size() > 0) {
                for (int i = 0; i < mDataList.size(); i++) {
                    List<DiaryListEntity.DataBean> data = mDataList.get(i);
                    Collections.reverse(data);
                }
            }
        }
    }

    /**
     * Flips the current groups and their entries without reading the order flag, so two calls
     * restore the previous order.
     */
    public void reverseData() {
        Collections.reverse(mDataList);
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                List<DiaryListEntity.DataBean> data = mDataList.get(i);
                Collections.reverse(data);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary, viewGroup, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        List<DiaryListEntity.DataBean> data = mDataList.get(position);
        if (data != null && data.size() > 0) {
            // All entries in a group share a date, so the first one supplies the header.
            DiaryListEntity.DataBean bean = data.get(0);
            long eventAdd = DateUtils.date2MS(bean.addtime);
            String formatDay = DateUtils.ms2YMD(eventAdd);
            holder.tvDate.setText(formatDay);
        }
        initRecyclerView(holder, data);
    }

    private void initRecyclerView(DiaryViewHolder holder, List<DiaryListEntity.DataBean> data) {
        // Runs on every bind and replaces the nested adapter, so a recycled row shows only this
        // group's entries.
        holder.recyclerView.setPullRefreshEnabled(false);
        holder.recyclerView.setLoadingMoreEnabled(false);
        holder.recyclerView.setFocusable(false);
        holder.recyclerView.setFocusableInTouchMode(false);
        holder.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(mActivity, 3));
        // Removing before adding keeps a recycled row from collecting the same decoration twice.
        holder.recyclerView.removeItemDecoration(mItemSpaces);
        holder.recyclerView.addItemDecoration(mItemSpaces);

        SelectDiaryChildAdapter adapter = new SelectDiaryChildAdapter(mActivity, data);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class DiaryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.recyclerView)
        XRecyclerView recyclerView;

        public DiaryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
