/*
 * Shows a list of HuodongEntity.DataBean entries in a RecyclerView using two row layouts.
 * getItemViewType picks the layout for each position, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder fills it. Image rows load the entry's picture; a tap on the row
 * logs a statistics event, then opens a screen described by a JumpItem built from the entry. The
 * adapter keeps the list passed to its constructor rather than a copy, so the row count it reports
 * follows that list.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.HuodongEntity;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.utils.StatisticsUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These ordinals are the values that getItemViewType returns and that onCreateViewHolder
     * compares against, so reordering the constants swaps the two layouts.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    private Activity mActivity;
    private List<HuodongEntity.DataBean> mListData;

    public SpecialTopicAdapter(Activity activity, List<HuodongEntity.DataBean> specialTopicList) {
        this.mActivity = activity;
        this.mListData = specialTopicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any view type other than ITEM1's ordinal falls through to the second layout.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_special_topic1, parent, false);
            viewHolder = new ViewHolder1(view);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_special_topic2, parent, false);
            viewHolder = new ViewHolder2(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder1) {
            final HuodongEntity.DataBean bean = mListData.get(position);
            ImageUtils.showSquare(mActivity, bean.pic, ((ViewHolder1) holder).iv);
            ((ViewHolder1) holder).rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtils.StatisticsFour("themdetclick", bean.id, 0);
                    // The JumpItem is built from the bean captured when the row was bound, so a
                    // tap opens the entry shown at that time. h5Type is copied onto the item after
                    // construction.
                    JumpItem item = new JumpItem(bean.id, bean.cate, bean.showtype, bean.title,
                            bean.html, bean.comtype, bean.webtype, bean.usertype, bean.diaryid,
                            bean.isfinish, true, bean.path);
                    item.h5Type = bean.h5Type;
                    Utils.jumpActivity(mActivity, item);
                }
            });
        } else if (holder instanceof ViewHolder2) {
            ((ViewHolder2) holder).tv.setBackground(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry in the last position gets the ITEM2 layout. For example, with 5
        // entries where index 4 is null, positions 0 to 3 are ITEM1 and position 4 is ITEM2, while
        // a non-null last entry stays ITEM1.
        if (position == getItemCount() - 1 && mListData.get(position) == null) {
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_item)
        RelativeLayout rlItem;
        @Bind(R.id.iv)
        ImageView iv;

        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {

        @Bind(R.id.tv)
        TextView tv;

        public ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
