package com.evrovex.diary.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.evrovex.diary.activity.PrivateChatActivity;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.db.ChatContactTable;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.ChatContactMsgEvent;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.widget.sliderlayout.SwipeMenuLayout;

import me.drakeet.multitype.ItemViewBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds one chat contact row. The avatar opens the user's profile, the row opens the private chat,
 * and the delete action removes the contact.
 */
public class MessageChatViewBinder extends ItemViewBinder<ChatContactTable, MessageChatViewBinder.ChatContactHolder> {

    private Context mContext;
    private MessageChatViewBinder.OnClickListener mOnClickListener;

    public MessageChatViewBinder(Context context, MessageChatViewBinder.OnClickListener listener) {
        mContext = context;
        mOnClickListener = listener;
    }

    @NonNull
    @Override
    protected ChatContactHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates through mContext rather than the inflater passed in.
        View root = LayoutInflater.from(mContext).inflate(R.layout.chat_contact_item, parent, false);
        return new ChatContactHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ChatContactHolder holder, @NonNull final ChatContactTable item) {

        ImageUtils.showAvatar(mContext, item.userimg, holder.userimg);
        holder.userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入个人中心
                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                intent.putExtra("userid", item.chatuserid);
                mContext.startActivity(intent);
            }
        });

        holder.username.setText(item.username);
        holder.content.setText(item.content);
        // addtime is stored as a string and converted to a timestamp before it is formatted.
        holder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(item.addtime)));

        // Same badge rules as the category header: the count up to 99, then "99+".
        if (item.msgnum > 0) {
            holder.num.setVisibility(View.VISIBLE);
            if (item.msgnum > 99) {
                holder.num.setText("99+");
            } else {
                holder.num.setText(String.valueOf(item.msgnum));
            }
        } else {
            holder.num.setVisibility(View.GONE);
        }

        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivateChatActivity.class);
                intent.putExtra("userid", item.chatuserid);
                intent.putExtra("username", item.username);
                intent.putExtra("userimg", item.userimg);
                // The unread count is zeroed and the badge hidden before the listener runs, so the
                // listener already sees msgnum 0.
                item.msgnum = 0;
                holder.num.setVisibility(View.GONE);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(item);
                }
                mContext.startActivity(intent);
            }
        });
        holder.item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server chat room is removed only while unread messages remain. Neither the
                // response nor an error is acted on.
                if (item.msgnum > 0) {
                    RetrofitHelper.getCenterServiceApi()
                            .removeChatRoom(item.roomId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entity -> {

                            }, e -> {

                            });
                }
                // The swipe menu is closed before the local rows are deleted.
                holder.mSwipeMenuLayout.quickClose();
                // Chat content for this roomId is deleted before the contact row itself.
                DatabaseBusiness.deleteChatContent(item.roomId);
                DatabaseBusiness.deleteChatContact(item.roomId);
                // A ChatContactMsgEvent(false) is posted only for contacts that had no unread
                // messages.
                if (item.msgnum > 0) {
                    // nothing
                } else {
                    RxBus.getInstance().post(new ChatContactMsgEvent(false));
                }

                // The owner is notified last, after both database deletes.
                if (mOnClickListener != null) {
                    mOnClickListener.onDeleteClick(item);
                }

            }
        });
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its binder. Its fields are
     * bound by ButterKnife from ids in the chat_contact_item layout.
     */
    public class ChatContactHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.message_swipe)
        SwipeMenuLayout mSwipeMenuLayout;
        @Bind(R.id.root_layout)
        RelativeLayout root_layout;
        @Bind(R.id.userimg)
        ImageView userimg;
        @Bind(R.id.tv_username)
        TextView username;
        @Bind(R.id.addtime)
        TextView addtime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.item_delete)
        RelativeLayout item_delete;

        public ChatContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks to the owner. onClick runs before the chat screen starts, and onDeleteClick runs
     * after the local data is deleted.
     */
    public interface OnClickListener {
        void onDeleteClick(ChatContactTable chat);

        void onClick(ChatContactTable chat);
    }
}
