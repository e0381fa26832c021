/*
 * Shows a list of activity entries in a RecyclerView. getItemViewType gives ITEM1 to every row
 * except a null entry in the last position, which gets ITEM2, and onCreateViewHolder inflates one
 * layout per type. onBindViewHolder fills only HuodongHolder rows with the entry's picture, title,
 * participant count and a running or finished tag, and wires a click that logs a statistic and
 * then opens the entry's target. The list given to the constructor is the one read by every
 * method.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is always replaced in the constructor; a null list passed there makes
     * getItemCount throw.
     */
    private List<HuodongEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;

    /**
     * Only the ordinals are used: getItemViewType returns them and onCreateViewHolder compares
     * against them.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }

    public HuodongAdapter(Context context, List<HuodongEntity.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than ITEM1's ordinal gets the item_special_topic2 layout.
        if (ITEM_TYPE.ITEM1.ordinal() == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_action, parent, false);
            return new HuodongHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_topic2, parent, false);
            return new ViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ViewHolder2 rows are skipped, because their entry is null and has no fields to show.
        if (holder instanceof HuodongHolder) {
            final HuodongEntity.DataBean bean = mDatas.get(position);
            ImageUtils.showSquare(mContext, bean.pic, ((HuodongHolder) holder).iv);
            ((HuodongHolder) holder).tvDescribe.setText(bean.title);
            ((HuodongHolder) holder).tvPartakeCount.setText(Utils.getStringNum(bean.clicknum + "") + "人参与");
            // isfinish 0 shows the running tag; any other value shows the finished tag.
            if (bean.isfinish == 0) {
                ((HuodongHolder) holder).ivRunning.setImageResource(R.mipmap.tag_jinxingzhong);
            } else {
                ((HuodongHolder) holder).ivRunning.setImageResource(R.mipmap.tag_finished);
            }
            ((HuodongHolder) holder).rlItem.setOnClickListener(v -> {
                // The statistic is logged with the entry id before navigation starts.
                StatisticsUtils.StatisticsFour("actdetclick", bean.id, 0);
                // h5Type is not a constructor parameter, so it is set on the JumpItem after it is
                // built.
                JumpItem jumpItem = new JumpItem(bean.id, bean.cate, bean.showtype, bean.title, bean.html, bean.comtype, bean.webtype, bean.usertype, bean.diaryid, bean.isfinish, true, bean.path);
                jumpItem.h5Type = bean.h5Type;
                Utils.jumpActivity(mContext, jumpItem);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is checked. With 5 entries only index 4 can become ITEM2, and a
        // null at index 2 is still typed ITEM1.
        if (position == getItemCount() - 1) {
            HuodongEntity.DataBean bean = mDatas.get(position);
            if (bean == null) return ITEM_TYPE.ITEM2.ordinal();
        }
        return ITEM_TYPE.ITEM1.ordinal();
    }

    static class HuodongHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.iv_running)
        ImageView ivRunning;
        @Bind(R.id.tv_describe)
        TextView tvDescribe;
        @Bind(R.id.tv_partake_count)
        TextView tvPartakeCount;
        @Bind(R.id.rl_item)
        RelativeLayout rlItem;

        public HuodongHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ViewHolder2 extends RecyclerView.ViewHolder {
        public ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
