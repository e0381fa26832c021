/*
 * Binds recently visited interest groups to compact items that show a rounded cover, the title and
 * a badge counting new works.
 */
package com.evrovex.diary.adapter.discover;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class LastVisitInterestGroupAdapter extends BaseQuickAdapter<InterestGroupBean, BaseViewHolder> {

    public LastVisitInterestGroupAdapter(int layoutResId, @Nullable List<InterestGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestGroupBean item) {

        //图片
        ImageUtils.showRoundInPicCenterCropType(mContext, item.getImage(), (ImageView) helper.getView(R.id.image), 8);
        //标题
        helper.setText(R.id.tv_title, item.getTitle());
        //更新数目
        if (item.getWorksNum() > 99) {
            helper.setText(R.id.tv_work_num, "+99");
        } else {
            helper.setText(R.id.tv_work_num, String.format("+%d", item.getWorksNum()));
        }
    }

}
