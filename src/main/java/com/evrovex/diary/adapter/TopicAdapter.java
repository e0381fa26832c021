/*
 * Binds TopicBean items into BaseQuickAdapter rows: the topic description, a participant count
 * formatted with NumberUtils, and a status badge chosen from the item's mark. The isRecom flag,
 * fixed at construction, decides whether the count and divider are shown.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.discover.TopicBean;
import com.evrovex.diary.utils.NumberUtils;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    /**
     * Defaults to false when the two-argument constructor is used, and in that case the count and
     * divider are shown.
     */
    private boolean isRecom;

    public TopicAdapter(int layoutResId, @Nullable List<TopicBean> data) {
        super(layoutResId, data);
    }

    public TopicAdapter(int layoutResId, @Nullable List<TopicBean> data, boolean isRecom) {
        super(layoutResId, data);
        this.isRecom = isRecom;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        // Passes !isRecom as the visible argument, so recommended lists hide the participant count
        // and divider.
        helper.setGone(R.id.topic_people, !isRecom);
        helper.setGone(R.id.divider, !isRecom);
        // The count text is set even when that view is hidden.
        helper.setText(R.id.topic_title, item.getDesc())
              .setText(R.id.topic_people, String.format(mContext.getString(R.string.canyu_people),
                      NumberUtils.intChange2Str(item.getActNum())));
        // The badge is made visible first and hidden only when no mark matches, so a recycled row
        // never keeps the previous row's visibility.
        helper.setGone(R.id.img_topic_status, true);
        // Calling equals on the constant handles a null mark, which falls through to the hidden
        // case.
        if ("prize".equals(item.getMark())) {
            helper.setImageResource(R.id.img_topic_status, R.mipmap.ic_topic_prize);
        } else if ("new".equals(item.getMark())) {
            helper.setImageResource(R.id.img_topic_status, R.mipmap.ic_topic_new);
        } else if ("hot".equals(item.getMark())) {
            helper.setImageResource(R.id.img_topic_status, R.mipmap.ic_topic_hot);
        } else {
            helper.setGone(R.id.img_topic_status, false);
        }
    }
}
