/*
 * Binds each interest group to a list row in BaseQuickAdapter's convert callback. The cover image
 * loads center-cropped with rounded corners of 8, then title, brief, participant count and visit
 * count are set through chained setters. Both counts go through NumberUtils.intChange2Str before
 * the Chinese suffix for participating or viewing is appended.
 */
package com.evrovex.diary.adapter.discover;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.utils.NumberUtils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class FindInterestGroupAdapter extends BaseQuickAdapter<InterestGroupBean, BaseViewHolder> {

    public FindInterestGroupAdapter(int layoutResId, @Nullable List<InterestGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestGroupBean item) {
        // The holder's view is cast to ImageView, so R.id.image must be an ImageView in the layout
        // passed to the constructor.
        ImageUtils.showRoundInPicCenterCropType(mContext, item.getImage(), (ImageView) helper.getView(R.id.image), 8);

        //标题
        helper.setText(R.id.name, item.getTitle())
                //描述
                .setText(R.id.dec, item.getBrief())
                //参与人数
                .setText(R.id.tv_act_num, String.format("%s参与", NumberUtils.intChange2Str((item.getPartNum()))))
                //浏览
                .setText(R.id.tv_read_num, String.format("%s浏览", NumberUtils.intChange2Str(item.getVisitNum())));
    }

}
