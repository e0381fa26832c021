/*
 * Binds each activity entry into a list row. It forces the cover image view to the shared height
 * `mHeight`, then loads the image with horizontally rounded corners. It fills the title, prize
 * count and click count, and picks a finished or running state icon. A click on the root layout is
 * reported through the quick adapter's child-click mechanism. `setHeight` changes the height for
 * every row at once.
 */
package com.evrovex.diary.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrovex.diary.R;
import com.evrovex.diary.network.entity.ActEntity;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.List;

public class ActAdapter extends BaseQuickAdapter<ActEntity.DataBean.ActBean, BaseViewHolder> {

    /**
     * Starts as the result of `DensityUtil.dip2px(150)` and is shared by all rows until
     * `setHeight` replaces it.
     */
    private int mHeight = DensityUtil.dip2px(150);

    public ActAdapter(int layoutResId, @Nullable List<ActEntity.DataBean.ActBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActEntity.DataBean.ActBean item) {
        // The height is applied on every bind because recycled rows keep whatever params they last
        // had; passing the params back through `setLayoutParams` makes the view take the new
        // height.
        ViewGroup.LayoutParams lp = helper.getView(R.id.iv_img).getLayoutParams();
        lp.height = mHeight;
        helper.getView(R.id.iv_img).setLayoutParams(lp);

        ImageUtils.showHorizontalRadius(mContext, item.getImg(),
                (ImageView) helper.getView(R.id.iv_img), 15);

        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_award_num, String.format(mContext.getString(R.string.award_num), item.getPrizeNum()))
                .setText(R.id.tv_participant_num, String.format(mContext.getString(R.string.num_of_hot), item.getClickNum()))
                .setImageResource(R.id.iv_state, item.getFinished() ?
                        R.mipmap.icon_act_state_finished : R.mipmap.icon_act_state_running)
                .addOnClickListener(R.id.item_root_layout);

        // Runs after the title text is set, and on every bind, so recycled title views always
        // carry the font.
        Utils.setZHFont(mContext, (TextView) helper.getView(R.id.tv_title));
    }

    /**
     * `notifyDataSetChanged` rebinds the visible rows so they pick up the new height at once;
     * without it only rows bound later would change.
     */
    public void setHeight(int height) {
        mHeight = height;
        notifyDataSetChanged();
    }
}
