/*
 * Binds each message category row to its title, an unread badge and an icon chosen by the category
 * key.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.newentity.MessageNumNewEntity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageNumNewEntity.TagListBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, @Nullable List<MessageNumNewEntity.TagListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageNumNewEntity.TagListBean item) {
        // Rows with a null key are left unbound, since switching on a null String would throw a
        // NullPointerException.
        if (item == null || item.getKey() == null) {
            return;
        }

        helper.setText(R.id.tv_title, item.getValue());
        // The badge is visible only for a nonzero count, and counts above 99 show as "99+", so 150
        // displays "99+" while 7 displays "7".
        helper.setGone(R.id.tv_num, item.getNum() != 0);
        if (item.getNum() > 99) {
            helper.setText(R.id.tv_num, "99+");
        } else {
            helper.setText(R.id.tv_num, String.valueOf(item.getNum()));
        }

        // A key outside these six cases sets no icon, so the view keeps whatever image it had
        // before.
        switch (item.getKey()) {
            case "praise"://赞
                helper.setImageResource(R.id.iv_icon, R.drawable.selector_zan);
                break;
            case "reply"://评论
                helper.setImageResource(R.id.iv_icon, R.drawable.selector_comment);
                break;
            case "lovediary"://喜欢
                helper.setImageResource(R.id.iv_icon, R.drawable.selector_be_like);
                break;
            case "fans"://粉丝
                helper.setImageResource(R.id.iv_icon, R.drawable.selector_fans);
                break;
            case "system"://系统
                helper.setImageResource(R.id.iv_icon, R.mipmap.message);
                break;
            case "comalbum"://共享相册
                helper.setImageResource(R.id.iv_icon, R.mipmap.share_book);
                break;
        }
    }
}
