/*
 * Lists blocked users in a RecyclerView and adds one footer row after them whenever the list is
 * non-empty. getItemViewType returns 1 for user rows and 2 for the footer, and onCreateViewHolder
 * and onBindViewHolder both switch on those codes. Tapping a user's name or avatar opens
 * UserCenterActivityNew with that user's id. Tapping the remove button hands the row position to
 * the listener set through setOnItemClickListener. setFootViewVisiable only changes a flag that is
 * read when the footer row is bound.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.BlackEntity;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor and held by reference, so the rows read the
     * caller's current entries.
     */
    private List<BlackEntity.DataBean> mDatas = new ArrayList<>();
    /**
     * Read only when the footer row is bound, so a change shows only after that row is bound
     * again.
     */
    private boolean isFooterVisible = false;

    public BlackAdapter(Context context, List<BlackEntity.DataBean> list) {
        mContext = context;
        mDatas = list;
    }


    public void setFootViewVisiable(boolean visiable) {
        isFooterVisible = visiable;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 1 or 2; getItemViewType only ever returns those
        // two codes.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(mContext).inflate(R.layout.black_item, parent, false);
                holder = new BlackHolder(view);
                break;
            case 2:
                View footview = LayoutInflater.from(mContext).inflate(R.layout.no_more, parent, false);
                holder = new FootViewHolder(footview);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data belong to the footer: with 3 users, positions 0 to 2 give 1 and
        // position 3 gives 2.
        if (position < mDatas.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                BlackHolder blackholder = (BlackHolder) holder;
                // The avatar is loaded through ImageUtils from the entry's userimg.
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, blackholder.user_img);
                blackholder.username.setText(mDatas.get(position).username);
                // The click captures this bind's position and calls mOnItemClickListener, so the
                // listener must be set before any tap.
                blackholder.remove_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(position);
                    }
                });
                blackholder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name and avatar clicks start the same user page, each passing the
                        // entry's userid as the "userid" extra.
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                blackholder.user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", mDatas.get(position).userid);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 2:
                FootViewHolder viewHolder = (FootViewHolder) holder;
                // The footer row always exists after the data; only its no_more text is shown or
                // hidden.
                if (isFooterVisible) {
                    viewHolder.no_more.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.no_more.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A footer row is added only when there is data, so an empty list shows no footer at all.
        // For example, 3 users give 4 rows and 0 users give 0 rows.
        if (mDatas.size() > 0) {
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    public class BlackHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_img)
        ImageView user_img;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.remove_black)
        TextView remove_black;

        public BlackHolder(View itemView) {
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

    /**
     * Receives the position of the row whose remove button was tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

}
