/*
 * Shows vip sticker packs as square cells in a RecyclerView, one per BrandDetailBean, with only an
 * icon and a white background on the selected cell. The shape matches the sticker tag adapter, but
 * cells size themselves through RecyclerView layout params and centre a smaller icon inside a
 * FrameLayout. Clicks on the icon either start login for a signed-out user or report the pack's
 * resCode and position to the listener set by the caller.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.bean.BrandDetailBean;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DensityUtil;
import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;

import java.util.ArrayList;

public class DiaryVipStickerPackAdapter extends RecyclerView.Adapter<DiaryVipStickerPackAdapter.TemplateContentHolder> {

    /**
     * Icon size is 60% of a cell: with a 1080 px screen and dip2px(16) of 48, 1032 / 7 = 147 and
     * 147 * 0.6 = 88.2, cast to 88.
     */
    private static final int ITEM_WIDTH = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7 * 0.6);
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    private Context mContext;
    /**
     * Starts on the second cell rather than the first, so position 0 is not highlighted until
     * setSelectPosition says so.
     */
    private int mSelectPosition = 1;
    private OnClickListener mOnClickListener;
    private ArrayList<BrandDetailBean> dataBeanList;

    public DiaryVipStickerPackAdapter(Context context, ArrayList<BrandDetailBean> dataBeans) {
        this.mContext = context;
        this.dataBeanList = dataBeans;
    }

    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_brand_item, parent, false);
        return new TemplateContentHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onBindViewHolder(TemplateContentHolder holder, final int position) {
        if (dataBeanList.size() > 0) {
            final BrandDetailBean dataBean = dataBeanList.get(position);
            String icon = dataBean.getIcon();
            if (icon != null && !icon.contains("?")) {
                icon += "?imageMogr2/quality/80";
            }

            // Both branches set a colour, so a recycled cell loses any earlier highlight.
            if (mSelectPosition == position) {
                holder.mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            ImageUtils.showHorizontal(mContext, icon, holder.imageview);

            // The cast needs rl_item to be the row's root view, laid out directly by the
            // RecyclerView; the cell is square at one seventh of the usable width.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mItemView.getLayoutParams();
            layoutParams.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7;
            layoutParams.height = layoutParams.width;
            holder.mItemView.setLayoutParams(layoutParams);

            // Gravity CENTER keeps the smaller icon in the middle of the cell, leaving (147 - 88)
            // / 2, about 29 px, on each side in the example above.
            FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) holder.imageview.getLayoutParams();
            imgLayoutParams.gravity = Gravity.CENTER;
            imgLayoutParams.width = ITEM_WIDTH;
            imgLayoutParams.height = ITEM_HEIGHT;
            holder.imageview.setLayoutParams(imgLayoutParams);
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The listener field is read at tap time; position is the value captured when this
            // cell was bound.
            holder.imageview.setOnClickListener(v -> {
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else if (mOnClickListener != null) {
                    mOnClickListener.onClick(dataBean.getResCode(), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String resCode, int position);
    }

    public class TemplateContentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.pic)
        ImageView imageview;
        @Bind(R.id.rl_item)
        FrameLayout mItemView;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
