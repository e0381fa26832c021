/*
 * Shows a list of share-book messages in a RecyclerView. Invitation rows carry accept and refuse
 * buttons; every other message shows as a plain text row. getItemViewType picks one of two row
 * layouts from each message's msgtype, and onBindViewHolder fills that row and marks the first
 * mNum rows with a red point. Tapping accept or refuse sends a request through RetrofitHelper. On
 * the main thread, the reply may drop the message through removeItem, which also shrinks mNum and
 * redraws the whole list. map collects the ids of marked rows as they are bound, and getMap hands
 * it out.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MessageListEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareBookMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read strings and start the user-centre screen from the clickable
     * nickname.
     */
    private Context mContext;
    /**
     * The constructor replaces this default with the caller's list itself, so removeItem also
     * removes entries from the caller's list.
     */
    private List<MessageListEntity.DataBean> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Number of leading rows that show the red point. It is decremented each time accept or refuse
     * removes one of those rows, so the same rows stay marked after the shift.
     */
    private int mNum;
    /**
     * Keys and values are both message ids, added only when a marked row is bound, so it holds
     * just the marked rows that have been shown so far.
     */
    private HashMap map = new HashMap();

    public ShareBookMessageAdapter(Context context, List<MessageListEntity.DataBean> datas, int num) {
        mContext = context;
        mDatas = datas;
        mNum = num;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * viewType 0 inflates the invitation layout and 1 the news layout. Any other type would return
     * null, but getItemViewType only ever yields 0 or 1.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.share_message_item1, parent, false);
                holder = new MessageHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.share_message_item2, parent, false);
                holder = new MessageHolder2(view);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Only msgtype "invite" gives type 0. "news", any other value and a null msgtype all fall
     * through to type 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if ("invite".equals(mDatas.get(position).msgtype)) {
            type = 0;
        } else if ("news".equals(mDatas.get(position).msgtype)) {
            type = 1;
        } else type = 1;
        return type;
    }

    /**
     * Switches on getItemViewType again rather than on the holder's class, so the holder cast
     * matches the layout chosen in onCreateViewHolder for the same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                MessageHolder messageHolder = (MessageHolder) holder;
                final MessageListEntity.DataBean dataBean = mDatas.get(position);

                ImageUtils.showAvatar(mContext, dataBean.userimg, messageHolder.userimg);
                messageHolder.username.setText(dataBean.nick);
                // addtime is converted with Utils.getTimeStamp2 before Utils.getTime formats it.
                messageHolder.addtime.setText(Utils.getTime(Utils.getTimeStamp2(dataBean.addtime)));

                // "user" invitations show the sender's message text with the accept label. "admin"
                // ones build a sentence from the invite string, the clickable third-party nickname
                // and then the message.
                if ("user".equals(dataBean.messtype)) {
                    messageHolder.content.setText(dataBean.msg);
                    messageHolder.accept.setText(mContext.getString(R.string.accept));
                } else if ("admin".equals(dataBean.messtype)) {
                    // setText first resets the content, so the appends below do not stack onto
                    // text left by a recycled row.
                    messageHolder.content.setText(mContext.getString(R.string.invite));
                    if (dataBean.thirdmemnick != null) {
                        SpannableString spannableString = new SpannableString("" + dataBean.thirdmemnick);
                        // Tapping the nickname opens UserCenterActivityNew with thirdmemid as the
                        // "userid" extra.
                        ClickableSpan span = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                                intent.putExtra("userid", dataBean.thirdmemid);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                //设置文字的颜色
                                ds.setColor(Color.parseColor("#fe8372"));
                                //设置下划线
                                ds.setUnderlineText(false);
                            }
                        };
                        // The span covers the whole nickname, from 0 to its length, so any
                        // character of it is tappable.
                        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        messageHolder.content.append(spannableString);

                    }
                    messageHolder.content.append(dataBean.msg);
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableSpan, and the nickname would not respond.
                    messageHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    messageHolder.accept.setText(mContext.getString(R.string.agree));
                }

                // The lambdas capture the position at bind time. removeItem calls
                // notifyDataSetChanged, so every row is bound again after a removal and the
                // captured positions are refreshed.
                messageHolder.accept.setOnClickListener(v -> {
                    if ("user".equals(dataBean.messtype)) {
                        acceptInvite(position, 1);
                    } else if ("admin".equals(dataBean.messtype)) {
                        acceptJoin(position, 1);
                    }
                });
                messageHolder.refuse.setOnClickListener(v -> {
                    if ("user".equals(dataBean.messtype)) {
                        acceptInvite(position, 0);
                    } else if ("admin".equals(dataBean.messtype)) {
                        acceptJoin(position, 0);
                    }
                });
                // Only rows whose position is below mNum get the red point. With mNum 3, rows 0 to
                // 2 are marked, their ids go into map, and row 3 onward has the point hidden.
                if (position < mNum) {
                    map.put(dataBean.id, dataBean.id);
                    messageHolder.red_point.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.red_point.setVisibility(View.GONE);
                }
                break;
            case 1:
                MessageHolder2 messageHolder2 = (MessageHolder2) holder;
                final MessageListEntity.DataBean dataBean2 = mDatas.get(position);
                messageHolder2.addtime.setText(Utils.getTime(Utils.getTimeStamp2(dataBean2.addtime)));
                messageHolder2.content.setText(dataBean2.msg);
                if (position < mNum) {
                    map.put(dataBean2.id, dataBean2.id);
                    messageHolder2.red_point.setVisibility(View.VISIBLE);
                } else {
                    messageHolder2.red_point.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the live map itself, so the caller sees ids added by later binds too.
     */
    public HashMap getMap() {
        return map;
    }

    /**
     * 接受或者拒绝邀请
     *
     * @param position
     * @param state
     */
    private void acceptInvite(int position, int state) {
        // The entry is captured before the asynchronous call so that removeItem later finds this
        // same object, even if the list has shifted meanwhile.
        final MessageListEntity.DataBean item = mDatas.get(position);
        RetrofitHelper.getUserApi().acceptOrRefuseInvite(mDatas.get(position).id
                , mDatas.get(position).parentid
                , state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Removal needs both reCode "0" and busCode "0". With reCode "0" but null data
                    // nothing happens, and any other code shows the server's message as a toast.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            if ("0".equals(entity.data.busCode)) {
                                removeItem(item);
                            } else {
                                CustomToask.showToast(entity.data.busMsg);
                            }
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * 接受或者拒绝加入
     *
     * @param position
     * @param state
     */
    private void acceptJoin(int position, int state) {//接受或者拒绝

        // As in acceptInvite, the entry is held so that the reply can remove it by identity rather
        // than by a position that may be stale.
        final MessageListEntity.DataBean item = mDatas.get(position);
        RetrofitHelper.getUserApi().acceptOrRefuseJoin(mDatas.get(position).id
                , mDatas.get(position).parentid
                , state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        // busCode "0" removes the row silently. "1001" removes it and also shows
                        // busMsg, and any other busCode only shows busMsg.
                        if (entity.data != null && "0".equals(entity.data.busCode)) {
                            removeItem(item);
                        } else if (entity.data != null && "1001".equals(entity.data.busCode)) {
                            removeItem(item);
                            CustomToask.showToast(entity.data.busMsg);
                        } else if (entity.data != null) {
                            CustomToask.showToast(entity.data.busMsg);
                        }
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

    }

    /**
     * The item is looked up by indexOf rather than taken by position. An entry that is already
     * gone, for example after a second reply for the same row, gives -1 and is ignored.
     */
    private void removeItem(MessageListEntity.DataBean item) {
        int index = mDatas.indexOf(item);
        if (index < 0) {
            return;
        }
        // With mNum 3, removing index 1 makes mNum 2, so the two remaining marked rows, former
        // indices 0 and 2, are still the first two.
        if (index < mNum) {
            mNum--;
        }
        mDatas.remove(index);
        // The whole list is redrawn, not just the removed slot, so every row's position, red point
        // and click listeners are bound afresh.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the three views of a news row, filled in by ButterKnife.bind in the constructor.
     */
    public class MessageHolder2 extends RecyclerView.ViewHolder {

        @Bind(R.id.addtime)
        TextView addtime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.red_point)
        ImageView red_point;

        public MessageHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of an invitation row, including the accept and refuse buttons whose
     * listeners onBindViewHolder sets on every bind.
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

        @Bind(R.id.accept)
        TextView accept;
        @Bind(R.id.refuse)
        TextView refuse;
        @Bind(R.id.red_point)
        ImageView red_point;

        public MessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback type for setOnItemClickListener. The adapter only stores the listener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
