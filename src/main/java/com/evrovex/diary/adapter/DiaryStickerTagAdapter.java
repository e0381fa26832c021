/*
 * Shows a horizontal strip of sticker tags, one square cell per BrandDetailBean, each with an
 * icon, a title and a badge for brand or vip entries. The caller supplies the list and a click
 * listener, and keeps the highlighted cell through setSelectPosition; the adapter only paints that
 * position and does not itself refresh views when it changes. A tap on the icon either sends a
 * signed-out user to login or hands the bean's resCode and position to the listener.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class DiaryStickerTagAdapter extends RecyclerView.Adapter<DiaryStickerTagAdapter.TemplateContentHolder> {

    /**
     * Icon size is 70% of one seventh of the screen width less 16dp, computed once when the class
     * loads. Example: a 1080 px screen where dip2px(16) is 48 gives 1032 / 7 = 147 by integer
     * division, then 147 * 0.7 = 102.9, cast to 102.
     */
    private static final int ITEM_WIDTH = (int) ((DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7 * 0.7);
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    private Context mContext;
    /**
     * Position drawn with the highlighted background; starts on the first cell.
     */
    private int mSelectPosition = 0;
    private OnClickListener mOnClickListener;
    private ArrayList<BrandDetailBean> dataBeanList;

    public DiaryStickerTagAdapter(Context context, ArrayList<BrandDetailBean> dataBeans) {
        this.mContext = context;
        this.dataBeanList = dataBeans;
    }

    @Override
    public TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sticker_tab, parent, false);
        return new TemplateContentHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onBindViewHolder(TemplateContentHolder holder, final int position) {
        if (dataBeanList.size() > 0) {
            final BrandDetailBean dataBean = dataBeanList.get(position);
            String icon = dataBean.getIcon();
            // The quality suffix is added only to URLs without a query, so an icon that already
            // has parameters is loaded unchanged; a null icon is passed on as is.
            if (icon != null && !icon.contains("?")) {
                icon += "?imageMogr2/quality/80";
            }

            if (mSelectPosition == position) {
                holder.mItemView.setBackgroundResource(R.drawable.round_6_feaed6);
            } else {
                holder.mItemView.setBackgroundResource(R.color.transparent);
            }

            ImageUtils.showHorizontal(mContext, icon, holder.imageview);
            holder.mNameTv.setText(dataBean.getTitle());

            // The cell is made square at one seventh of the usable width, so seven cells fill a
            // row; the cast requires rl_item to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mItemView.getLayoutParams();
            layoutParams.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7;
            layoutParams.height = layoutParams.width;
            holder.mItemView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) holder.imageview.getLayoutParams();
            imgLayoutParams.width = ITEM_WIDTH;
            imgLayoutParams.height = ITEM_HEIGHT;
            holder.imageview.setLayoutParams(imgLayoutParams);
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Only "brand" and "vip" types show a badge; any other or null type hides it with
            // GONE, which also clears a badge left over on a recycled holder.
            if ("brand".equals(dataBean.getType())) { // 品牌
                holder.mStatusImg.setVisibility(View.VISIBLE);
                holder.mStatusImg.setImageResource(R.mipmap.ic_time_coin);
            } else if ("vip".equals(dataBean.getType())) { // vip
                holder.mStatusImg.setVisibility(View.VISIBLE);
                holder.mStatusImg.setImageResource(R.mipmap.ic_status_vip);
            } else {
                holder.mStatusImg.setVisibility(View.GONE);
            }

            // The listener field is read at click time, so one set after binding still receives
            // clicks; the position reported is the one captured when this cell was bound.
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

        @Bind(R.id.img_pic)
        ImageView imageview;
        @Bind(R.id.img_sticker_status)
        ImageView mStatusImg;
        @Bind(R.id.rl_item)
        View mItemView;
        @Bind(R.id.tv_name)
        TextView mNameTv;

        public TemplateContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
