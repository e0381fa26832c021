/*
 * Shows lace materials as image tiles in a RecyclerView and gates their use on VIP status.
 * onBindViewHolder loads each entity's resource image, hides the download icon and wires two click
 * listeners through downloadClickListener. Tapping the image only shows a toast pointing to the
 * editor. Tapping the download icon runs itemClickEvent, which reads the stored is_vip flag and
 * shows either the same toast or a VIP dialog that can open VipActivity.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrovex.diary.R;
import com.evrovex.diary.activity.VipActivity;
import com.evrovex.diary.network.newentity.LaceVipDetailEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.widget.dialog.VipDialog;

import java.util.List;

public class MarketLaceAdapter extends RecyclerView.Adapter<MarketLaceAdapter.StickerContentHolder> {
    private static final String TAG = MarketLaceAdapter.class.getSimpleName();
    private Context mContext;
    private List<LaceVipDetailEntity> dataBeanList;

    /**
     * Only swaps the list reference; the caller must notify the adapter before the RecyclerView
     * redraws with the new items.
     */
    public void setDataBeanList(List<LaceVipDetailEntity> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public MarketLaceAdapter(Context context, List<LaceVipDetailEntity> objects) {
        this.mContext = context;
        this.dataBeanList = objects;
    }


    @Override
    public StickerContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.market_lace_item, null, false);
        return new StickerContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StickerContentHolder holder, int position) {

        // Guards against a null or empty list before indexing by position.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            LaceVipDetailEntity bean = dataBeanList.get(position);
            ImageUtils.showSquare(mContext, bean.getResimg(), holder.ivSticker);
            // Hidden on every bind, including for recycled holders.
            holder.tvDownload.setVisibility(View.GONE);
            downloadClickListener(holder, bean);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public class StickerContentHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv)
        ImageView ivSticker;
        @Bind(R.id.download)
        ImageView tvDownload;
        @Bind(R.id.progressbar)
        ProgressBar progressbar;

        public StickerContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets both listeners again on each bind, replacing any left on a recycled holder.
     */
    private void downloadClickListener(final StickerContentHolder holder, final LaceVipDetailEntity bean) {
        holder.tvDownload.setOnClickListener(view -> {
            itemClickEvent();
        });

        holder.ivSticker.setOnClickListener(view -> {
            CustomToask.showGrayCenterToast("去编辑中使用");
        });
    }

    private void itemClickEvent() {
        // The flag defaults to false when nothing is stored, so an unknown state is treated as
        // non-VIP.
        boolean isVip = SPUtils.getBoolean("is_vip", false);
        if (isVip) {
            CustomToask.showGrayCenterToast("去编辑中使用");
        } else {
            VipDialog dialog = new VipDialog(mContext, R.layout.dialog_vip);
            dialog.setContentText("开通VIP即刻享有精选素材");
            // Cancel has an empty handler; only confirm starts VipActivity.
            dialog.setOnCancelClickListener(() -> {
            });
            dialog.setOnConfirmClickListener(() -> {
                Intent intent = new Intent(mContext, VipActivity.class);
                mContext.startActivity(intent);
            });
            dialog.show();
        }
    }

}
