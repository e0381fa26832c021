/*
 * Lays out recently visited interest groups as fixed-size cards, four across. Every item is sized
 * from the screen width before its top-rounded image loads, and then the title and update count
 * are set.
 */
package com.evrovex.diary.adapter.discover;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.discover.InterestGroupBean;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class LastVisitInterestGroupAllAdapter extends BaseQuickAdapter<InterestGroupBean, BaseViewHolder> {
    /**
     * This is computed once, when the class loads: the screen width minus 80dp, shared by four
     * columns. With a 1080px screen and dip2px(80) returning 240, this is (1080 - 240) / 4 = 210.
     */
    private static final int ITEM_WIDTH = (DiaryApplication.getWidth() - DensityUtil.dip2px(80)) / 4;
    /**
     * Height keeps a fixed ratio to width; for a width of 210 it is (int) 449.16 = 449.
     */
    private static final int ITEM_HEIGHT = (int) (ITEM_WIDTH * 2.1388888f);

    public LastVisitInterestGroupAllAdapter(int layoutResId, @Nullable List<InterestGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestGroupBean item) {

        // The cast requires rl_item to be the item root inside a RecyclerView. Its params are
        // overwritten on every bind, so recycled items keep the computed size.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.rl_item).getLayoutParams();
        layoutParams.width = ITEM_WIDTH;
        layoutParams.height = ITEM_HEIGHT;
        helper.getView(R.id.rl_item).setLayoutParams(layoutParams);

        // The image is requested at the card width and 1.3194444 times that width, which is 277
        // for a width of 210, with 12 passed for the rounded top.
        ImageUtils.showVerticalRoundTopWidth(mContext, item.getImage(), (ImageView) helper.getView(R.id.image), ITEM_WIDTH, (int)(ITEM_WIDTH * 1.3194444f), 12);
        //标题
        helper.setText(R.id.tv_title, item.getTitle());
        //更新数目
        if (item.getWorksNum() > 99) {
            helper.setText(R.id.tv_work_num, "99+条更新");
        } else {
            helper.setText(R.id.tv_work_num, String.format("%d条更新", item.getWorksNum()));
        }
    }

}
