/*
 * Lists diaries in day sections. Each row shows a date heading above a three-column grid driven by
 * SelectDiaryChildNew2Adapter. splitData turns the flat input list into consecutive runs of
 * diaries added on the same date, and the row count is the number of runs. After the input list
 * changes, callers must use setNotifyDataSetChanged so the groups are rebuilt before the refresh;
 * notifyDataSetChanged alone would redraw the old groups.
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
import com.evrovex.diary.network.entity.DiaryListEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.widget.SpacesItemDecoration;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectDiaryNew2Adapter extends RecyclerView.Adapter<SelectDiaryNew2Adapter.DiaryViewHolder> {

    private Activity mActivity;
    /**
     * Day groups derived from mDiaryList, cleared and rebuilt in place by splitData.
     */
    private List<List<DiaryListEntity.DataBean>> mDataList = new ArrayList<>();
    private List<DiaryListEntity.DataBean> mDiaryList = new ArrayList<>();
    /**
     * One decoration instance with 10dp spacing, shared by every nested grid.
     */
    private SpacesItemDecoration mItemSpaces = new SpacesItemDecoration(DensityUtil.dip2px(10));

    public SelectDiaryNew2Adapter(Activity activity, List<DiaryListEntity.DataBean> diaryList) {
        mActivity = activity;
        mDiaryList = diaryList;
        splitData();
    }

    public void setNotifyDataSetChanged() {
        splitData();
        notifyDataSetChanged();
    }

    // Groups consecutive diaries added on the same day into one list each
    private void splitData() {
        mDataList.clear();
        // A null or empty input leaves no groups, so the adapter shows no rows.
        if (mDiaryList != null && mDiaryList.size() > 0) {
            mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
            for (int i = 0; i < mDiaryList.size(); i++) {
                DiaryListEntity.DataBean nowBean = mDiaryList.get(i);
                mDataList.get(mDataList.size() - 1).add(nowBean);
                // Only neighbours are compared, so the input must already be ordered by time.
                // Dates A, A, B, A give three groups: [A, A], [B], [A]. The last diary has no
                // neighbour, so no empty trailing group is opened.
                if (i + 1 < mDiaryList.size()) {
                    DiaryListEntity.DataBean nextBean = mDiaryList.get(i + 1);
                    long nowTime = DateUtils.date2MS(nowBean.addtime);
                    long nextTime = DateUtils.date2MS(nextBean.addtime);
                    if (!DateUtils.isSameDate(nowTime, nextTime)) {
                        mDataList.add(new ArrayList<DiaryListEntity.DataBean>());
                    }
                }
            }
        }
    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_select_diary, parent, false);
        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        List<DiaryListEntity.DataBean> list = mDataList.get(position);
        if (list != null && list.size() > 0) {
            // The heading uses the first diary's addtime, shown as year-month-day. If the group is
            // empty, no date is set.
            long date = DateUtils.date2MS(list.get(0).addtime);
            holder.tvDate.setText(DateUtils.ms2YMD(date));
        }
        initRecyclerView(holder, list);
    }

    private void initRecyclerView(DiaryViewHolder holder, List<DiaryListEntity.DataBean> list) {
        // Refresh and load-more are turned off, so the nested list only displays its group.
        holder.recyclerView.setPullRefreshEnabled(false);
        holder.recyclerView.setLoadingMoreEnabled(false);

        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mActivity, 3);
        holder.recyclerView.setLayoutManager(manager);

        // Removing before adding keeps a recycled holder from collecting the shared decoration
        // twice, which would double the spacing.
        holder.recyclerView.removeItemDecoration(mItemSpaces);
        holder.recyclerView.addItemDecoration(mItemSpaces);

        // A new child adapter is built on every bind over this group's list. The selection
        // survives this because the child adapter keeps it in the host activity.
        SelectDiaryChildNew2Adapter adapter = new SelectDiaryChildNew2Adapter(mActivity, list);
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
