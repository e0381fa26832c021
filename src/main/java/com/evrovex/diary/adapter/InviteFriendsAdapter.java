/*
 * Lists users who can be invited to the book in mBookid, with an extra header row of search and
 * share buttons when mType is 0. getItemCount, getItemViewType and onBindViewHolder share one
 * offset rule: with the header, row 0 is the header and row n shows mDatas entry n-1. Tapping a
 * row's invite button while its status is 0 calls sendInvite, which runs the request off the main
 * thread and, on success, marks the entry pending and redraws. Share taps go to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.evrovex.diary.activity.SearchInviteFriendsActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.InviteFriendsListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 邀请好友用户列表
 */

public class InviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter reads
     * the caller's entries and changes them when an invite is sent.
     */
    private List<InviteFriendsListEntity.DataBean.IvtUserListBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private String mBookid;
    /**
     * 0 adds the header row at position 0; any other value shows users only.
     */
    private int mType;

    public InviteFriendsAdapter(Context context, List<InviteFriendsListEntity.DataBean.IvtUserListBean> datas, String bookid, int type) {
        mContext = context;
        mDatas = datas;
        mBookid = bookid;
        mType = type;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
        case 0:
            view = LayoutInflater.from(mContext).inflate(R.layout.invite_top_item, parent, false);
            holder = new TopHolder(view);
            break;
        case 1:
            view = LayoutInflater.from(mContext).inflate(R.layout.invite_friends_item, parent, false);
            holder = new UserHolder(view);
            break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 shows a header row above the user list
        if (mType == 0) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
        case 0:
            TopHolder mHolder = (TopHolder) holder;

            // Listeners are set again on every bind of the header, replacing the earlier ones on
            // the recycled views.
            mHolder.search_layout.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, SearchInviteFriendsActivity.class);
                intent.putExtra("bookid", mBookid);
                mContext.startActivity(intent);
            });

            // These call the listener with no null check, so setOnItemClickListener must run
            // before a share icon is tapped.
            mHolder.weixin.setOnClickListener(v -> mOnItemClickListener.onWeixinClick());
            mHolder.qq.setOnClickListener(v -> mOnItemClickListener.onQQClick());
            mHolder.weibo.setOnClickListener(v -> mOnItemClickListener.onWeiboClick());
            break;
        case 1:
            UserHolder userHolder = (UserHolder) holder;

            if (mType == 0) {
                // Shifts past the header: with mType 0, adapter position 3 reads mDatas index 2.
                position -= 1;
            }

            ImageUtils.showAvatar(mContext, mDatas.get(position).userImg, userHolder.userimg);

            userHolder.username.setText(mDatas.get(position).userName);
            // birthDay is turned into milliseconds and back into a date string, the form
            // getAgeFormBirthday takes; the age is then followed by the years label.
            String birthday = DateUtils.ms2YMD(DateUtils.date2MS3(mDatas.get(position).birthDay));
            userHolder.age.setText(Utils.getAgeFormBirthday(birthday) + mContext.getString(R.string.years));
            userHolder.location.setText(mDatas.get(position).liveLocate);
            // Sex "0" shows the female icon; any other value, null included, shows the male icon.
            userHolder.sex.setImageDrawable("0".equals(mDatas.get(position).sex) ? mContext.getResources().getDrawable(R.mipmap.female) : mContext.getResources().getDrawable(R.mipmap.male));

            // Status 0 gives a pink invite button, 1 a gray pending one and 2 a gray added one;
            // any other value leaves the button as it was last bound.
            if (mDatas.get(position).ivtStatus == 0) {
                userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_pink_bg));
                userHolder.invite.setText(mContext.getString(R.string.invite));
            } else if (mDatas.get(position).ivtStatus == 1) {
                userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_gray1_bg));
                userHolder.invite.setText(mContext.getString(R.string.passing));
            } else if (mDatas.get(position).ivtStatus == 2) {
                userHolder.invite.setBackground(mContext.getResources().getDrawable(R.drawable.round_13_gray1_bg));
                userHolder.invite.setText(mContext.getString(R.string.added));
            }

            // The lambdas need an effectively final copy because position was reassigned above; it
            // holds the mDatas index, not the adapter position.
            int finalPosition = position;
            userHolder.userimg.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", mDatas.get(finalPosition).userId);
                mContext.startActivity(intent);
            });

            userHolder.invite.setOnClickListener(v -> {
                // Status is read at tap time, so once sendInvite sets it to 1, later taps send
                // nothing.
                if (mDatas.get(finalPosition).ivtStatus == 0) {
                    sendInvite(finalPosition, mBookid);
                }
            });
            break;
        }
    }

    /**
     * position is an mDatas index. The request is subscribed on the IO scheduler and observed on
     * the main thread, so the list change, redraw and toasts below run on the UI thread.
     */
    private void sendInvite(final int position, String bookId) {
        RetrofitHelper.getUserApi().sendInvite(mDatas.get(position).userId, bookId)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(entity -> {
                          // A reCode of "0" with data present means the request went through;
                          // busCode then decides whether the invite itself succeeded, and each
                          // failure shows the server's message.
                          if ("0".equals(entity.reCode) && entity.data != null) {
                              if ("0".equals(entity.data.busCode)) {
                                  // Status 1 makes the button show pending and stops repeat sends;
                                  // notifyDataSetChanged rebinds every row, the header included.
                                  mDatas.get(position).ivtStatus = 1;
                                  notifyDataSetChanged();
                                  CustomToask.showToast(mContext.getString(R.string.invited));
                              } else {
                                  CustomToask.showToast(entity.data.busMsg);
                              }
                          } else {
                              CustomToask.showToast(entity.reMsg);
                          }
                      }, throwable -> {
                          // A network failure is logged and shown to the user. The status stays 0,
                          // so the user can tap again.
                          Throwable e = throwable;
                          e.printStackTrace();
                          CustomToask.showToast(mContext.getString(R.string.invite_fail));
                      });
    }

    @Override
    public int getItemCount() {
        if (mType == 0) {
            // Example: 5 users with mType 0 give 6 rows, the first being the header.
            return mDatas.size() + 1;
        } else {
            return mDatas.size();
        }
    }

    /**
     * Its four views are filled by ButterKnife.bind through the matching ViewBinder when the
     * holder is made.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_layout) RelativeLayout search_layout;
        @Bind(R.id.weixin) ImageView weixin;
        @Bind(R.id.qq) ImageView qq;
        @Bind(R.id.weibo) ImageView weibo;

        public TopHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class UserHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.userimg) ImageView userimg;
        @Bind(R.id.tv_username) TextView username;
        @Bind(R.id.sex) ImageView sex;
        @Bind(R.id.age) TextView age;
        @Bind(R.id.location) TextView location;
        @Bind(R.id.invite) TextView invite;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the header's three share-icon taps; the adapter only forwards them.
     */
    public interface OnItemClickListener {

        void onWeixinClick();

        void onQQClick();

        void onWeiboClick();
    }
}
