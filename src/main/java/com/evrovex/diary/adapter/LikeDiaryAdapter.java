/*
 * Shows the users who liked a diary, one row each, followed by a single footer row whose no_more
 * text a flag shows or hides. Positions below the list size are users and the position just after
 * is the footer, a rule that getItemViewType and getItemCount keep together. The follow button
 * sends a care request through a fresh CareUtils and, on success, flips the entry's iscare and
 * restyles the button through setCareUI. The avatar opens the user's center screen.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.DiaryLikeEntity;
import com.evrovex.diary.utils.CareUtils;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 日记点赞用户列表的Adapter
 */

public class LikeDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list, so iscare changes made here land in the caller's
     * entries.
     */
    private List<DiaryLikeEntity.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Read only when the footer row is bound.
     */
    private boolean isFooterVisible = false;

    public LikeDiaryAdapter(Context context, List<DiaryLikeEntity.DataBean> datas) {
        mDatas = datas;
        mContext = context;
    }

    /**
     * Only stores the flag; nothing is redrawn until the footer row is bound again.
     */
    public void setFootViewVisiable(boolean isVisible) {
        isFooterVisible = isVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type other than 1 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
        case 1:
            view = LayoutInflater.from(mContext).inflate(R.layout.item_attention_like, parent, false);
            holder = new LikeDiaryHolder(view);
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
        switch (getItemViewType(position)) {
        case 1:
            final LikeDiaryHolder likeDiaryHolder = (LikeDiaryHolder) holder;
            final DiaryLikeEntity.DataBean item = mDatas.get(position);
            // A null entry leaves the recycled row showing its previous content and listeners.
            if (item != null) {
                ImageUtils.showAvatar(mContext, item.userimg, likeDiaryHolder.ivAvatar);
                likeDiaryHolder.username.setText(item.username);
                likeDiaryHolder.membersign.setText(item.membersign);
                // Initial styling uses the round_4 backgrounds; after a toggle, setCareUI switches
                // to the cared_bg and care_bg styles instead.
                if (item.iscare) {
                    likeDiaryHolder.tvAttention.setText(mContext.getString(R.string.has_cared));
                    likeDiaryHolder.tvAttention.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_gray_bg));
                    likeDiaryHolder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.second_page_textcolor3));
                } else {
                    likeDiaryHolder.tvAttention.setText(mContext.getString(R.string.add_care));
                    likeDiaryHolder.tvAttention.setBackground(mContext.getResources().getDrawable(R.drawable.round_4_green_bg));
                    likeDiaryHolder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.app_theme));
                }

                likeDiaryHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user id is read from the list at tap time, using the position
                        // captured when the row was bound.
                        String userid = mDatas.get(position).userid;

                        Intent i = new Intent(mContext, UserCenterActivityNew.class);
                        i.putExtra("userid", userid);
                        mContext.startActivity(i);
                    }
                });
                likeDiaryHolder.tvAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap uses its own CareUtils and listener, so a result goes to the
                        // row that was tapped.
                        final CareUtils careUtils = new CareUtils(mContext);
                        careUtils.requestCare(mContext, item.userid, item.iscare);
                        careUtils.setUserCareListener(new CareUtils.OnUserCareListener() {
                            @Override
                            public void onSuccess(boolean result) {
                                // The local state flips only on success, from followed to not
                                // followed or back, and the toast reports the new state.
                                item.iscare = !item.iscare;
                                setCareUI(likeDiaryHolder, item);
                                CustomToask.showToast(item.iscare ?
                                        mContext.getString(R.string.care_success) :
                                        mContext.getString(R.string.cancel_care_success));
                            }

                            @Override
                            public void onFail(String message) {
                                // With no server message, the current iscare tells which action
                                // failed: true means an unfollow failed, false a follow.
                                if (TextUtils.isEmpty(message)) {
                                    CustomToask.showToast(mDatas.get(position).iscare ?
                                            mContext.getString(R.string.cancel_care_fail) :
                                            mContext.getString(R.string.care_fail));
                                } else {
                                    CustomToask.showToast(message);
                                }
                            }

                            // Errors leave the state unchanged.
                            @Override
                            public void onError(Throwable throwable) {
                                CustomToask.showToast(item.iscare ? mContext.getString(R.string.cancel_care_fail) : mContext.getString(R.string.care_fail));

                            }
                        });
                    }
                });

            }
            break;
        case 2:
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer row exists whenever there is data; the flag only shows or hides its text.
            if (isFooterVisible) {
                footViewHolder.no_more.setVisibility(View.VISIBLE);
            } else {
                footViewHolder.no_more.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 entries, positions 0 to 9 are users and position 10 is the footer.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * Restyles the follow button from item.iscare alone, leaving the other views untouched.
     */
    private void setCareUI(LikeDiaryHolder holder, DiaryLikeEntity.DataBean item) {
        if (item.iscare) {
            holder.tvAttention.setText(mContext.getString(R.string.has_cared));
            holder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.care_color));
            holder.tvAttention.setBackgroundResource(R.drawable.cared_bg);
        } else {
            holder.tvAttention.setText(mContext.getString(R.string.add_care));
            holder.tvAttention.setTextColor(mContext.getResources().getColor(R.color.cared_color));
            holder.tvAttention.setBackgroundResource(R.drawable.care_bg);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer when the list is not empty
        if (mDatas.size() > 0) {
            // Example: 10 entries give 11 rows; an empty list gives 0, so no footer appears.
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching ViewBinder.
     */
    public class LikeDiaryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar) ImageView ivAvatar;
        @Bind(R.id.tv_username) TextView username;
        @Bind(R.id.membersign) TextView membersign;
        @Bind(R.id.tv_attention) TextView tvAttention;

        public LikeDiaryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the no_more text view that the visibility flag controls.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.no_more) TextView no_more;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
