/*
 * Shows brand cells as squares, each one seventh of the screen width less 16dp. Position 0 always
 * shows a fixed market icon and the last position a fixed settings icon; the others load the
 * brand's icon. The cell at mSelectPosition gets a white background. A tap from a logged-out user
 * shows a prompt and starts login; otherwise the listener gets the brand's res code and the
 * position.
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

/**
 * Description :头部品牌Adapter
 */
public class DiaryBrandAdapter extends RecyclerView.Adapter<DiaryBrandAdapter.TemplateContentHolder> {
    /**
     * Computed once when the class loads. The icon side is 60% of a cell: on a 1080 px screen with
     * 16dp equal to 48 px, a cell is (1080-48)/7 = 147 in integer division, and the icon is
     * (int)(147*0.6) = 88.
     */
    private static final int ITEM_WIDTH = (int) (((DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7) * 0.6);
    private static final int ITEM_HEIGHT = ITEM_WIDTH;
    private Context mContext;
    private ArrayList<BrandDetailBean> dataBeanList;
    /**
     * Starts at 1, so the first cell after the market cell is highlighted until setSelectPosition
     * is called.
     */
    private int mSelectPosition = 1;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClick(String categoryId, int clickPosition);
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the highlight to move.
     */
    public void setSelectPosition(int mSelectPosition) {
        this.mSelectPosition = mSelectPosition;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public DiaryBrandAdapter(Context context, ArrayList<BrandDetailBean> datas) {
        mContext = context;
        dataBeanList = datas;
    }

    @Override
    public DiaryBrandAdapter.TemplateContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view;
        view = inflater.inflate(R.layout.diary_brand_item, parent, false);
        DiaryBrandAdapter.TemplateContentHolder holder = new TemplateContentHolder(view);
        return holder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onBindViewHolder(DiaryBrandAdapter.TemplateContentHolder holder, final int position) {
        if (dataBeanList.size() > 0) {
            final BrandDetailBean bean = dataBeanList.get(position);
            String icon = bean.getIcon();
            // Icons without a query string get quality-80 processing appended. One already holding
            // "?" is left as is, and a null icon stays null.
            if (icon != null) {
                if (!icon.contains("?")) {
                    icon = icon + "?imageMogr2/quality/80";
                }
            }

            if (mSelectPosition == position) {
                holder.mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

            // The checks run in this order, so in a one-item list position 0 shows the market
            // icon, not settings.
            if (position == 0) {
                holder.imageview.setImageResource(R.mipmap.ic_brand_market);
            } else if (position == dataBeanList.size() - 1) {//最后一个是设置
                holder.imageview.setImageResource(R.mipmap.ic_brand_setings);
            } else {
                ImageUtils.showHorizontal(mContext, icon, holder.imageview);
            }

            // The casts require rl_item to be the row root and pic to sit directly in that
            // FrameLayout; every bind forces the cell square and centres the smaller icon inside
            // it.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.mItemView.getLayoutParams();
            params.width = (DiaryApplication.getWidth() - DensityUtil.dip2px(16)) / 7;
            params.height = params.width;
            holder.mItemView.setLayoutParams(params);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) holder.imageview.getLayoutParams();
            frameLayoutParams.gravity = Gravity.CENTER;
            frameLayoutParams.width = ITEM_WIDTH;
            frameLayoutParams.height = ITEM_HEIGHT;
            holder.imageview.setLayoutParams(frameLayoutParams);

            holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // bean and position are captured at bind time; the listener gets the brand's res code,
            // not the bean.
            holder.imageview.setOnClickListener(view -> {
                if (Utils.isNotLogin()) {
                    CustomToask.showToast(mContext.getResources().getString(R.string.please_login));
                    new LoginUtils(mContext).login(mContext);
                } else {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(bean.getResCode(), position);
                    }
                }

            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public class TemplateContentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_item)
        FrameLayout mItemView;
        @Bind(R.id.pic)
        ImageView imageview;


        public TemplateContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
