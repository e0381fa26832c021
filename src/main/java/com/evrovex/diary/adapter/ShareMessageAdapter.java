/*
 * Shows album messages in a RecyclerView, all with one row layout. Each row shows the sender's
 * avatar, name, text and time. A day header reading "today" or "yesterday" appears only where the
 * day group changes from the previous row. Tapping the avatar opens the sender's user-centre
 * screen.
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
import com.evrovex.diary.network.entity.ShareMessageEntity;
import com.evrovex.diary.utils.DateUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> mDatas = new ArrayList<>();

    public ShareMessageAdapter(Context context, List<ShareMessageEntity.DataBean.ComAlbumMsgListBean> comAlbumMsgList) {
        mContext = context;
        // The caller's list is kept itself, not copied, so later changes to it show up after a
        // notify call.
        mDatas = comAlbumMsgList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.share_message_item, parent, false);
        holder = new MessageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MessageHolder messageHolder = (MessageHolder) holder;
        final ShareMessageEntity.DataBean.ComAlbumMsgListBean dataBean = mDatas.get(position);

        ImageUtils.showAvatar(mContext, dataBean.userImg, messageHolder.userimg);
        messageHolder.username.setText(dataBean.userName);
        messageHolder.content.setText(dataBean.context);

        // Any time that is not today is labelled with the yesterday string, including older dates.
        if (DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime))) {
            messageHolder.addtime.setText(mContext.getString(R.string.today));
        } else {
            messageHolder.addtime.setText(mContext.getString(R.string.yesterday));
        }

        // The header is shown on row 0 and wherever a row's today-ness differs from the row above.
        // For rows today, today, older, older, only rows 0 and 2 show it.
        if (position == 0) {
            messageHolder.addtime.setVisibility(View.VISIBLE);
        } else {
            // recycled holders may still have the header hidden
            messageHolder.addtime.setVisibility(View.VISIBLE);
            if (DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime)) && DateUtils.isToday(Utils.getTimeStamp(mDatas.get(position - 1).createTime))) {
                messageHolder.addtime.setVisibility(View.GONE);
            }
            if (!DateUtils.isToday(Utils.getTimeStamp(dataBean.createTime)) && !DateUtils.isToday(Utils.getTimeStamp(mDatas.get(position - 1).createTime))) {
                messageHolder.addtime.setVisibility(View.GONE);
            }
        }
        // addtime2 always shows the formatted time, whether the header is shown or hidden.
        messageHolder.addtime2.setText(Utils.getTime(Utils.getTimeStamp(dataBean.createTime)));
        messageHolder.userimg.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserCenterActivityNew.class);
            // The entry is read from mDatas when the tap happens, using the position captured at
            // bind time.
            intent.putExtra("userid", mDatas.get(position).userId);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the five row views, bound by ButterKnife.bind in the constructor.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userimg)
        ImageView userimg;

        @Bind(R.id.tv_username)
        TextView username;

        @Bind(R.id.addtime)
        TextView addtime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.addtime2)
        TextView addtime2;

        public MessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
