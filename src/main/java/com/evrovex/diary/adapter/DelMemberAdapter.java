/*
 * Shows the members of a shared diary book as a list of checkable rows, for picking members to
 * remove. The adapter reads from the caller's list, and each `UserBean` carries its own `isSelect`
 * flag. Tapping a row flips that flag on the bean itself, passes the row position and the new
 * state to the registered listener, and then redraws every row. The list itself therefore holds
 * the selection state, and the caller sees the change directly.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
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
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DelMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so any later change the
     * caller makes to that list shows up here.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public DelMemberAdapter(Context context, List<SharingDiaryBookMemberListEntity.DataBean.UserBean> listData) {
        mContext = context;
        mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with `parent` but `false` gives the row its layout params from the
        // RecyclerView without attaching it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.del_member_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mListData.get(position);
        ImageUtils.showAvatar(mContext, bean.userImg, userViewHolder.userimg);
        userViewHolder.username.setText(bean.userName);
        // Only the first row shows the top background. Rows are recycled, so the other branch must
        // hide it again.
        if (position == 0) {
            userViewHolder.top_bg.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.top_bg.setVisibility(View.GONE);
        }

        // The check icon is worked out from the bean on every bind, not stored in the holder. A
        // recycled row therefore always shows the state of its current bean.
        if (bean.isSelect) {
            userViewHolder.selected.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.select_color));
        } else {
            userViewHolder.selected.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.unselect_gray));
        }

        userViewHolder.user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the shared bean before the listener runs, so the callback
                // receives the new state; for example, tapping an unselected row calls
                // `onClick(position, true)`.
                bean.isSelect = !bean.isSelect;
                // `setOnItemClickListener` must have been called before any row is tapped.
                mOnItemClickListener.onClick(position, bean.isSelect);
                // Redrawing every row makes the check icon match the flag that was just flipped.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_layout)
        LinearLayout user_layout;
        @Bind(R.id.top_bg)
        ImageView top_bg;
        @Bind(R.id.selected)
        ImageView selected;
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.tv_username)
        TextView username;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, boolean isSelect);
    }
}
