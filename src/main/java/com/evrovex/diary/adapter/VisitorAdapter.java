/*
 * Lists a user's visitors in a RecyclerView, with one row per visitor followed by a single footer
 * row. View type 1 is a visitor row showing the avatar, name, visit time, medal and, when the
 * visit starts a new day, a date header. Type 2 is the footer, whose load-more text appears only
 * after setFootViewVisible(true). The date header depends on the shared field isHaveThisDate:
 * getItemViewType sets it by comparing a row's day with the previous row's, and onBindViewHolder
 * reads it right after calling getItemViewType for the same position, so those two calls must stay
 * in that order.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.UserVisitorEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isFooterVisible;
    private Context mContext;
    private String mUserid;
    private List<UserVisitorEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Set by getItemViewType for the position being bound: true when that row's day equals the
     * previous row's, meaning no date header is needed.
     */
    private boolean isHaveThisDate;

    public VisitorAdapter(Context context, List<UserVisitorEntity.DataBean> mDatas, String userid) {
        isFooterVisible = false;
        this.mContext = context;
        this.mDatas = mDatas;
        mUserid = userid;
    }

    public void setFootViewVisible(boolean isShowing) {
        isFooterVisible = isShowing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 1 or 2, the two cases handled here.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_content, parent, false);
                holder = new VisitorContentHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Calling getItemViewType here also refreshes isHaveThisDate for this position before the
        // date check below.
        switch (getItemViewType(position)) {
            case 1:
                VisitorContentHolder itemHolder = (VisitorContentHolder) holder;
                ImageUtils.showAvatar(mContext, mDatas.get(position).userImg, itemHolder.ivAvatar);
                // The listener captures position at bind time and opens the user centre for that
                // visitor, passing its userId as the "userid" extra.
                itemHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", mDatas.get(position).userId);
                        mContext.startActivity(intent);
                    }
                });
                itemHolder.tvName.setText(mDatas.get(position).userName);
                // stamp2Date's result is split at the space: time[0] is the date part, later split
                // at '-' into three fields passed in order to the year_month_day1 format, and
                // time[1] is the time part shown without seconds.
                String[] time = DateUtils.stamp2Date(mDatas.get(position).addTime).split(" ");
                itemHolder.tvTime.setText(DateUtils.TimedeleteSecond(time[1]));
                // The first row, or a row whose day differs from the previous row's, shows the
                // date header. Other rows hide it, which also resets a recycled row that showed
                // one before.
                if (!isHaveThisDate) {
                    itemHolder.tvDate.setVisibility(View.VISIBLE);
                    String[] date = time[0].split("-");
                    itemHolder.tvDate.setText(String.format(mContext.getString(R.string.year_month_day1), date[0], date[1], date[2]));
                    isHaveThisDate = true;
                } else {
                    itemHolder.tvDate.setVisibility(View.GONE);
                }
                // Only the first honor's image is used as the medal; with no honors an empty path
                // is passed to the same helper.
                if (mDatas.get(position).honorList != null && mDatas.get(position).honorList.size() > 0) {
                    ImageUtils.showImgNoDefaultImg(mContext, mDatas.get(position).honorList.get(0).img, itemHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext,"",itemHolder.medal_img, false);
                }
                break;
            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer row exists whenever there are visitors; this flag only decides
                // whether its text is shown.
                if (isFooterVisible) {
                    footViewHolder.no_more.setText(mContext.getString(R.string.tip_visitor_load_more));
                    footViewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footViewHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has no previous row, so the flag is cleared to force a date header on the
        // first row.
        if (position == 0) {
            isHaveThisDate = false;
            return 1;
        } else if (position == mDatas.size()) {
            return 2;
        } else if (position > 0 && position < mDatas.size()) {
            // For position 3, the date part of item 3's addTime is compared with item 2's. Equal
            // strings mean the same day, so the flag becomes true and the header is hidden.
            String[] currentDate = DateUtils.stamp2Date(mDatas.get(position).addTime).split(" ");
            String[] afterDate = DateUtils.stamp2Date(mDatas.get(position - 1).addTime).split(" ");
            isHaveThisDate = currentDate[0].equals(afterDate[0]);
        }
        return 1;
    }

    /**
     * A footer is added only when there is at least one visitor: 5 visitors give 6 items, while 0
     * visitors give 0 items and no footer.
     */
    @Override
    public int getItemCount() {
        //FooterView
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        }
        return mDatas.size();
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, before onBindViewHolder uses
     * them.
     */
    public class VisitorContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.root_layout)
        LinearLayout root_layout;
        @Bind(R.id.medal_img)
        ImageView medal_img;

        public VisitorContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
