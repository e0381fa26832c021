/*
 * Lists the members of a shared diary book as avatar tiles, followed by action tiles whose
 * presence depends on who is viewing. Positions map to four view types: 1 is a member, 2 the
 * invite tile, 3 the delete tile and 4 the "more" tile. getItemCount and getItemViewType must
 * agree on this mapping, and onBindViewHolder dispatches on it to the fill methods. The member
 * list starts empty and callers fill it through getDataList, while mIsManage records whether the
 * signed-in user is the book's administrator. Each tile opens a different activity with book or
 * user data as extras.
 */
package com.evrovex.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.AllMemberActivity;
import com.evrovex.diary.activity.DeleteMemberActivity;
import com.evrovex.diary.activity.InviteFriendsActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.network.entity.SharingDiaryBookEntity;
import com.evrovex.diary.network.entity.SharingDiaryBookMemberListEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Callers add members through the list returned by getDataList and then notify the adapter;
     * positions at or past its size are action tiles.
     */
    private List<SharingDiaryBookMemberListEntity.DataBean.UserBean> mListData = new ArrayList<>();
    private String mManageId;
    private boolean mIsManage;
    private SharingDiaryBookEntity.DataBean.ComAlbumBean mBean;
    /**
     * When true, an invite tile follows the members, plus a delete tile for the administrator;
     * when false, only a "more" tile can follow them.
     */
    private boolean mIsUser;

    public MemberAdapter(Activity activity, SharingDiaryBookEntity.DataBean.ComAlbumBean bean, boolean isUser) {
        mActivity = activity;
        mBean = bean;
        mManageId = bean.adminId;
        mIsUser = isUser;
        // The viewer counts as administrator when the book's adminId equals the user id that
        // SPUtils returns.
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
    }

    /**
     * Recomputes administrator status for the new id and refreshes the whole list, because the
     * item count and the delete tile's presence depend on it.
     */
    public void setManageId(String manageId) {
        mManageId = manageId;
        mIsManage = TextUtils.equals(mManageId, SPUtils.getUserId());
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sharing_diary_member, parent,false);
        // All types inflate the same item layout: type 1 gets a UserViewHolder and type 2 an
        // InviteViewHolder, while types 3 and 4 both fall to the else branch and get a
        // DeleteViewHolder, which is why case 4 below casts to that class.
        if (viewType == 1) {
            return new UserViewHolder(view);
        } else if (viewType == 2) {
            return new InviteViewHolder(view);
        } else {
            return new DeleteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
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
            case 4:
                fillMoreData((DeleteViewHolder) holder);
                break;
            default:
                break;
        }
    }

    private void fillDeleteData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_delete);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.delete));
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, DeleteMemberActivity.class);
            // The receiving activities read extras by key, so "bookid" here and "diary_bean",
            // "isUser", "albumbean" and "userid" below must match what they look up.
            intent.putExtra("bookid", mBean.albumId);
            mActivity.startActivity(intent);
        });
    }

    private void fillMoreData(DeleteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.member_more);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.more));

        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, AllMemberActivity.class);
            // Passes the whole book object and the viewer flag, whereas the delete tile passes
            // only the album id.
            intent.putExtra("diary_bean", mBean);
            intent.putExtra("isUser", mIsUser);
            mActivity.startActivity(intent);
        });
    }

    private void fillInviteData(InviteViewHolder holder) {
        holder.ivImg.setImageResource(R.mipmap.sharing_diary_plus);
        holder.ivManage.setVisibility(View.GONE);
        holder.tvName.setText(mActivity.getString(R.string.invite));
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, InviteFriendsActivity.class);
            intent.putExtra("albumbean", mBean);
            mActivity.startActivity(intent);
        });
    }

    private void fillUserData(UserViewHolder holder, int position) {
        // Only reached for positions below mListData.size(), because getItemViewType returns 1
        // only there, so the index is always in range.
        SharingDiaryBookMemberListEntity.DataBean.UserBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        ImageUtils.showCircleAvatar(mActivity, bean.userImg, holder.ivImg);
        // ivManage shows only on the member whose userId equals the current admin id, so it moves
        // when setManageId changes that id.
        if (TextUtils.equals(mManageId, bean.userId)) {
            holder.ivManage.setVisibility(View.VISIBLE);
        } else {
            holder.ivManage.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.userName);
        holder.ivImg.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, UserCenterActivityNew.class);
            intent.putExtra("userid", bean.userId);
            mActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemViewType(int position) {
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
            if (position == mListData.size()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mIsUser) {
            if (mIsManage) {
                return mListData.size() + 2;
            } else {
                return mListData.size() + 1;
            }
        } else {
            if (mListData.size() < 5) {
                return mListData.size();
            } else {
                return mListData.size() + 1;
            }
        }
    }

    /**
     * Returns the backing list itself, so callers fill or clear it in place and then call a notify
     * method; a null field is replaced by an empty list first.
     */
    public List<SharingDiaryBookMemberListEntity.DataBean.UserBean> getDataList() {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }

        return mListData;
    }

    /**
     * The three holder classes look up the same views and size them the same way; only the view
     * type decides which fill method binds each one.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivManage = itemView.findViewById(R.id.iv_manage);
            tvName = itemView.findViewById(R.id.tv_name);
            rlImg = itemView.findViewById(R.id.rl_img);
            llRoot = itemView.findViewById(R.id.ll_root);

            initWidth(rlImg, llRoot);
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivManage = itemView.findViewById(R.id.iv_manage);
            tvName = itemView.findViewById(R.id.tv_name);
            rlImg = itemView.findViewById(R.id.rl_img);
            llRoot = itemView.findViewById(R.id.ll_root);

            initWidth(rlImg, llRoot);
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg, ivManage;
        TextView tvName;
        RelativeLayout rlImg;
        LinearLayout llRoot;

        public InviteViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivManage = itemView.findViewById(R.id.iv_manage);
            tvName = itemView.findViewById(R.id.tv_name);
            rlImg = itemView.findViewById(R.id.rl_img);
            llRoot = itemView.findViewById(R.id.ll_root);

            initWidth(rlImg, llRoot);
        }
    }

    /**
     * Sizes each tile so six fit across the screen. It subtracts six 16 dp and two 13 dp amounts
     * from the width DiaryApplication.getWidth returns and divides by six with integer division.
     * For example, if dip2px gives 48 and 39 and the width is 1080, then 1080 − (288 + 78) = 714
     * and each tile is 119 pixels. The image container is made square, while the root only takes
     * the width.
     */
    private void initWidth(RelativeLayout rl, LinearLayout ll) {
        int width = DensityUtil.dip2px(16) * 6 + DensityUtil.dip2px(13) * 2;
        int w = (DiaryApplication.getWidth() - width) / 6;
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = w;
        params.height = w;
        rl.setLayoutParams(params);

        ViewGroup.LayoutParams p = ll.getLayoutParams();
        p.width = w;
        ll.setLayoutParams(p);
    }
}
