package com.evrovex.diary.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageListActivity;
import com.evrovex.diary.activity.ShareBookMessageActivity;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.adapter.MessageAdapter;
import com.evrovex.diary.network.entity.BannerListBean;
import com.evrovex.diary.network.entity.JumpItem;
import com.evrovex.diary.network.newentity.MessageNumNewEntity;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the message page header: a four-column grid of message categories, a separate
 * settings-message row taken from the fifth tag, and an optional banner.
 */
public class MessageCategoryViewBinder extends ItemViewBinder<MessageNumNewEntity.DataBean, MessageCategoryViewBinder.ViewHolder> {

    private Context mContext;

    private BannerListBean mBannerBeans;

    /**
     * Source list for the grid. It is reused across binds and refilled only when the tag list has
     * exactly five entries, so other sizes leave the previous contents in place.
     */
    private List<MessageNumNewEntity.TagListBean> mMessageTagList = new ArrayList<>();

    private MessageAdapter mAdapter;

    /**
     * Set only by a bind that had five tags. The settings row and its click handler read it when
     * they run, not when they are created.
     */
    private MessageNumNewEntity.TagListBean mSettingMessageBean;

    public MessageCategoryViewBinder(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.message_header, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull MessageNumNewEntity.DataBean dataBean) {
        // A new layout manager and a new adapter are set on every bind.
        holder.mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mContext, 4));
        // Only a list of exactly five tags is split: indices 0 to 3 fill the grid and index 4 goes
        // to the settings row. For example, five tags give a grid of four cells.
        if (dataBean != null && dataBean.getTagList().size() == 5) {
            mMessageTagList.clear();
            mMessageTagList.addAll(dataBean.getTagList());
            // This calls remove(int), so it drops the element at index 4, not a matching object.
            mMessageTagList.remove(4);

            // the fifth tag is shown separately as the settings message row
            mSettingMessageBean = dataBean.getTagList().get(4);
        }

        mAdapter = new MessageAdapter(R.layout.item_message_new, mMessageTagList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent it;
            MessageNumNewEntity.TagListBean item = (MessageNumNewEntity.TagListBean) adapter.getItem(position);
            if (item != null && item.getKey() != null) {
                Intent intent = new Intent();
                // The key chooses the target screen. Every listed key except "VIP" passes type,
                // title and the unread count.
                switch (item.getKey()) {
                    case "comalbum":
                        it = new Intent(mContext, ShareBookMessageActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        // num is sent as a String, so the receiving screen has to read it with
                        // getStringExtra.
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    case "system":
                        it = new Intent(mContext, MessageListActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    case "praise":
                        it = new Intent(mContext, MessageListActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    case "reply":
                        it = new Intent(mContext, MessageListActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    case "lovediary":
                        it = new Intent(mContext, MessageListActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    case "fans":
                        it = new Intent(mContext, MessageListActivity.class);
                        it.putExtra("type", item.getKey());
                        it.putExtra("title", item.getValue());
                        it.putExtra("num", String.valueOf(item.getNum()));
                        break;
                    // The switch matches case-sensitively, so only an upper-case "VIP" opens the
                    // VIP screen. No extras are sent for it.
                    case "VIP":
                        it = new Intent(mContext, VipActivity.class);
                        break;
                    default:
                        it = intent;
                }
                mContext.startActivity(it);
            }
        });
        holder.mRecyclerView.setAdapter(mAdapter);

        holder.userimg.setImageResource(R.mipmap.ic_settings_message);
        holder.mSettingsMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageListActivity.class);
                intent.putExtra("type", mSettingMessageBean.getKey());
                intent.putExtra("title", mSettingMessageBean.getValue());
                intent.putExtra("num", String.valueOf(mSettingMessageBean.getNum()));
                mContext.startActivity(intent);
            }
        });

        // The settings row always shows the fifth tag from the last five-tag bind.
        holder.username.setText(mSettingMessageBean.getValue());

        // The detail area is hidden when there is no last message, whether it is null or "".
        if (TextUtils.isEmpty(mSettingMessageBean.getLastMess())) {
            holder.mMessageSettingsView.setVisibility(View.GONE);
        } else {
            holder.mMessageSettingsView.setVisibility(View.VISIBLE);
        }
        holder.content.setText(mSettingMessageBean.getLastMess());
        // A time of 0 means none, and in that case the addtime text is not touched.
        if (mSettingMessageBean.getLastTime() != 0) {
            holder.addtime.setText(Utils.getTime(mSettingMessageBean.getLastTime()));
        }

        // Badge rules: hidden at 0 or below, the exact count from 1 to 99, and "99+" from 100 up.
        // For example, 150 shows "99+".
        if (mSettingMessageBean.getNum() > 0) {
            holder.num.setVisibility(View.VISIBLE);
            if (mSettingMessageBean.getNum() > 99)
                holder.num.setText("99+");
            else
                holder.num.setText(String.valueOf(mSettingMessageBean.getNum()));
        } else {
            holder.num.setVisibility(View.GONE);
        }


        // Only the first banner is used. It is shown only when the list is present and that
        // banner's picture string is non-empty.
        if (null != dataBean.getBannerLis() && !dataBean.getBannerLis().get(0).pic.isEmpty()) {
            mBannerBeans = dataBean.getBannerLis().get(0);
            holder.mBannerImg.setVisibility(View.VISIBLE);
            ImageUtils.showHorizontalRound(mContext, dataBean.getBannerLis().get(0).pic, holder.mBannerImg);
        } else {
            holder.mBannerImg.setVisibility(View.GONE);
        }

        // The listener reads mBannerBeans when clicked, so it jumps to the banner from the latest
        // bind that showed one. webtype is always "0".
        holder.mBannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpItem jumpItem = new JumpItem();
                jumpItem.setCate(mBannerBeans.getCate());
                jumpItem.setJumpid(mBannerBeans.getId());
                jumpItem.setWebtype("0");
                jumpItem.setShowtype(mBannerBeans.getShowType());
                jumpItem.setTitle(mBannerBeans.getTitle());
                Utils.jumpActivity(mContext, jumpItem);
            }
        });
    }

    /**
     * The fields are filled by ButterKnife.bind from ids in the message_header layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root_layout)
        View mSettingsMessageView;
        @Bind(R.id.rv_message)
        RecyclerView mRecyclerView;
        @Bind(R.id.image_message_banner)
        ImageView mBannerImg;
        @Bind(R.id.rl_message_settings_content)
        View mMessageSettingsView;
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

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
