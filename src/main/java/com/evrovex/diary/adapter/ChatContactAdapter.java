/*
 * Shows the list of chat contacts in a RecyclerView, one row per ChatContactTable entry. Each row
 * shows an avatar, a name, the last content, a formatted time and an unread-count badge. Tapping
 * the avatar opens the user centre screen for that contact's chat user id. The adapter reads the
 * list it was given and does not copy it, so the caller changes the rows by editing that list and
 * then notifying the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so the size and rows always
     * come from the caller's list.
     */
    private List<ChatContactTable> mDatas = new ArrayList<ChatContactTable>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ChatContactAdapter(Context context, List<ChatContactTable> datas) {
        this.mContext = context;
        this.mDatas   = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_contact_item, parent, false);
        return new ChatContactHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChatContactHolder viewHolder = (ChatContactHolder) holder;
        ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, viewHolder.userimg);

        viewHolder.userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", mDatas.get(position).chatuserid);
                mContext.startActivity(intent);
            }
        });

        viewHolder.username.setText(mDatas.get(position).username);
        viewHolder.content.setText(mDatas.get(position).content);
        // addtime is a string; getTimeStamp2 turns it into a timestamp and getTime formats that
        // timestamp for display.
        viewHolder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(mDatas.get(position).addtime)));
        // The badge caps at two digits: msgnum 150 shows "99+", msgnum 5 shows "5", and a count of
        // 0 or less hides the badge with GONE so that it takes no space.
        if (mDatas.get(position).msgnum > 0) {
            viewHolder.num.setVisibility(View.VISIBLE);
            if (mDatas.get(position).msgnum > 99) {
                viewHolder.num.setText("99+");
            } else {
                viewHolder.num.setText(String.valueOf(mDatas.get(position).msgnum));
            }
        } else {
            viewHolder.num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, so they are usable
     * as soon as the holder exists.
     */
    public class ChatContactHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root_layout) public LinearLayout root_layout;
        @Bind(R.id.userimg) ImageView userimg;
        @Bind(R.id.tv_username) TextView  username;
        @Bind(R.id.addtime) TextView  addtime;
        @Bind(R.id.content) TextView  content;
        @Bind(R.id.num) TextView  num;
        @Bind(R.id.item_delete) RelativeLayout item_delete;

        public ChatContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Gives the tapped row's adapter position to the listener registered through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
