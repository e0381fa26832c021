/*
 * Shows a list of followed users, each row with an avatar, VIP mark, medal, nickname, signature
 * and follow button, followed by one footer row that can read as no more data. View type 1 marks
 * data rows and 2 marks the footer, chosen by comparing the position with the list size. Both
 * onCreateViewHolder and onBindViewHolder switch on that type. Tapping a row opens that user's
 * center screen, and tapping the follow button is passed to the OnItemClickListener. The footer
 * text appears only after setFootViewVisiable(true).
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
import com.evrovex.diary.network.entity.UserAttentionEntity;
import com.evrovex.diary.utils.UIUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The empty ArrayList is replaced by the constructor argument. A null argument would make
     * getItemCount and getItemViewType throw.
     */
    private List<UserAttentionEntity.DataBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean isFooterVisible = false;
    private String mUserid;

    public AttentionAdapter(Context mContext,
                            List<UserAttentionEntity.DataBean> mDatas, String userid) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mUserid = userid;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only stores the flag; the footer row must be rebound, for example by a notify call, before
     * the change shows.
     */
    public void setFootViewVisiable(boolean isFooterVisible) {
        this.isFooterVisible = isFooterVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Type 1 inflates a user row and type 2 the no_more footer; getItemViewType returns no
            // other value.
            case 1:
                View normalView = LayoutInflater.from(mContext).inflate(R.layout.attention_item, parent, false);
                holder = new AttentionHolder(normalView);
                break;
            case 2:
                View footerView = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(footerView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 在这个方法中把各个控件与数据绑定
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                AttentionHolder newsHolder = (AttentionHolder) holder;
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, newsHolder.user_img);
                // Both branches set visibility because a recycled holder still carries the
                // previous row's state.
                if (mDatas.get(position).vip) {
                    newsHolder.mVipIdentifyImg.setVisibility(View.VISIBLE);
                } else {
                    newsHolder.mVipIdentifyImg.setVisibility(View.GONE);
                }
                newsHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        // The user id is read from mDatas when the row is tapped, not when it is
                        // bound.
                        intent.putExtra("userid",mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                newsHolder.username.setText(mDatas.get(position).nick);
                newsHolder.sign.setText(mDatas.get(position).membersign);
                UIUtils.setCareUI(mDatas.get(position).iscare,newsHolder.care);

                // Only the first honor's image is shown. With a null or empty honor list, an empty
                // path is passed to the same call, so the medal view is still loaded on every
                // bind.
                if (mDatas.get(position).honorList != null && mDatas.get(position).honorList.size() > 0) {
                    String medalImg = mDatas.get(position).honorList.get(0).img;
                    ImageUtils.showImgNoDefaultImg(mContext,medalImg, newsHolder.medal_img, false);
                } else {
                    ImageUtils.showImgNoDefaultImg(mContext,"", newsHolder.medal_img, false);
                }

                newsHolder.care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is not checked for null, so setOnItemClickListener must be
                        // called before any follow button is tapped.
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                break;
            case 2:
                FootViewHolder footHolder = (FootViewHolder) holder;
                if (isFooterVisible) {
                    footHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    footHolder.no_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 users give 11 rows, with the footer at position 10. An empty list gives
        // 0 rows, so the footer is not shown either.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * 和数据绑定的控件在这里找到
     */
    public class AttentionHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.tv_care)
        TextView care;
        @Bind(R.id.tv_sign)
        TextView sign;
        @Bind(R.id.img_vip_identify)
        View mVipIdentifyImg;

        @Bind(R.id.root_layout)
        LinearLayout root_layout;

        @Bind(R.id.medal_img)
        ImageView medal_img;

        public AttentionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more)
        TextView no_more;

        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The listener receives the row position, which indexes mDatas for data rows.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

}
