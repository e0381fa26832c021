/*
 * Shows the members of a shared diary book. A member viewer also sees an invite tile, and the
 * admin sees a delete tile after it. getItemCount and getItemViewType both use mIsUser, passed in
 * by the caller, and mIsManage, which is true when the admin id equals the stored user id. With
 * both flags set, the two tiles sit at indexes size and size+1. Member rows open that user's
 * center, the invite tile opens the invite screen with the whole album bean, and the delete tile
 * opens member deletion with the album id. Callers fill the members through getDataList.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.DeleteMemberActivity;
import com.evrovex.diary.activity.InviteFriendsActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SharingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * mBean must not be null, because the constructor reads adminId from it at once.
     */
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mBean;
    private String mManageId;
    /**
     * When false, only member rows are shown, with no invite or delete tile.
     */
    private boolean mIsUser;
    /**
     * Derived from mManageId. It is recomputed whenever setManageId changes the admin.
     */
    private boolean mIsManage;
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();

    public SharingMemberAdapter(Activity activity, SharingDiaryBookEntity.DataBean
            .ComAlbumBean bean, boolean isUser) {
        mActivity = activity;
        mBean = bean;
        mManageId = mBean.adminId;
        mIsUser = isUser;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
    }

    /**
     * A new admin can add or remove the delete tile and move the admin badge, so the whole list is
     * rebound rather than one row.
     */
    public void setManageId(String id) {
        mManageId = id;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types inflate the same layout and differ only in how they are bound.
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.item_sharing_diary_member2, parent, false);
        if (viewType == 1) {
            return new UserViewHolder(view);
        } else if (viewType == 2) {
            return new InviteViewHolder(view);
        } else {
            return new DeleteViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 1 for user, 2 for invite and 3 for delete. With 3 members and a member viewer,
        // positions 0 to 2 are users and 3 is invite. If the viewer is the admin, position 4 is
        // also delete.
        if (mIsUser) {
            if (mIsManage) {
                if (position == mListData.size() + 1) {
                    return 3;
                } else if (position == mListData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                if (position == mListData.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed with the same rules used when the holder was created, so each
        // cast matches the holder's class.
        switch (getItemViewType(position)) {
            case 1:
                fillUserData((UserViewHolder) holder, position);
                break;
            case 2:
                fillInviteData((InviteViewHolder) holder);
                break;
            case 3:
                fillDeleteData((DeleteViewHolder) holder);
                break;
            default:
                break;
        }
    }

    private void fillDeleteData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_delete);
        // The admin badge from the shared layout is hidden, since this tile is not a person.
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.delete));

        holder.ivImg.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, DeleteMemberActivity.class);
            intent.putExtra("bookid", mBean.albumId);
            mActivity.startActivity(intent);
        });

    }

    private void fillInviteData(InviteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_plus);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.invite));

        holder.ivImg.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, InviteFriendsActivity.class);
            // Passing the bean as an extra requires ComAlbumBean to be Serializable or Parcelable
            // for this putExtra call to compile.
            intent.putExtra("albumbean", mBean);
            mActivity.startActivity(intent);
        });
    }

    private void fillUserData(UserViewHolder holder, int position) {
        // Member rows always come first, so position indexes mListData directly.
        final SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        ImageUtils.showCircleAvatar(mActivity, bean.userImg, holder.ivImg);
        // The badge marks the row whose userId equals mManageId. After setManageId it moves to the
        // new admin's row.
        if (TextUtils.equals(mManageId, bean.userId)) {
            holder.ivManage.setVisibility(View.VISIBLE);
        } else {
            holder.ivManage.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.userName);
        holder.ivImg.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
            intent.putExtra("userid", bean.userId);
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Must match getItemViewType: size+2 for the admin, size+1 for a member viewer, otherwise
        // size. An empty member list still shows the invite tile, and the delete tile too for the
        // admin.
        if (mIsUser) {
            if (mIsManage) {
                return mListData.size() + 2;
            } else {
                return mListData.size() + 1;
            }
        } else {
            return mListData.size();
        }
    }

    /**
     * Returns the adapter's own list, so callers add members to it in place and must then call a
     * notify method for the rows to appear.
     */
    public List<SharingDiaryBookMemberListEntity.DataBean.UserBean> getDataList() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        return mListData;
    }

    /**
     * The three holder classes find the same three views. Only their class tells the casts in
     * onBindViewHolder which kind of tile they hold.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivManage;
        TextView tvName;

        public UserViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            ivManage = (ImageView) view.findViewById(R.id.iv_manage);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivManage;
        TextView tvName;

        public InviteViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            ivManage = (ImageView) view.findViewById(R.id.iv_manage);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivManage;
        TextView tvName;

        public DeleteViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            ivManage = (ImageView) view.findViewById(R.id.iv_manage);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
