/*
 * Shows a chat conversation in a RecyclerView and picks one of two row layouts for each message. A
 * message whose sender id equals the logged-in user id from SPUtils uses the own-message layout
 * with a send-state icon and tips text; every other message uses the other-message layout, whose
 * avatar opens that sender's user centre. getItemViewType decides the layout, onCreateViewHolder
 * inflates it, and onBindViewHolder calls getItemViewType again to pick the same branch. A
 * timestamp header is shown on the first row and wherever the gap to the previous message is large
 * enough.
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

import com.bumptech.glide.Glide;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.UserCenterActivityNew;
import com.evrovex.diary.db.ChatContentTable;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 1000 * 60 * 2 = 120000 ms, the gap after which an own message shows its time again.
     */
    private static final long TWO_MINUTES = 1000 * 60 * 2L;
    /**
     * 1000 * 60 * 5 = 300000 ms, the same threshold for other users' messages.
     */
    private static final long FIVE_MINUTES = 1000 * 60 * 5L;
    private List<ChatContentTable> mDatas = new ArrayList<>();
    private Context mContext;
    private OnFailClickListener mOnFailClickListener;

    public ChatContentAdapter(Context context, List<ChatContentTable> datas) {
        this.mContext = context;
        this.mDatas   = datas;
    }

    public void setOnFailClickListener(OnFailClickListener listener) {
        this.mOnFailClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // getItemViewType only returns 1 or 2, so the null holder declared above is never returned
        // by this switch.
        switch (viewType) {
            case 1:
                View myView = LayoutInflater.from(mContext).inflate(R.layout.my_chat_content_item, parent, false);
                holder = new MyChatHolder(myView);
                break;
            case 2:
                View otherView = LayoutInflater.from(mContext).inflate(R.layout.other_chat_content_item, parent, false);
                holder = new OtherChatHolder(otherView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // When no user is logged in, so that the id is empty, every message counts as another
        // user's and uses layout 2.
        if (!TextUtils.isEmpty(SPUtils.getUserId()) && SPUtils.getUserId().equals(mDatas.get(position).fromuserid)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch(getItemViewType(position)) {
            case 1:
                MyChatHolder myChatholder = (MyChatHolder)holder;
                myChatholder.content.setText(mDatas.get(position).content);
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, myChatholder.userimg);

                // Each branch sets both the state icon and the tips view, and sets or clears the
                // click listener. Holders are reused, so a view left untouched would keep its
                // state from an earlier message. The states are: 0 shows nothing; 1 shows a
                // loading GIF that cannot be tapped; 2 shows a fail icon that reports a tap
                // through onFailClick; 9001 shows only the msg text; any other value shows the
                // fail icon with msg and no tap.
                if (mDatas.get(position).state == 0) {
                    myChatholder.state.setVisibility(View.GONE);
                    myChatholder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 1) {
                    myChatholder.state.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.loading).asGif().into(myChatholder.state);
                    myChatholder.state.setOnClickListener(null);
                    myChatholder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 2) {
                    myChatholder.state.setVisibility(View.VISIBLE);
                    myChatholder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatholder.state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the adapter position captured when the row was bound to the
                            // listener set by setOnFailClickListener.
                            mOnFailClickListener.onFailClick(position);
                        }
                    });
                    myChatholder.tips.setVisibility(View.GONE);
                } else if (mDatas.get(position).state == 9001) {
                    myChatholder.state.setVisibility(View.GONE);
                    myChatholder.tips.setVisibility(View.VISIBLE);
                    myChatholder.tips.setText(mDatas.get(position).msg);
                } else {
                    myChatholder.state.setVisibility(View.VISIBLE);
                    myChatholder.state.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.send_fail));
                    myChatholder.state.setOnClickListener(null);
                    myChatholder.tips.setVisibility(View.VISIBLE);
                    myChatholder.tips.setText(mDatas.get(position).msg);
                }

                // For example, if the previous message is at 10:00:00 and this one is at 10:03:00,
                // diff is 180000, which is greater than 120000, so the time is shown. A gap of
                // 10:01:30 gives 90000, so the time stays hidden. The gap is measured against the
                // previous row, whoever sent it.
                if (position > 0) {
                    long last = Utils.getTimeStamp2(mDatas.get(position).addtime);
                    long previous = Utils.getTimeStamp2(mDatas.get(position - 1).addtime);
                    long diff = last - previous;
                    //两条消息间隔时间大于2分钟，需要显示日期和时间
                    if (diff > TWO_MINUTES) {
                        myChatholder.addtime.setVisibility(View.VISIBLE);
                        showTime(mDatas.get(position).addtime, myChatholder.addtime);
                    } else {
                        myChatholder.addtime.setVisibility(View.GONE);
                    }
                } else {
                    //第一条消息需要显示日期和时间
                    myChatholder.addtime.setVisibility(View.VISIBLE);
                    showTime(mDatas.get(position).addtime, myChatholder.addtime);
                }
                break;
            case 2:
                OtherChatHolder otherChatholder = (OtherChatHolder)holder;
                otherChatholder.content.setText(mDatas.get(position).content);
                ImageUtils.showAvatar(mContext, mDatas.get(position).userimg, otherChatholder.userimg);

                // The avatar opens the user centre for the sender's fromuserid; own-message rows
                // get no such listener.
                otherChatholder.userimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserCenterActivityNew.class);
                        intent.putExtra("userid", mDatas.get(position).fromuserid);
                        mContext.startActivity(intent);
                    }
                });

                // Same gap rule as for own messages but with the five-minute threshold: a 4-minute
                // gap (240000) hides the time and a 6-minute gap (360000) shows it.
                if (position > 0) {
                    long last = Utils.getTimeStamp2(mDatas.get(position).addtime);
                    long previous = Utils.getTimeStamp2(mDatas.get(position - 1).addtime);
                    long diff = last - previous;
                    //两条消息间隔时间大于5分钟，需要显示日期和时间
                    if (diff > FIVE_MINUTES) {
                        otherChatholder.addtime.setVisibility(View.VISIBLE);
                        showTime(mDatas.get(position).addtime, otherChatholder.addtime);
                    } else {
                        otherChatholder.addtime.setVisibility(View.GONE);
                    }
                } else {
                    otherChatholder.addtime.setVisibility(View.VISIBLE);
                    showTime(mDatas.get(position).addtime, otherChatholder.addtime);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Splits addtimeStr on "/" and compares it with the current time formatted by
     * transferLongToDate in the same way. Index 0 is compared as the year, index 1 as the month,
     * and the part of index 2 before the first space as the day. If the year, month and day all
     * match, only the clock time from transferLongToDate1 is shown. If only the year matches,
     * month and day labels come before the time. Otherwise year, month and day labels all come
     * before the time.
     */
    private void showTime(String addtimeStr, TextView txtview) {
        try {
            String[] addtime_arr = addtimeStr.split("/");
            String currentstr = Utils.transferLongToDate(System.currentTimeMillis());
            String[] currenttime_arr = currentstr.split("/");
            if (addtime_arr[0].equals(currenttime_arr[0])) {
                if (addtime_arr[1].equals(currenttime_arr[1]) && addtime_arr[2].split(" ")[0].equals(currenttime_arr[2].split(" ")[0])) {
                    txtview.setText(Utils.transferLongToDate1(Utils.getTimeStamp2(addtimeStr)));
                } else {
                    txtview.setText(addtime_arr[1]
                            + mContext.getString(R.string.month)
                            + addtime_arr[2].split(" ")[0]
                            + mContext.getString(R.string.day)
                            + "  " + Utils.transferLongToDate1(Utils.getTimeStamp2(addtimeStr)));
                }
            } else {
                txtview.setText(addtime_arr[0]
                        + mContext.getString(R.string.year)
                        + addtime_arr[1]
                        + mContext.getString(R.string.month)
                        + addtime_arr[2].split(" ")[0]
                        + mContext.getString(R.string.day)
                        + "  " + Utils.transferLongToDate1(Utils.getTimeStamp2(addtimeStr)));
            }
        } catch (Exception e) {
            // A malformed string, such as one with fewer than three "/" parts, ends up here; the
            // error is reported to analytics and the TextView keeps whatever text it had before.
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Row for the logged-in user's messages; state holds the sending or failed icon, and tips
     * holds the message's msg text for state 9001 and for unknown states.
     */
    public class MyChatHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.addtime) TextView addtime;
        @Bind(R.id.state) ImageView state;
        @Bind(R.id.content) TextView  content;
        @Bind(R.id.userimg) ImageView userimg;
        @Bind(R.id.tips) TextView  tips;

        public MyChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for other users' messages, without state or tips views.
     */
    public class OtherChatHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.addtime) TextView  addtime;
        @Bind(R.id.content) TextView  content;
        @Bind(R.id.userimg) ImageView userimg;

        public OtherChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the position of an own message in state 2 whose fail icon was tapped.
     */
    public interface OnFailClickListener {
        void onFailClick(int position);
    }
}
